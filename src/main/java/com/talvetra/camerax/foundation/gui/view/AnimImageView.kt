package com.talvetra.camerax.foundation.gui.view

/** The record screen's label views name the foundation's AnimImageView here. */
typealias AnimImageView = com.talvetra.foundation.gui.view.AnimImageView

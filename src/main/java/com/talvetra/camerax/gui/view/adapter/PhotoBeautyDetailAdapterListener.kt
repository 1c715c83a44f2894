package com.talvetra.camerax.gui.view.adapter

/** The photo-edit makeup detail list reports to its panel the same way as the camera's. */
typealias PhotoBeautyDetailAdapterListener = IBeautyDetailAdapterListener

package com.talvetra.camerax.gui.view.adapter

/** A detected face in the beauty panel's face row: its finder colour and user id. */
class FaceBean(val color: Int, val faceId: String)

package com.talvetra.camerax.media.manager

import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.entity.FaceParameter

/**
 * The faces the record screen shows, as FilterConfigHelper keeps them: every tracked face, and
 * those whose detection is complete.
 */
object FaceManager {
    val instance get() = this

    fun getFaceParameters(): List<FaceParameter> = FilterConfigHelper.getInstance().getFaceParameters()

    fun getDetectedFaces(): List<FaceParameter> = FilterConfigHelper.getInstance().getFaceDetectCompleteParameters()
}

/*
 * Callback contract for taking a picture: one method reports failure, the other delivers an
 * MMCVInfo.
 */
package com.talvetra.camerax.media.input

import com.core.glcore.cv.MMCVInfo

/**

 *
 * @Package:        com.talvetra.camerax.media.input
 * @ClassName:      PictureListener
 *
 */
interface PictureListener {

    fun onPictureFail()

    fun onPictureTaken(mmcvInfo: MMCVInfo)
}

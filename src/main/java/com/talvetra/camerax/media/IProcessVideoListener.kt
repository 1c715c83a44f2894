/*
 * Reports integer progress while a video is processed, then reports the output path on success.
 */
package com.talvetra.camerax.media

interface IProcessVideoListener {

    fun onProcessProgress(progress: Int)

    fun onProcessSuccess(path: String)

}

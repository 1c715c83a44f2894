/*
 * Callback that receives a finished list of album items at once.
 */
package com.talvetra.camerax.foundation.gui.interfaces

interface IAlbumDataListener<in T> {
    fun onDataComplete(list: List<T>)
}

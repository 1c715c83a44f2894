/*
 * Shows either the empty placeholder or the face grid, depending on whether the fragment's
 * faceList is empty. It touches views, so it must run on the UI thread, and requireView throws if
 * the fragment has no view at that moment.
 */
package com.talvetra.camerax.gui.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import com.talvetra.camerax.R
import kotlinx.coroutines.experimental.CoroutineScope

class UpdateAlbumEmptyViewCoroutine(val loader: LoadFaceListCoroutine) {

    private var scope: CoroutineScope? = null

    fun runUpdate(scope: CoroutineScope) {
        this.scope = scope
        val fragment = loader.fragment
        if (fragment.faceList.size == 0) {
            fragment.requireView().findViewById<RecyclerView>(R.id.albumRecyclerView).visibility = View.GONE
            fragment.requireView().findViewById<FrameLayout>(R.id.emptyView).visibility = View.VISIBLE
        } else {
            fragment.requireView().findViewById<RecyclerView>(R.id.albumRecyclerView).visibility = View.VISIBLE
            fragment.requireView().findViewById<FrameLayout>(R.id.emptyView).visibility = View.GONE
            // Only a non-empty list reaches the adapter; if the adapter is still null, the call is
            // skipped and only the visibility changes.
            fragment.adapter?.setData(fragment.faceList)
        }
    }
}

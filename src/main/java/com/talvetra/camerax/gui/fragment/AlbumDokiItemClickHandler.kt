/*
 * Handles a tap on an album item. It does nothing unless the fragment's doki list has entries.
 * Otherwise it reads the range of visible rows from the album RecyclerView and rebuilds the
 * fragment's thumbnail list for that range. It then opens ImageBrowseActivity, passing the tapped
 * position, the visible range, AlbumActivity's shared current URL and the thumbnail list. The
 * handler keeps no state of its own; it reads and changes the fragment's lists.
 */
package com.talvetra.camerax.gui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.activity.AlbumActivity
import com.talvetra.camerax.gui.activity.ImageBrowseActivity
import com.talvetra.camerax.gui.view.adapter.IAlbumDokiItemClickListener

class AlbumDokiItemClickHandler(private val fragment: AlbumDokiFragment) : IAlbumDokiItemClickListener {
    override fun onItemClick(position: Int) {
        // A null or empty list makes the tap a no-op, so no activity is started.
        if (fragment.mDokiList != null && fragment.mDokiList!!.size > 0) {
            // requireView throws if the fragment has no view, and the cast fails unless the
            // RecyclerView uses a LinearLayoutManager.
            val layoutManager = fragment.requireView().findViewById<RecyclerView>(R.id.albumRecyclerView).layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            // The list is emptied before computeBoundsBackward runs, so entries from an earlier
            // tap are not carried into this launch.
            fragment.mThumbViewInfoList.clear()
            fragment.computeBoundsBackward(firstVisibleItemPosition, lastVisibleItemPosition)
            val intent = Intent(fragment.context, ImageBrowseActivity::class.java)
            val bundle = Bundle()
            // The tapped adapter position goes under EXTRA_KEYS, beside the visible range it falls
            // in.
            bundle.putInt(AlbumActivity.EXTRA_KEYS, position)
            bundle.putInt(AlbumActivity.FIRST_VISIBLE_POS, firstVisibleItemPosition)
            bundle.putInt(AlbumActivity.LAST_VISIBLE_POS, lastVisibleItemPosition)
            bundle.putString(AlbumActivity.CURRENT_POS_URL, AlbumActivity.currentPosUrl)
            bundle.putParcelableArrayList(AlbumActivity.THUMB_LIST, fragment.mThumbViewInfoList)
            intent.putExtras(bundle)
            fragment.startActivity(intent)
        }
    }
}

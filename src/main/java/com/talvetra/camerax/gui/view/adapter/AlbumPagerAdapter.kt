/*
 * Supplies the three album tabs to a view pager. It creates one instance of each fragment when the
 * adapter is built, then hands back those same instances by page position.
 */
package com.talvetra.camerax.gui.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.talvetra.camerax.gui.fragment.AlbumDokiFragment
import com.talvetra.camerax.gui.fragment.AlbumPhoneFragment
import com.talvetra.camerax.gui.fragment.AlbumSaveFaceFragment

class AlbumPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {

    private var mAlbumDokiFragment: AlbumDokiFragment? = null
    private var mAlbumPhoneFragment: AlbumPhoneFragment? = null
    private var mAlbumSaveFaceFragment: AlbumSaveFaceFragment? = null

    init {
        initFragment()
    }

    private fun initFragment() {
        mAlbumDokiFragment = AlbumDokiFragment()
        mAlbumPhoneFragment = AlbumPhoneFragment()
        mAlbumSaveFaceFragment = AlbumSaveFaceFragment()
    }

    /**
     * Position 0 maps to AlbumDokiFragment and 1 to AlbumPhoneFragment. Every other value,
     * including 2 and any out-of-range index, falls through to AlbumSaveFaceFragment.
     */
    override fun getItem(position: Int): Fragment {
        return if(position == 0) {
            mAlbumDokiFragment as Fragment
        } else if (position == 1) {
            mAlbumPhoneFragment as Fragment
        } else {
            mAlbumSaveFaceFragment as Fragment
        }
    }

    override fun getCount(): Int = 3

}

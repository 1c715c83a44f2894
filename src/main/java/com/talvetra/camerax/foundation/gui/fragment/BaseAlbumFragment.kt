/*
 * Gives album fragments a shared layout and runs loadData inside initDatas, after the base class's
 * own setup has finished.
 */
package com.talvetra.camerax.foundation.gui.fragment

import com.talvetra.camerax.R
import com.talvetra.foundation.gui.fragment.BaseFragment

abstract class BaseAlbumFragment : BaseFragment() {

    override fun initDatas() {
        super.initDatas()
        loadData()
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_doki_album
    }

    internal abstract fun isHaveHeader(): Boolean

    internal abstract fun loadData()

}

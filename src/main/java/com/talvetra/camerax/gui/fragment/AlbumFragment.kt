package com.talvetra.camerax.gui.fragment

import com.talvetra.foundation.gui.fragment.BaseFragment

class AlbumFragment:BaseFragment() {
    override fun getLayoutID(): Int {
        TODO("not implemented")
    }

    override fun initViews() {
        TODO("not implemented")
    }

    override fun initEvents() {
        TODO("not implemented")
    }
}

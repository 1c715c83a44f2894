package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * Cancel on the profile editor closes the login flow.
 */
class CancelClickListener(private val fragment: UserEditFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.listener?.onClose()
    }
}

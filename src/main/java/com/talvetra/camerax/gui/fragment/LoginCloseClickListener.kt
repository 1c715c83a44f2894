package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * The close icon of the login screens tells the login host to close.
 */
class LoginCloseClickListener(private val close: () -> Unit) : View.OnClickListener {
    constructor(fragment: LoginFragment) : this({ fragment.mListener?.onClose() })

    override fun onClick(v: View?) {
        close()
    }
}

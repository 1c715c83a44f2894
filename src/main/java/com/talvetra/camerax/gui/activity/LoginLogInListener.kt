/*
 * Listens to the login fragment: when collecting ends it swaps the collect container for the
 * collect-finish container and starts the login fragment's animator; closing finishes the
 * activity.
 */
package com.talvetra.camerax.gui.activity

import android.view.View
import android.widget.FrameLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.fragment.ILogInFragmentListener

class LoginLogInListener(private val activity: LoginActivity): ILogInFragmentListener {
    override fun onCollectEnd() {
        activity.findViewById<FrameLayout>(R.id.collectContainer).visibility = View.GONE
        activity.findViewById<FrameLayout>(R.id.collectFinishContainer).visibility = View.VISIBLE
        activity.loginFragment?.startAnimator()
    }

    override fun onClose() {
        activity.finish()
    }
}

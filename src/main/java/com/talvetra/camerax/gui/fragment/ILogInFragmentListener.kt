package com.talvetra.camerax.gui.fragment

/**
 * Face collection on the login record screen: closed by the user, or collected to the end.
 */
interface ILogInFragmentListener {
    fun onClose()

    fun onCollectEnd()
}

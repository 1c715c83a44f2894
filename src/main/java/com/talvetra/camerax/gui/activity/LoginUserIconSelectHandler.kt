/*
 * Reacts to a selected user icon on the login screen: it shows the icon in the edit fragment,
 * stores the path on the activity and uploads the icon.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.eventcenter.events.UserIconSelectEvent
import com.talvetra.camerax.eventcenter.eventsubscriber.UserIconSelectSubscriber
import com.talvetra.foundation.util.StringUtils

class LoginUserIconSelectHandler(private val activity: LoginActivity) : UserIconSelectSubscriber() {

    override fun onEventMainThread(event: UserIconSelectEvent?) {
        super.onEventMainThread(event)

        // Null events, and values that StringUtils.isEmpty rejects, are ignored, so none of the
        // three steps below runs for them.
        if (event != null && !StringUtils.isEmpty(event!!.value)) {
            activity.userEditFragment?.updateUserIcon(event.value)
            activity.userIconPath = event.value
            activity.loginPresenter?.uploadUserNativeIcon(event.value)
        }
    }
}

package com.talvetra.camerax.gui.fragment

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.foundation.gui.activity.BasePermissionActivity
import com.talvetra.foundation.permission.PermissionType

internal class MicroPermissionClickListener(val fragment: MicroPermissionDialogFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v)
        // The host must be a permission activity (the home screen), or the cast fails.
        PermissionType.MICROPHONE.setCallback(MicroPermissionGrantListener(this)).request(fragment.activity as BasePermissionActivity)
    }
}

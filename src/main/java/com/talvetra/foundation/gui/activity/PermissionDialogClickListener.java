/*
 * Handles the permission dialog's button. It reports the click to VdsAgent, clears the type's
 * requested flag, dismisses the activity's current permissionDialog and calls openAppSettings for
 * the type's code.
 */
package com.talvetra.foundation.gui.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.foundation.permission.PermissionType;

class PermissionDialogClickListener implements View.OnClickListener
{
	final BasePermissionActivity activity;
	final PermissionType permissionType;

	PermissionDialogClickListener(BasePermissionActivity a, PermissionType t)
	{
		activity = a;
		permissionType = t;
	}

	@Override
	@Instrumented
	public void onClick(View v)
	{
		VdsAgent.onClick(this, v);
		permissionType.setRequested(false);
		// dismiss() rather than cancel(), so the cancel listener does not call openAppSettings a
		// second time.
		activity.permissionDialog.dismiss();
		activity.openAppSettings(permissionType.getCode());
	}
}

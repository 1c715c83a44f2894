/*
 * When a permission dialog is cancelled, clears the type's requested flag and asks the activity to
 * open app settings, which it does only for storage, camera and microphone.
 */
package com.talvetra.foundation.gui.activity;

import android.content.DialogInterface;

import com.talvetra.foundation.permission.PermissionType;

class PermissionCancelListener implements DialogInterface.OnCancelListener
{
	final BasePermissionActivity activity;
	final PermissionType permissionType;

	PermissionCancelListener(BasePermissionActivity a, PermissionType t)
	{
		activity = a;
		permissionType = t;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		permissionType.setRequested(false);
		activity.openAppSettings(permissionType.getCode());
	}
}

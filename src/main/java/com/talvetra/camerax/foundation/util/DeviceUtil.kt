package com.talvetra.camerax.foundation.util

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import com.talvetra.foundation.util.AppContextHolder

object DeviceUtil {
    /** True when saving to shared storage still needs the user's permission (Android 6+). */
    fun needStoragePermission(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                AppContextHolder.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED
    }
}

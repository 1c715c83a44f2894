package com.talvetra.foundation.permission;

import album.immomo.com.foundation.R;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.talvetra.foundation.gui.activity.BasePermissionActivity;
import com.talvetra.foundation.gui.fragment.BasePermissionFragment;
import com.talvetra.foundation.util.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 权限类型
 *
 */

public enum PermissionType {
    /**
     * Codes must stay unique: fromCode returns the first match, and code is also the request code
     * passed to PermissionUtils.
     */
    STORAGE(1, R.string.cax_permission_deny_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    CAMERA(8, R.string.cax_permission_deny_camera_microphone, Manifest.permission.CAMERA),
    MICROPHONE(2, R.string.cax_permission_deny_microphone, Manifest.permission.RECORD_AUDIO),
    PHONE_CALL(3, R.string.cax_permission_deny_phone_call, Manifest.permission.CALL_PHONE),
    LOCATION(4, R.string.cax_permission_deny_location, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    MESSAGE(5, R.string.cax_permission_deny_message, Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS),
    CONTACT(6, R.string.cax_permission_deny_contacts, Manifest.permission.READ_CONTACTS),
    INTERNET(7, R.string.cax_permission_deny_network, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE),
    PHONE_STATE(9, R.string.cax_permission_deny_phone_state, Manifest.permission.READ_PHONE_STATE);

    PermissionType(int code, int deniedMessageRes, String... permissions) {
        this.code = code;
        this.permissions = permissions;
        this.deniedMessageRes = deniedMessageRes;
    }

    /**
     * Leaves deniedMessageRes at the default denial message.
     */
    PermissionType(int code, String... permissions) {
        this.code = code;
        this.permissions = permissions;
    }

    /**
     * Constants are process-wide singletons, so requested, granted, handled, fragments and
     * callback are shared by every caller of the same type.
     */
    private int code;       //每个权限的唯一id
    private String[] permissions;// 权限列表
    private int deniedMessageRes = R.string.cax_permission_deny_default;//显示的提示字符textRes
    private boolean requested = false;//是否请求过，如果没有被allow或deny的话
    private boolean granted = false;// 是否授权
    private boolean handled = false;//是否被系统解析处理过


    public int getCode() {
        return this.code;
    }

    public int getDeniedMessageRes() {
        return deniedMessageRes;
    }

    /**
     * Returns null for a code that no constant carries.
     */
    public static PermissionType fromCode(int code) {
        for (PermissionType type : values()) {
            if (code == type.getCode()) {
                return type;
            }
        }
        return null;
    }

    /**
     * 麦克风权限：删除外部存储根目录下的权限目录
     */

    public void clearCache(Activity activity) {
        // Only MICROPHONE does anything here, and the activity argument is not read. File.delete
        // removes a directory only when it is empty.
        switch (this) {
            case MICROPHONE: {
                String cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + PERMISSION_DIR;
                File f = new File(cameraPath);
                if (f.exists()) {
                    f.delete();
                }
            }
            break;
            default:
                break;
        }
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public static PermissionBuilder builder() {
        return new PermissionBuilder();
    }

    /**
     * For MICROPHONE this also runs clearCache, so adding a fragment may remove the permission
     * path.
     */
    public void addFragment(BasePermissionFragment fragment) {
        this.fragments.add(fragment);
        clearCache(fragment.getPermissionActivity());
    }

    public void request(BasePermissionActivity activity) {
        // reset() does not clear requested, so once it is set, later calls return here until
        // setRequested(false) is called.
        if (requested) {// 避免重复请求权限
            return;
        }
        setRequested(true);
        PermissionUtils.requestPermissionsWithRationale(activity, code, activity, permissions);
    }

    private List<BasePermissionFragment> fragments = new ArrayList<>();

    public List<BasePermissionFragment> getFragments() {
        return fragments;
    }

    private static final String PERMISSION_DIR = "/permission";

    public interface PermissionCallback {
        void onResult(boolean granted, boolean handled);
    }

    private PermissionCallback callback;

    /**
     * The intent carries no new-task flag, so pass an Activity context.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Replaces any earlier callback on this constant, including one set through another builder.
     */
    public PermissionType setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionType withCallback(PermissionCallback callback) {
        return setCallback(callback);
    }

    public PermissionType callback(PermissionCallback callback) {
        return setCallback(callback);
    }

    /** Sets the callback; the request goes out with request(activity) or request(fragment). */
    public PermissionType request(PermissionCallback callback) {
        return setCallback(callback);
    }

    /** Asks through the fragment's activity; the fragment hears the result too. */
    public void request(BasePermissionFragment fragment) {
        addFragment(fragment);
        request(fragment.getPermissionActivity());
    }

    public void reset() {
        fragments.clear();
        callback = null;
        setGranted(false);
    }

    /**
     * Reset follows the callback, so it fires at most once per setCallback and the fragments list
     * is emptied.
     */
    public void notifyCallback() {
        if (callback != null) {
            callback.onResult(granted, handled);
        }
        reset();
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public static class PermissionBuilder {

        private List<PermissionType> permissionTypes = new ArrayList<>();

        public PermissionBuilder add(PermissionType permissionType) {
            permissionTypes.add(permissionType);
            return this;
        }

        /**
         * Binds to the most recently added type; ignored when nothing has been added yet.
         */
        public PermissionBuilder setCallback(PermissionCallback callback) {
            if (permissionTypes.isEmpty()) {
                return this;
            }
            permissionTypes.get(permissionTypes.size() - 1).setCallback(callback);
            return this;
        }

        /**
         * Types already requested are skipped inside request().
         */
        public void requestAll(BasePermissionActivity activity) {
            for (PermissionType permissionType : permissionTypes) {
                permissionType.request(activity);
            }
        }
    }

}

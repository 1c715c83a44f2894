/*
 * Routes runtime permission results for the activity and its permission fragments, and clears some
 * system-held references on destroy. Each resume requests storage permission. Results arriving in
 * onRequestPermissionsResult are handed to PermissionUtils with this activity as the ItemCallback.
 * Each callback looks up the PermissionType by code, forwards the event to that type's registered
 * fragments and updates the type's flags. onItemChanged also shows a dialog whose click and cancel
 * listeners both lead to openAppSettings.
 */
package com.talvetra.foundation.gui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.foundation.frame.listener.ItemCallback;
import com.talvetra.foundation.gui.fragment.BasePermissionFragment;
import com.talvetra.foundation.gui.view.dialog.HAlertDialog;
import com.talvetra.foundation.permission.PermissionType;
import com.talvetra.foundation.util.PermissionUtils;
import com.talvetra.mdlog.MDLog;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

public abstract class BasePermissionActivity extends LifeControlActivity implements ItemCallback {

    private static final String TAG = "PermissionActivity";

    /**
     * The dialog currently shown by onItemChanged. It is replaced, after the old one is cancelled,
     * each time a new one is built, and PermissionDialogClickListener dismisses it.
     */
    protected Dialog permissionDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the settings screen requests storage again.
        PermissionType.STORAGE.request(this);
    }

    @Override
    public void onItemRemoved(int code) {
        PermissionType permissionType = PermissionType.fromCode(code);
        try {
            // If clearing the cached state throws, the onItemChanged path runs instead and no
            // granted notification is sent.
            permissionType.clearCache(this);
        } catch (Exception e) {
            onItemChanged(code);
            return;
        }
        // Fragments hear the event before the type's requested and granted flags change.
        Collection<BasePermissionFragment> dependencies = permissionType.getFragments();
        for (BasePermissionFragment pf : dependencies) {
            pf.onItemRemoved(code);
        }
        if (permissionType != null) {
            permissionType.setRequested(false);
        }
        try {
            // onItemRemoved is the "all granted" signal, so the callback hears granted
            permissionType.setGranted(true);
            permissionType.notifyCallback();
            // Handled is set true by onItemChanged and cleared here after the grant has been
            // notified.
            permissionType.setHandled(false);
        } catch (Exception e) {
            // A failure while notifying is logged and then handled like onItemChanged, so the
            // dialog path runs.
            MDLog.printErrStackTrace("Exception_Permission", e);
            onItemChanged(code);
        }
    }

    @Override
    public void onItemChanged(int code) {
        PermissionType permissionType = PermissionType.fromCode(code);

        Collection<BasePermissionFragment> dependencies = permissionType.getFragments();
        for (BasePermissionFragment pf : dependencies) {
            pf.onItemChanged(code);
        }

        if (permissionType == null) {
            return;
        }

        // The type is marked handled and reset before any dialog is built.
        permissionType.setHandled(true);
        permissionType.reset();

        // cancel() also runs the old dialog's PermissionCancelListener, which clears that type's
        // requested flag and calls openAppSettings for its code.
        if (permissionDialog != null) {
            permissionDialog.cancel();
        }
            // A null result, as when the type has no denied-message resource, means no dialog is
            // shown, and the requested flag is cleared below.
            permissionDialog = createPermissionDialog(permissionType, new PermissionDialogClickListener(BasePermissionActivity.this, permissionType));


        if (permissionDialog != null) {
            permissionDialog.setOnCancelListener(new PermissionCancelListener(BasePermissionActivity.this, permissionType));
            // Touches outside the dialog do not close it.
            permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.show();
            // Reports the shown dialog to VdsAgent only when its class check for Dialog.show
            // passes.
            if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog(permissionDialog);
            }
        } else {
            permissionType.setRequested(false);
        }
    }

    @Override
    public void onItemsLoaded(int code, List<String> items) {
        PermissionType permissionType = PermissionType.fromCode(code);
        // Only forwards the loaded items; the type's flags are left unchanged.
        Collection<BasePermissionFragment> dependencies = permissionType.getFragments();
        for (BasePermissionFragment pf : dependencies) {
            pf.onItemsLoaded(code, items);
        }
    }

    @Override
    public boolean canSelectItem(int code) {
        PermissionType permissionType = PermissionType.fromCode(code);
        // Marks the type granted, asks each fragment, ignores their answers and always returns
        // false.
        permissionType.setGranted(true);
        Collection<BasePermissionFragment> dependencies = permissionType.getFragments();
        for (BasePermissionFragment pf : dependencies) {
            pf.canSelectItem(code);
        }
        return false;
    }

    protected Dialog createPermissionDialog(PermissionType type, View.OnClickListener listener) {
        // Example: a resource id of 0 returns null, so onItemChanged shows nothing.
        if(type.getDeniedMessageRes() > 0){
            return HAlertDialog.createDialog(this, type.getDeniedMessageRes(), listener);
        }
        return null;
    }

    protected void openAppSettings(int code){
        PermissionType permissionType = PermissionType.fromCode(code);
        // Only storage, camera and microphone open the settings screen; any other code does
        // nothing.
        if(permissionType == PermissionType.STORAGE ||
                permissionType == PermissionType.CAMERA ||
                permissionType == PermissionType.MICROPHONE
                ){
            PermissionType.openAppSettings(this);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, after the superclass teardown.
        releaseLeakedResources();
    }


    public void releaseLeakedResources() {
        fixHuaweiLeak();
        fixInputMethodLeak();
    }

    private void fixHuaweiLeak() {
        // Only on devices reporting HUAWEI as manufacturer; on other devices the reflected class
        // is never looked up.
        if (!"HUAWEI".equals(Build.MANUFACTURER))
            return;
        try {
            // Reads the static sGestureBoostManager instance and nulls its mContext when it is
            // set. A missing class or field, or a failed access, is ignored.
            Class cls = Class.forName("android.gestureboost.GestureBoostManager");
            Field field = cls.getDeclaredField("sGestureBoostManager");
            field.setAccessible(true);
            Object obj = field.get(cls);
            field = cls.getDeclaredField("mContext");
            field.setAccessible(true);
            Object cxt = field.get(obj);
            if (cxt != null) {
                field.set(obj, null);
            }
        } catch (Throwable ex) {

        }
    }

    public void fixInputMethodLeak() {
        InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (methodManager == null)
            return;

        String[] names = {"mCurRootView", "mServedView", "mNextServedView"};
        Field filed = null;
        Object obj_get = null;
        // Fields are checked in order. A View owned by this activity is nulled, and a null or
        // non-View value moves on to the next name. A View from another context ends the loop.
        for (int i = 0; i < names.length; i++) {
            String param = names[i];
            try {
                filed = methodManager.getClass().getDeclaredField(param);
                if (!filed.isAccessible())
                    filed.setAccessible(true);
                obj_get = filed.get(methodManager);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == BasePermissionActivity.this) { //被InputMethodManager持有引用的context是想要目标销毁的
                        filed.set(methodManager, null); //置空，破坏掉path to gc节点
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                // A missing or inaccessible field is printed and the loop goes on with the next
                // name.
                t.printStackTrace();
            }
        }
    }
}

/*
 * Shows a centred camera and location permission dialog that sizes itself to its content.
 * onCreateDialog builds a styled Dialog whose content comes from createView. createView inflates
 * the layout into mRootView and then attaches three click handlers, each given this fragment.
 * closeDialog dismisses the dialog and only afterwards notifies the close listener, if one was
 * set.
 */
package com.talvetra.camerax.gui.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.talvetra.camerax.R
import com.talvetra.foundation.gui.fragment.BaseDialogFragment

class PermissionDialogFragment : BaseDialogFragment() {
    
    internal var mRootView: View? = null
    
    private var mOnDialogCloseedListener: OnDialogCloseedListener? = null
    
    /**
     * A nullable flag that starts false, so code reading it must also handle null.
     */
    internal var mIsHaveLocation : Boolean? = false
    
    /**
     * Same as the location flag: nullable and starting false.
     */
    internal var mIsHaveCamera : Boolean? = false
    
    override fun createView(): View {
        mRootView = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_permission, null)
        initView()
        initEvents()
    
        // Cannot be null, because it was assigned at the start of this method.
        return mRootView!!
    }
    
    private fun initEvents() {
        
        val agreePmssion: RelativeLayout? = mRootView?.findViewById(R.id.rl_agree_permission)
        // The agree row uses the camera-dialog handler, while the camera and location icons below
        // get their own separate handlers.
        agreePmssion?.setOnClickListener(PermissionDialogCameraClickListener(this))
        
        mRootView?.findViewById<ImageView>(R.id.iv_camera_permission)?.setOnClickListener(
            PermissionFragmentCameraClickListener(this))
        mRootView?.findViewById<ImageView>(R.id.iv_location_permission)?.setOnClickListener(
            PermissionFragmentLocationClickListener(this))

    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, R.style.CaxPermissionDialog)
        // Running createView here means every handler is attached before the window attributes
        // change.
        dialog.setContentView(createView())
        val window = dialog.window!!
        val params = window.attributes
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The centring and wrap-content size take effect only once the params are assigned back to
        // the window.
        window.attributes = params
        return dialog
    }
    
    fun closeDialog() {
        // Dismisses even after state has been saved, so the dismissal may be lost if the state is
        // restored.
        dismissAllowingStateLoss()
        
        // When no listener was registered, closing only dismisses the dialog.
        if (mOnDialogCloseedListener != null) {
            
            mOnDialogCloseedListener!!.close()
        }
    }
    
    fun setOnDialogCloseedListener(onDialogCloseedListener: OnDialogCloseedListener) {
        this.mOnDialogCloseedListener = onDialogCloseedListener
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    private fun initView() {
    }
    
}

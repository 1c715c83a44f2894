/*
 * Shows a centred microphone-permission dialog that sizes itself to its content. onCreateDialog
 * builds a Dialog with the CaxPermissionDialog style and fills it through createView. createView
 * inflates the layout into mRootView and then attaches click handlers, each of which is given this
 * fragment. closeDialog dismisses the dialog first and then tells the registered close listener.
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

class MicroPermissionDialogFragment : BaseDialogFragment() {
    
    /**
     * Null until createView inflates the layout, and initEvents relies on it being set first.
     */
    internal var mRootView: View? = null
    
    private var mOnDialogCloseedListener: OnMicroDialogCloseedListener? = null
    
    override fun createView(): View {
        mRootView = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_permission_microphone, null)
        initView()
        initEvents()
        
        // Cannot be null here, because it was assigned two lines above.
        return mRootView!!
    }
    
    private fun initEvents() {
        val agreeMicroPmssion: RelativeLayout? = mRootView?.findViewById(R.id.rl_agree_permission)
        agreeMicroPmssion?.setOnClickListener(MicroPermissionClickListener(this))
        
        mRootView?.findViewById<ImageView>(R.id.iv_microphone_permission)?.setOnClickListener(MicroPermissionDialogMicClickListener(this))
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // createView runs here, so the root view and its handlers exist before the window is
        // sized.
        val dialog = Dialog(activity, R.style.CaxPermissionDialog)
        dialog.setContentView(createView())
        val window = dialog.window!!
        val params = window.attributes
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The changed gravity and size take effect only when the params are assigned back to the
        // window.
        window.attributes = params
        return dialog
    }
    
    internal fun closeDialog() {
        // Dismisses even after state has been saved, so the dismissal may be lost if the state is
        // restored.
        dismissAllowingStateLoss()
        
        // The listener is optional, so without setOnDialogCloseedListener the dialog only closes.
        if (mOnDialogCloseedListener != null) {
            
            mOnDialogCloseedListener!!.close()
        }
    }
    
    fun setOnDialogCloseedListener(onDialogCloseedListener: OnMicroDialogCloseedListener) {
        this.mOnDialogCloseedListener = onDialogCloseedListener
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    private fun initView() {
    }
    
}

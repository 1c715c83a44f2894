/*
 * Builds a top-anchored camera settings dialog. createView inflates the root view once and sets
 * the delayed-shooting, touch-shooting and camera-preview icons from saved UserPreference values.
 * It then attaches a click listener to each row and registers an orientation subscriber. Each
 * listener and the subscriber is constructed with this fragment, whose internal fields they can
 * reach. On dismiss the subscriber is unregistered and the outside listener is told to close.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.toast.CustomToast
import com.talvetra.camerax.media.OnOrientationChangedListener
import com.talvetra.foundation.gui.fragment.BaseDialogFragment
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.AppContextHolder

/**
 * 拍照设置弹窗：延时拍摄、触屏拍摄、相机预览、更多设置
 */
class CameraAdjustDialogFragment : BaseDialogFragment() {
    /**
     * Delay modes stored as Int under AppConfig.keyTimeShooting, ordered 0 to 3 as off, 3s, 5s and
     * 7s; initTimeShooting and changeTimeFocus compare against these to pick an icon or label.
     */
    companion object {
        // 关闭
        val TIME_TYPE_OFF = 0
        // 3s
        val TIME_TYPE_3S = 1
        // 5s
        val TIME_TYPE_5S = 2
        // 7s
        val TIME_TYPE_7S = 3
    }

    /**
     * Mirrors the saved camera-preview flag and is refreshed from UserPreference each time
     * initCameraPreview runs.
     */
    internal var mCameraPreview: Boolean = false
    //根View
    internal var mRootView: View? = null
    //ClickListener
    internal var mListener: ICameraAdjustListener? = null
    /**
     * Kept so startRotationAnim can resize the same window that onCreateDialog configured.
     */
    private var mDialog: Dialog? = null
    //延时拍摄加载
    internal var mWaitTimeType: Int = TIME_TYPE_OFF
    /**
     * Starts true, but initTouchShooting overwrites it from preferences with false as the default,
     * so this initial value only holds until the view is built.
     */
    internal var mTouchShooting: Boolean = true
    //相机旋转
    internal var mBeforeOrientation: OnOrientationChangedListener.CameraOrientation = OnOrientationChangedListener.CameraOrientation.CLOCK_0
    /**
     * Read once from the recorder state when the fragment object is constructed, not each time the
     * dialog opens.
     */
    private var mScaleType: Int = StateManager.Recorder.instance.scaleType
    //当前设置页面跟随屏幕变化
    private var mHomeOrientationChangedSubscriber: HomeOrientationSubscriber = HomeOrientationSubscriber(this)

    /**
     * Pivots the root view on its bottom-left corner. Rotation is set to 90 at once, then animated
     * to degree while translationY moves up by the view height minus 100 px, both over 300 ms. For
     * example, a 400 px tall root ends at translationY -300. The window is then sized to
     * displaySize on both sides. Requires mRootView to be non-null.
     */
    @SuppressLint("ObjectAnimatorBinding")
    internal fun startRotationAnim(degree: Float) {
        val set = AnimatorSet()
        val objectAnimator = ObjectAnimator.ofFloat(mRootView, "rotation", degree)
        ObjectAnimator.ofFloat(mRootView, "translationX", (-mRootView!!.left).toFloat())
        val objectAnimator2 = ObjectAnimator.ofFloat(mRootView, "translationY", (-mRootView!!.height).toFloat() + +100F)
        mRootView!!.pivotX = (mRootView!!.left).toFloat()
        mRootView!!.pivotY = (mRootView!!.bottom).toFloat()
        mRootView!!.rotation = 90f
        set.play(objectAnimator).with(objectAnimator2)
        set.duration = 300
        set.start()
        val window = mDialog?.window
        window?.setLayout(AppContextHolder.displaySize(), AppContextHolder.displaySize())
    }

    /**
     * Builds the dialog with the bottom style and the inflated content, then pins its window to
     * the top at full width and content height with an alpha window animation.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mDialog = Dialog(activity, R.style.CaxBottomDialog)
        mDialog?.setContentView(createView())
        val win = mDialog?.getWindow()
        // The same attributes object is edited and then assigned back through win.attributes so
        // the window applies the changes.
        val lp = win!!.getAttributes()
        lp.gravity = Gravity.TOP
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.windowAnimations = R.style.CaxFullDialogAnimationStyleAlpha
        win.attributes = lp
        return mDialog as Dialog
    }

    /**
     * Sets mRootView before initView and initEvent, since both dereference it with !!.
     */
    override fun createView(): View {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.cax_camera_adjust_dialog_fragment_layout_new, null)
        initView()
        initEvent()
        return mRootView!!
    }

    private fun initView() {
        initTimeShooting()
        initTouchShooting()
        initCameraPreview()
    }

    private fun initCameraPreview() {
        // Defaults to false when nothing is stored; the preview icon shows on or off to match.
        mCameraPreview = UserPreference.getBoolean(AppConfig.keyCameraPreview, false)
        if (mCameraPreview) {
            mRootView!!.findViewById<ImageView>(R.id.iv_camera_preview).setImageResource(R.drawable.cax_camera_adjust_dialog_camera_preview_on)
        } else if (!mCameraPreview) {
            mRootView!!.findViewById<ImageView>(R.id.iv_camera_preview).setImageResource(R.drawable.cax_camera_adjust_dialog_camera_preview_off)
        }
    }

    private fun initTouchShooting() {
        mTouchShooting = UserPreference.getBoolean(AppConfig.keyTouchShooting, false)
        if (mTouchShooting) {
            mRootView!!.findViewById<ImageView>(R.id.iv_touch_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_touch_shooting_on)
        } else if (!mTouchShooting) {
            mRootView!!.findViewById<ImageView>(R.id.iv_touch_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_touch_shooting_off)
        }
    }

    private fun initTimeShooting() {
        // Reads the saved delay mode, falling back to 0 (off) when unset; the matching branch sets
        // the delay icon.
        mWaitTimeType = UserPreference.getInt(AppConfig.keyTimeShooting, TIME_TYPE_OFF)
        if (mWaitTimeType == TIME_TYPE_OFF) {
            mRootView!!.findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_off)
        } else if (mWaitTimeType == TIME_TYPE_3S) {
            mRootView!!.findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_3s)
        } else if (mWaitTimeType == TIME_TYPE_5S) {
            mRootView!!.findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_5s)
        }
    }

    private fun initEvent() {
        // Paired with unregister in onDismiss.
        mHomeOrientationChangedSubscriber.register()
        mRootView!!.findViewById<RelativeLayout>(R.id.rl_time_shooting).setOnClickListener(TimeShootingClickListener(this))
        mRootView!!.findViewById<RelativeLayout>(R.id.rl_more_setting).setOnClickListener(SettingClickListener(this))
        mRootView!!.findViewById<RelativeLayout>(R.id.rl_camera_preview).setOnClickListener(CameraPreviewClickListener(this))
        mRootView!!.findViewById<RelativeLayout>(R.id.rl_touch_shooting).setOnClickListener(TouchShootingClickListener(this))
    }

    /**
     * Shows text in a top-gravity toast with its own layout and the dialog title drawable, passing
     * 12.5 dp through AppContextHolder.dp.
     */
    internal fun makeCustomToast(text: String) {
        CustomToast.createWithPosition(R.layout.cax_camera_adjust_setting_toast, resources.getDrawable(R.drawable.cax_camera_adjust_dialog_title), Gravity.TOP, -1, AppContextHolder.dp(12.5f)).show(text)
    }

    /**
     * Unregisters orientation updates first, then notifies the listener that the dialog closed if
     * one was set.
     */
    override fun onDismiss(di: DialogInterface?) {
        super.onDismiss(di)
        mHomeOrientationChangedSubscriber.unregister()
        mListener?.close()
    }

    /**
     * Moves the highlight between delay labels. It returns early when type equals the current
     * mode; otherwise it dims the old label to color_66ffffff, stores type and colors the new
     * label color_ffffff. For example, going from 3s to 7s dims adjustTime3s and whitens
     * adjustTime7s. The ?. calls skip recoloring when mRootView is null, but mWaitTimeType still
     * updates.
     */
    private fun changeTimeFocus(type: Int) {
        if (mWaitTimeType == type) {
            return;
        }
        if (mWaitTimeType == TIME_TYPE_OFF) {
            mRootView?.findViewById<TextView>(R.id.adjustTimeOff)?.setTextColor(resources.getColor(R.color.color_66ffffff))
        } else if (mWaitTimeType == TIME_TYPE_3S) {
            mRootView?.findViewById<TextView>(R.id.adjustTime3s)?.setTextColor(resources.getColor(R.color.color_66ffffff))
        } else if (mWaitTimeType == TIME_TYPE_5S) {
            mRootView?.findViewById<TextView>(R.id.adjustTime5s)?.setTextColor(resources.getColor(R.color.color_66ffffff))
        } else if (mWaitTimeType == TIME_TYPE_7S) {
            mRootView?.findViewById<TextView>(R.id.adjustTime7s)?.setTextColor(resources.getColor(R.color.color_66ffffff))
        }
        mWaitTimeType = type
        if (mWaitTimeType == TIME_TYPE_OFF) {
            mRootView?.findViewById<TextView>(R.id.adjustTimeOff)?.setTextColor(resources.getColor(R.color.color_ffffff))
        } else if (mWaitTimeType == TIME_TYPE_3S) {
            mRootView?.findViewById<TextView>(R.id.adjustTime3s)?.setTextColor(resources.getColor(R.color.color_ffffff))
        } else if (mWaitTimeType == TIME_TYPE_5S) {
            mRootView?.findViewById<TextView>(R.id.adjustTime5s)?.setTextColor(resources.getColor(R.color.color_ffffff))
        } else if (mWaitTimeType == TIME_TYPE_7S) {
            mRootView?.findViewById<TextView>(R.id.adjustTime7s)?.setTextColor(resources.getColor(R.color.color_ffffff))
        }
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one; onDismiss calls its
     * close.
     */
    fun setOnCameraAdjustListener(listener: ICameraAdjustListener) {
        mListener = listener;
    }
}

/*
 * Hosts a photo re-edit screen: the "photo" extra feeds an edit fragment and a beauty fragment,
 * each added to its own container, while beauty data is fetched by a presenter on a thread pool.
 * The Recorder flag photoReedit is raised in onCreate and lowered in onDestroy, so other code
 * reading it can tell this screen is live. showBeautyFragment slides the beauty panel up. It wires
 * listeners that share one mutable boolean and the same animator to the edit fragment's bottom
 * bar. Leaving the screen uses a custom exit animation.
 */
package com.talvetra.camerax.gui.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.os.Bundle
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager.Global
import com.talvetra.camerax.config.StateManager.Recorder
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.camerax.gui.fragment.BeautyFragmentListener
import com.talvetra.camerax.gui.fragment.PhotoBeautyFragment
import com.talvetra.camerax.gui.fragment.PhotoReeditFragment
import com.talvetra.camerax.media.filter.preview.FilterChooser
import com.talvetra.camerax.media.pipeline.ImageProcessPipeline
import com.talvetra.camerax.gui.activity.BeautyDataCallback
import com.talvetra.camerax.presenter.BeautyPresenter
import com.talvetra.foundation.gui.activity.BaseActivity
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.AppContextHolder
import kotlinx.android.synthetic.main.cax_photo_reedit_activity_layout.*
import kotlin.jvm.internal.Ref

class PhotoReeditActivity : BaseActivity() {

    /**
     * Both fragments stay null when the intent has no "photo" extra. Every later use goes through
     * ?., so the screen then does nothing with them.
     */
    internal var photoReeditFragment: PhotoReeditFragment? = null
    internal var photoBeautyFragment: PhotoBeautyFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any fragment exists and kept true until onDestroy clears it.
        Recorder.instance.photoReedit = true
        // Reset each time this screen is created, whatever its previous value.
        Global.instance.inDeleteFacePhoto = false
    }

    /**
     * The presenter is attached before the task is queued, so the callback is in place before any
     * result arrives.
     */
    // the presenter holds its view weakly: held here for the screen's life
    private val beautyDataCallback = BeautyDataCallback(this)

    private fun getBeautyData() {
        val beautyPresenter = BeautyPresenter()
        beautyPresenter.attachView(beautyDataCallback)
        ThreadPools.rightNowExecutor.execute(BeautyDataTask(beautyPresenter))
    }


    override fun getLayoutID() = R.layout.cax_photo_reedit_activity_layout

    /**
     * The edit fragment is created first. initEvents attaches its listener only if it exists by
     * then.
     */
    override fun initViews() {
        initPhotoEditFragment()
        initPhotoBeautyFragment()
    }

    private fun initPhotoBeautyFragment() {
        val photo = intent.getParcelableExtra<PhonePhotoBean?>("photo")
        if (photo != null) {
            photoBeautyFragment = PhotoBeautyFragment()
            photoBeautyFragment!!.mPhonePhotoBean = photo
            // commitNowAllowingStateLoss adds the fragment synchronously, so it is attached when
            // this method returns, and it does not throw if state was already saved.
            supportFragmentManager.beginTransaction()
                    .add(photoBeautyContainer.id, photoBeautyFragment!!)
                    .commitNowAllowingStateLoss()
        }
    }

    override fun initDatas() {
        super.initDatas()
        getBeautyData()
    }

    private fun initPhotoEditFragment() {
        val photo = intent.getParcelableExtra<PhonePhotoBean?>("photo")
        if (photo != null) {
            photoReeditFragment = PhotoReeditFragment()
            photoReeditFragment!!.mPhonePhotoBean = photo
            supportFragmentManager.beginTransaction()
                    .add(photoEditContainer.id, photoReeditFragment!!)
                    .commitNowAllowingStateLoss()
        }
    }

    override fun initEvents() {
        photoReeditFragment?.mListener = PhotoReeditListener(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        Recorder.instance.photoReedit = false
    }

    private class ShowAnimatorListener(val activity: PhotoReeditActivity,val flag: Ref.BooleanRef,val animator: ObjectAnimator) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {

        }

        override fun onAnimationEnd(animation: Animator?) {
            activity.photoReeditFragment?.showBottomBar()
            if (flag.element && animator.isRunning) animator.reverse()
            flag.element = false
        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationStart(animation: Animator?) {
            activity.photoReeditFragment?.hideBottomBar()
        }
    }

    private class BeautyFragmentCallback(val activity: PhotoReeditActivity,val flag: Ref.BooleanRef,val animator: ObjectAnimator) : BeautyFragmentListener {
        override fun onListPanelShow() {
            if (animator.isRunning) animator.reverse()
            flag.element = false
            activity.photoReeditFragment?.hideBottomBar()
        }

        override fun onApply(isApply: Boolean) {
            if (isApply) {
                activity.photoReeditFragment?.reloadMakeupData()
            }
            animator.start()
        }

        override fun onFinish() {
            activity.photoReeditFragment?.showBottomBar()
        }
    }

    internal fun showBeautyFragment(bitmap: Bitmap, mmcvInfo: MMCVInfo, pipeline: ImageProcessPipeline, filterChooser: FilterChooser) {
        // A shared mutable boolean that starts true. Both listeners get this same Ref, so a write
        // by one is seen by the other.
        val flag = Ref.BooleanRef()
        flag.element = true
        // Animates translationY from 190 dp, converted to pixels, down to 0, so the panel rises
        // into its resting place over 300 ms.
        val animator = ObjectAnimator.ofFloat(photoBeautyContainer, "translationY", AppContextHolder.dpToPx(190f).toFloat(), 0f)
        animator.duration = 300
        // The listeners of the beauty panel: com.talvetra.camerax.gui.activity's, not the nested ones.
        animator.addListener(com.talvetra.camerax.gui.activity.ShowAnimatorListener(this,flag,animator))
        photoBeautyFragment?.setListener(com.talvetra.camerax.gui.activity.BeautyFragmentCallback(this,flag,animator))
        // The panel is shown and its filter cover built before the slide starts.
        photoBeautyFragment?.showPanel()
        photoBeautyFragment?.buildLoopUpFilterCover(bitmap,mmcvInfo,pipeline,filterChooser)
        animator.start()
    }

    override fun finish() {
        super.finish()
        // Passes 0 so the screen being returned to gets no enter animation, while this one leaves
        // with anim_exit.
        overridePendingTransition(0, R.anim.anim_exit)
    }

}

/*
 * Runs the camera home screen: it puts the record, effect and beauty fragments in their containers
 * and wires their callbacks to dialogs, previews, the album and the presenter. Start-up work waits
 * on the storage permission. storageGranted sets startedUp and hands off to
 * HomePermissionCallback, and onResume sets that callback again until it has fired. A chain of
 * one-time guide overlays runs from more-beauty to effect, filter and album, driven by opening
 * effects, recording, changing filters and opening the album. Each guide appears only in camera
 * mode 0, and a UserPreference key stops it once dismissed.
 */
package com.talvetra.camerax.gui.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.AnimationDrawable
import android.hardware.SensorManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.config.LaunchCoroutineTask
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.eventcenter.eventsubscriber.CopyAssetToAppSubscriber
import com.talvetra.camerax.eventcenter.eventsubscriber.FaceDetectSubscriber
import com.talvetra.camerax.eventcenter.eventsubscriber.RecordStartSubscriber
import com.talvetra.camerax.foundation.device.AppUpdateChecker
import com.talvetra.camerax.foundation.toast.CustomToast
import com.talvetra.camerax.gui.fragment.BeautyFragment
import com.talvetra.camerax.gui.fragment.BeautyFragmentListener
import com.talvetra.camerax.gui.fragment.CameraAdjustDialogFragment
import com.talvetra.camerax.gui.fragment.CameraAdjustListener
import com.talvetra.camerax.gui.fragment.EffectFragment
import com.talvetra.camerax.gui.activity.EffectFragmentListener
import com.talvetra.camerax.gui.fragment.MicroPermissionDialogFragment
import com.talvetra.camerax.gui.fragment.OnMicroPermissionDialogCloseListener
import com.talvetra.camerax.gui.fragment.OnPermissionDialogCloseListener
import com.talvetra.camerax.gui.fragment.PermissionDialogFragment
import com.talvetra.camerax.gui.fragment.PhotoPreviewFragment
import com.talvetra.camerax.gui.fragment.PhotoPreviewListener
import com.talvetra.camerax.gui.fragment.RecordFragment
import com.talvetra.camerax.gui.fragment.RecordFragmentListener
import com.talvetra.camerax.gui.fragment.TestFragment
import com.talvetra.camerax.gui.fragment.VideoPreviewFragment
import com.talvetra.camerax.gui.fragment.VideoPreviewListener
import com.talvetra.camerax.gui.listener.HomeHelper
import com.talvetra.camerax.presenter.HomePresenter
import com.talvetra.camerax.presenter.IHomeView
import com.talvetra.foundation.gui.activity.BaseActivity
import com.talvetra.foundation.gui.view.dialog.HAlertDialog
import com.talvetra.foundation.permission.PermissionType
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.AppLifeHelper
import com.talvetra.foundation.util.SystemUtil
import com.talvetra.mdlog.MDLog
import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.coroutines.experimental.launch

/**
 * As the presenter's view, it has homePresenter, made in onCreate, attached in each onResume and
 * detached in each onPause.
 */
class HomeActivity : BaseActivity(), IHomeView{

    /** What the home screen's helper classes (EffectFragmentListener...) reach of it. */
    companion object {
        internal fun getRecordFragment(home: HomeActivity) = home.recordFragment
        internal fun getEffectFragment(home: HomeActivity) = home.effectFragment
        internal fun getBeautyFragment(home: HomeActivity) = home.beautyFragment
        internal fun callShowRefuseDialog(home: HomeActivity) = home.showRefuseDialog()
        internal fun callShowGuildFilter(home: HomeActivity) = home.showGuildFilter()
        internal fun getHomePresenter(home: HomeActivity) = home.homePresenter
    }

    internal var alertDialog: HAlertDialog? = null
    internal var recordFragment: RecordFragment? = null
    private var effectFragment: EffectFragment?=null
    private var beautyFragment: BeautyFragment?=null
    private var testFragment: TestFragment? = null
    private var cameraAdjustFragment: CameraAdjustDialogFragment? = null
    private var permissionFragment: PermissionDialogFragment?=null
    private var microPermissionFragment: MicroPermissionDialogFragment?=null
    private var hideShotRoot: Int = 0
    private var photoPreviewFragment: PhotoPreviewFragment?=null
    private var videoPreviewFragment: VideoPreviewFragment?=null
    /**
     * Created in onStart and set back to null in onStop, so each visible period uses a new
     * listener.
     */
    private var orientationListener: HomeHelper.HaniOrientationEventListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // checkVersion uses permissionFragment with !!, so that fragment must already be set by
        // initViews when this runs.
        checkVersion()
        showFirstFaceGuide()
        // Until this line homePresenter is null; every use of it goes through ?., so earlier calls
        // are skipped.
        homePresenter = HomePresenter()
    }
    override fun onResume() {
        // a refusal drops the storage callback (reset): until the start-up ran, the grant on the
        // settings page, asked for again by super.onResume, still starts it
        if (!startedUp) PermissionType.STORAGE.setCallback(storageGranted)
        super.onResume()
        homePresenter?.attachView(this)
        AppLifeHelper.notifyForeground()
        checkUpdate()
        // Remember the current brightness so it can be restored in onPause.
        savedScreenBrightness = readWindowBrightness()
        // 1.0f is the full window brightness override; onPause puts back the value read just
        // above, which is -1 (follow the system) if nothing had set an override.
        setScreenBrightness(1.0f)
    }
    private fun readWindowBrightness(): Float {
        val lp = window.attributes
        return lp.screenBrightness
    }
    /**
     * The attributes are changed and then assigned back, because the window applies new attributes
     * on assignment.
     */
    private fun setScreenBrightness(paramFloat: Float) {
        val window = window
        val lp = window.attributes
        lp.screenBrightness = paramFloat
        window.attributes = lp
    }
    /**
     * The first-face overlay shows until keyFirstFaceRecognition is true; faceDetectSubscriber
     * hides it on a detected face and writes that key.
     */
    private fun showFirstFaceGuide() {
        if (!UserPreference.getBoolean(AppConfig.keyFirstFaceRecognition(), false)) {
            val viewGuild1 = findViewById(R.id.ll_first_face_recognition_img) as ImageView
            viewGuild1.setImageDrawable(AppContextHolder.getDrawable(R.drawable.cax_shotroot))
            val viewGuild2 = findViewById(R.id.ll_first_face_recognition) as LinearLayout
            viewGuild2.visibility = View.VISIBLE
        }
    }
    private fun checkVersion() {
        // keyFirstPermission defaults to true, and this method sets it to false on the branch that
        // skips the dialog.
        if (!UserPreference.getBoolean(AppConfig.keyFirstPermission(), true)) return
        // The explanation dialog is shown only on API 23 and later, and not when the device brand
        // contains either listed string (matched case-sensitively); every other case writes the
        // key instead.
        if (android.os.Build.VERSION.SDK_INT >= 23 && !SystemUtil.getDeviceBrand().contains("vivo", ignoreCase = false)
                && !SystemUtil.getDeviceBrand().contains("Meizu", ignoreCase = false)) {
            permissionFragment!!.show(supportFragmentManager, permissionFragment!!.javaClass.simpleName)
        } else {
            UserPreference.setBoolean(AppConfig.keyFirstPermission(), false)
        }
    }
    override fun onPause() {
        super.onPause()
        homePresenter?.detachView()
        CustomToast.getInstance().cancel()
        // Undoes the full brightness set in onResume so other screens get the earlier value.
        setScreenBrightness(savedScreenBrightness)
    }
    override fun onDestroy() {
        super.onDestroy()
        MDLog.i("setDosegment", "homeActivity ondestory")
        // The subscribers registered in initEvents are released with the activity.
        faceDetectSubscriber.unregister()
        recordStartSubscriber.unregister()
    }
    override fun initViews() {
        recordFragment = RecordFragment()
        // commitAllowingStateLoss lets these transactions run even after the state has been saved,
        // at the cost of leaving them out of that saved state.
        supportFragmentManager.beginTransaction().replace(rootContainer.id, recordFragment as Fragment).commitAllowingStateLoss()
        effectFragment = EffectFragment()
        supportFragmentManager.beginTransaction().replace(effectContainer.id, effectFragment as Fragment).commitAllowingStateLoss()
        beautyFragment = BeautyFragment()
        supportFragmentManager.beginTransaction().replace(beautyContainer.id, beautyFragment as Fragment).commitAllowingStateLoss()
        // The dialog and preview fragments are only created here. initEvents attaches listeners to
        // these instances; if it ran first, its ?. calls would find null and attach nothing.
        cameraAdjustFragment = CameraAdjustDialogFragment()
        permissionFragment = PermissionDialogFragment()
        microPermissionFragment = MicroPermissionDialogFragment()
        photoPreviewFragment = PhotoPreviewFragment()
        videoPreviewFragment = VideoPreviewFragment()
    }
    private fun toAlbumActivity() {
        MDLog.i("tracerXX", "toAlbumActivity")
        val intent = Intent(this, AlbumActivity::class.java)
        intent.putExtra("flag", "home")
        // This replaces the STORAGE callback with one holding the album intent. If start-up has
        // not run yet, the next onResume puts storageGranted back.
        PermissionType.STORAGE.setCallback(PermissionGrantedListener(this, intent)).request(this)
    }
    internal var animatorReverse: Boolean = false
    /**
     * Shows the camera control in the given style and slides it in: alpha goes from 1.0 to 0.5
     * over 150 ms, and topMargin goes from 45 dp to -10 dp over 300 ms. Both animators are built
     * once and reused. Their old listeners are removed before new ones are added, so repeated
     * calls don't stack updates.
     */
    private fun startCameraControlAnimation(type: Int) {
        cameraControlView.bringToFront()
        cameraControlView.visibility = View.VISIBLE
        cameraControlView.setStyle(type)
        // This LayoutParams object is changed on every frame and set back on the view so the new
        // margin takes effect.
        val mWrapper = cameraControlView.layoutParams as FrameLayout.LayoutParams
        animatorReverse = false
        if (alphaAnimator == null) {
            alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.5f)
        }
        alphaAnimator!!.let {
            it.removeAllUpdateListeners()
            it.addUpdateListener { animation ->
                cameraControlView.alpha = animation.animatedValue as Float
            }
            it.setDuration(150)
            it.start()
        }
        if (scaleAnimator == null) {
            // If dpToPx scales by a density of 3, the margin runs from 135 px to -30 px.
            scaleAnimator = ValueAnimator.ofInt(AppContextHolder.dpToPx(45f), -AppContextHolder.dpToPx(10f))
        }
        scaleAnimator!!.let {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.addUpdateListener {
                val value = it.getAnimatedValue() as Int
                mWrapper.topMargin = value
                cameraControlView.setLayoutParams(mWrapper)
            }
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }
                override fun onAnimationEnd(p0: Animator?) {
                }
                override fun onAnimationCancel(p0: Animator?) {
                }
                override fun onAnimationStart(p0: Animator?) {
                }
            })
            it.setDuration(300)
            it.start()
        }
    }
    /**
     * A new EffectFragmentListener is set each time the effects open, and the fragment goes to
     * addBackListener. Opening effects also closes the more-beauty guide, which moves the chain on
     * to the effect guide.
     */
    private fun showEffectFragment() {
        effectFragment?.setListener(EffectFragmentListener(this))
        effectFragment?.show()
        addBackListener(effectFragment)
        effectContainer.visibility = View.VISIBLE
        hideGuildMoreBeauty()
    }
    /**
     * Shown only in camera mode 0 and only until keyGuildFilter is true; hideGuildFilter writes
     * that key when it closes a visible guide.
     */
    private fun showGuildFilter() {
        if (StateManager.Global.instance.getCamMode() != 0) return
        if (UserPreference.getBoolean(AppConfig.keyGuildFilter(), false)) return
        fl_guild_filter_refer.visibility = View.VISIBLE
        startFilterAliveAnimator()
    }
    private var filterAnimation: AnimationDrawable? = null
    /**
     * Builds a looping 30-frame animation at 66 ms per frame, so one loop takes 30 × 66 = 1980 ms.
     * It is kept in filterAnimation so that hideGuildFilter can stop it.
     */
    private fun startFilterAliveAnimator() {
        val frames = intArrayOf(
                R.drawable.filter_swip_tip_0,
                R.drawable.filter_swip_tip_1,
                R.drawable.filter_swip_tip_2,
                R.drawable.filter_swip_tip_3,
                R.drawable.filter_swip_tip_4,
                R.drawable.filter_swip_tip_5,
                R.drawable.filter_swip_tip_6,
                R.drawable.filter_swip_tip_7,
                R.drawable.filter_swip_tip_8,
                R.drawable.filter_swip_tip_9,
                R.drawable.filter_swip_tip_10,
                R.drawable.filter_swip_tip_11,
                R.drawable.filter_swip_tip_12,
                R.drawable.filter_swip_tip_13,
                R.drawable.filter_swip_tip_14,
                R.drawable.filter_swip_tip_15,
                R.drawable.filter_swip_tip_16,
                R.drawable.filter_swip_tip_17,
                R.drawable.filter_swip_tip_18,
                R.drawable.filter_swip_tip_19,
                R.drawable.filter_swip_tip_20,
                R.drawable.filter_swip_tip_21,
                R.drawable.filter_swip_tip_22,
                R.drawable.filter_swip_tip_23,
                R.drawable.filter_swip_tip_24,
                R.drawable.filter_swip_tip_25,
                R.drawable.filter_swip_tip_26,
                R.drawable.filter_swip_tip_27,
                R.drawable.filter_swip_tip_28,
                R.drawable.filter_swip_tip_29
        )
        val animationDrawable = AnimationDrawable()
        filterAnimation = animationDrawable
        for (frame in frames) {
            val drawable = resources.getDrawable(frame)
            animationDrawable.addFrame(drawable, 66)
        }
        animationDrawable.isOneShot = false
        (fl_guild_filter_refer.findViewById(R.id.iv_guild_filter_icon) as ImageView).setImageDrawable(animationDrawable)
        animationDrawable.start()
    }
    private fun hideGuildFilter() {
        if (StateManager.Global.instance.getCamMode() != 0) return
        if (fl_guild_filter_refer.visibility == View.VISIBLE) {
            UserPreference.setBoolean(AppConfig.keyGuildFilter(), true)
            fl_guild_filter_refer.visibility = View.GONE
        }
        filterAnimation?.stop()
        // This runs after every filter change in camera mode 0, even when the filter guide was not
        // showing. The album guide can therefore appear directly, and its own key still keeps it
        // from returning once seen.
        showGuildAlbum()
    }
    private fun showGuildAlbum() {
        if (StateManager.Global.instance.getCamMode() != 0) return
        if (UserPreference.getBoolean(AppConfig.keyGuildAlbum(), false)) return
        fl_guild_album_refer.visibility = View.VISIBLE
    }
    /**
     * Called when the album is opened; the key is written only if the guide was visible, which
     * ends the chain.
     */
    private fun hideGuildAlbum() {
        if (StateManager.Global.instance.getCamMode() != 0) return
        if (fl_guild_album_refer.visibility == View.VISIBLE) {
            UserPreference.setBoolean(AppConfig.keyGuildAlbum(), true)
            fl_guild_album_refer.visibility = View.GONE
        }
    }
    private var copyAssetSubscriber: CopyAssetToAppSubscriber? = null
    /**
     * Routes fragment callbacks into this screen and registers the subscribers with
     * lifecycleManager. The guide chain advances from here through onFilterChanged, onAlbumClick
     * and the record-start subscriber.
     */
    override fun initEvents() {
        cameraControlView.setOnClickListener {
            cameraAdjustFragment?.show(supportFragmentManager, CameraAdjustDialogFragment::class.java.simpleName)
        }
        permissionFragment?.setOnDialogCloseedListener(object : OnPermissionDialogCloseListener {
            // the dialog closes once its permissions are granted: the home screen stays and asks again
            override fun close() = HomeDialogCloseListener(this@HomeActivity).close()
            override fun closeHome() {
                finish()
            }
        })
        microPermissionFragment?.setOnDialogCloseedListener(object : OnMicroPermissionDialogCloseListener {
            override fun closeHome() {
                finish()
            }
        })
        cameraAdjustFragment?.setOnCameraAdjustListener(object : CameraAdjustListener {
            override fun onStyleChanged(style: Int) {
                startCameraControlAnimation(style)
            }
            // the timer chosen in the dialog is the one the next capture counts down
            override fun onWaitTimeChanged(type: Int) {
                recordFragment?.setWaitTimeMode(type)
            }
        })
        photoPreviewFragment?.setListener(object : PhotoPreviewListener {
            override fun onDismiss() {
                // onKeyDown checks this container's visibility, so hiding it lets the volume keys
                // capture again.
                photoContainer.visibility = View.GONE
                recordFragment?.resetCaptureState()
            }
        })
        videoPreviewFragment?.setListener(object : VideoPreviewListener {
            override fun onDismiss() {
            }
        })
        recordFragment?.setListener(object : RecordFragmentListener {
            override fun onEffectClick() {
                showEffectFragment()
            }
            override fun onBeautyClick() {
                showBeautyFragment()
            }
            override fun onAlbumClick() {
                hideGuildAlbum()
                toAlbumActivity()
            }
            override fun onFilterChanged() {
                hideGuildFilter()
            }
            override fun onEffectNotSupport() {
                showRefuseDialog()
            }
            override fun onTakePhotoOver(picture: MMCVInfo, showPreview: Boolean) {
                // The shot opens in the photo preview, in its container over the camera.
                if (!showPreview) return
                photoPreviewFragment?.loadPictureInfo(picture)
                photoContainer.visibility = View.VISIBLE
                // photoContainer becomes visible before show, so volume-key capture is blocked
                // from the moment the preview opens.
                photoPreviewFragment?.show(supportFragmentManager, PhotoPreviewFragment::class.java.simpleName)
            }
            override fun onVideoReady(path: String, duration: Long) {
                // Path and duration are set before show, so the preview has both when it appears.
                videoPreviewFragment?.setVideoPath(path)
                videoPreviewFragment?.setVideoDuration(duration)
                videoPreviewFragment?.show(supportFragmentManager, VideoPreviewFragment::class.java.simpleName)
            }
        })
        // Its event only fills the effect guide text; it shows nothing.
        copyAssetSubscriber = object : CopyAssetToAppSubscriber() {
            override fun onEventHandle() {
                showEffectGuild()
            }
        }
        // The subscribers are all property initializers, so they exist by the time this registers
        // them.
        lifecycleManager.register(faceDetectSubscriber)
        lifecycleManager.register(firstFaceGuideSubscriber)
        lifecycleManager.register(recordStartSubscriber)
        lifecycleManager.register(copyAssetSubscriber!!)
        lifecycleManager.register(copyAssetEventSubscriber)
    }
    private var lastBackPressTime: Long = 0
    // A second back press within 3 seconds really leaves; the first one only shows a tip.
    override fun superOnBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: after a tip at 10,000 ms, a press at 12,500 ms (2,500 ms later) leaves, while
        // one at 13,500 ms shows the tip again and restarts the window. lastBackPressTime starts
        // at 0, so the first press always shows the tip.
        if (currentTime - lastBackPressTime > 3000) {
            lastBackPressTime = currentTime
            CustomToast.createWithPosition(-1, resources.getDrawable(R.drawable.cax_exit_tip_drawable), Gravity.BOTTOM, -1,
                    AppContextHolder.dpToPx(100f)).show(resources.getString(R.string.cax_exit_tip))
        } else {
            super.superOnBackPressed()
        }
    }
    override fun updateRecordPath(paths: ArrayList<String>) {
        // The presenter's model paths go straight to the record fragment for face detection; if
        // there is no record fragment, they are dropped.
        recordFragment?.setFaceDetectModelPath(paths)
    }
    // held by the screen: the beauty presenter holds the start-up's view weakly
    private val startUp = HomePermissionCallback(this)
    /**
     * Stays false until storage is granted; while it is false, onResume registers storageGranted
     * again.
     */
    private var startedUp = false
    private val storageGranted = object : PermissionType.PermissionCallback {
        override fun onResult(granted: Boolean, handled: Boolean) {
            // A refusal changes nothing here and leaves startedUp false, so a later grant can
            // still start up.
            if (!granted) return
            startedUp = true
            startUp.onResult(granted, handled)
            homePresenter?.parseMakeFile(null)
        }
    }
    override fun initDatas() {
        // With storage granted the start-up work runs: assets copied, database and metadata
        // services started, resource lists requested.
        PermissionType.STORAGE.setCallback(storageGranted).request(this)
    }
    private fun checkUpdate() = AppUpdateChecker.checkUpdate(this@HomeActivity, this@HomeActivity)
    internal var alphaAnimator: ValueAnimator? = null
    internal var scaleAnimator: ValueAnimator? = null
    /**
     * Each call builds a new slide animator that moves the container from 190 dp below its place
     * up to 0 over 300 ms. isShowing is shared by the animator's listener and the new
     * BeautyFragmentListener. onHide sets it to false and reverses the animator, so the container
     * slides back down and becomes GONE at the end. The reversed run's start callback leaves
     * visibility alone.
     */
    private fun showBeautyFragment() {
        var isShowing = true
        val animator = ObjectAnimator.ofFloat(beautyContainer, "translationY", AppContextHolder.dpToPx(190f).toFloat(), 0f)
        animator.duration = 300
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                if (isShowing) {
                    beautyContainer.visibility = View.VISIBLE
                }
            }
            override fun onAnimationEnd(animation: Animator?) {
                if (!isShowing) {
                    beautyContainer.visibility = View.GONE
                }
            }
            override fun onAnimationCancel(animation: Animator?) {
            }
            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        // The fragment is dismissed and its data reloaded before its listener is replaced, so
        // onHide reverses the animator built by this call.
        beautyFragment?.dismiss()
        beautyFragment?.initData()
        beautyFragment?.setListener(object : BeautyFragmentListener {
            override fun onHide() {
                isShowing = false
                animator.reverse()
            }
            override fun changeFilter(position: Int) {
                recordFragment?.changeFilter(position)
            }
        })
        animator.start()
    }
    private fun showRefuseDialog() {
        // A new dialog is made each time; being non-cancelable, only its button closes it, and
        // alertDialog holds the latest one for that button.
        alertDialog = HAlertDialog.create(this, resources.getString(R.string.cax_effect_not_support_info), View.OnClickListener {
            alertDialog?.dismiss()
        })
        alertDialog!!.apply {
            setCancelable(false)
            show()
        }
    }
    private var guildEffectText = ""
    // Volume keys trigger a capture unless the photo preview is showing.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Both volume keys are always consumed, so they never change the volume on this
            // screen; while the photo preview container is visible they do nothing.
            KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP -> {
                if (photoContainer.visibility != View.VISIBLE) {
                    recordFragment?.capture()
                }
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }
    /**
     * Closes the more-beauty guide and moves on to the effect guide; no preference key is written
     * here.
     */
    private fun hideGuildMoreBeauty() {
        if (StateManager.Global.instance.getCamMode() != 0) return
        if (fl_guild_more_beauty_fun.visibility == View.VISIBLE) {
            fl_guild_more_beauty_fun.visibility = View.GONE
            showGuildEffect()
        }
    }
    private fun showGuildEffect() {
        if (StateManager.Global.instance.getCamMode() != 0) return
        if (UserPreference.getBoolean(AppConfig.keyGuildEffect(), false)) return
        // The text is loaded from resources when empty; showEffectGuild can fill it earlier.
        if (TextUtils.isEmpty(guildEffectText)) {
            guildEffectText = resources.getString(R.string.guild_bottom_text_effect)
        }
        (fl_guild_effect_refer.findViewById(R.id.tv_beauty_text) as TextView).text = guildEffectText
        // Only a GONE guide is switched on; an INVISIBLE one stays as it is.
        if (fl_guild_effect_refer.visibility == View.GONE) {
            fl_guild_effect_refer.visibility = View.VISIBLE
        }
    }
    private fun hideGuildEffect() {
        if (StateManager.Global.instance.getCamMode() != 0) return
        if (fl_guild_effect_refer.visibility == View.VISIBLE) {
            // Must run while the guide is still visible: markGuildEffectSeen writes the key only
            // in that state, so it has to come before the next line.
            markGuildEffectSeen()
            fl_guild_effect_refer.visibility = View.GONE
            showGuildFilter()
        }
    }
    private fun markGuildEffectSeen() {
        if (fl_guild_effect_refer.visibility == View.VISIBLE) {
            UserPreference.setBoolean(AppConfig.keyGuildEffect(), true)
        }
    }
    private fun showEffectGuild() {
        // This only fills guildEffectText in a coroutine; nothing shows until showGuildEffect
        // runs.
        launch {
            guildEffectText = resources.getString(R.string.guild_bottom_text_effect)
        }
    }
    var screenMode: Int = 0
    var savedScreenBrightness: Float = 0.toFloat()
    private val faceDetectSubscriber = object : FaceDetectSubscriber() {
        override fun onEventHandle() {
            // Hides the first-face overlay on the first detected face and writes the key, so
            // showFirstFaceGuide skips it on later launches.
            if (ll_first_face_recognition.visibility == View.VISIBLE) {
                ll_first_face_recognition.visibility = View.GONE
                UserPreference.setBoolean(AppConfig.keyFirstFaceRecognition(), true)
            }
        }
    }
    // Shows the more-beauty guide on the first detected face, which starts the guide chain.
    private val firstFaceGuideSubscriber = HomeActivityFaceDetectSubscriber(this)
    // the asset copy's steps hand their resources on to the presenter (held here: the lifecycle manager holds it weakly)
    private val copyAssetEventSubscriber = CopyAssetEventSubscriber(this)
    private val recordStartSubscriber = object : RecordStartSubscriber() {
        override fun onEventHandle() {
            // Starting a recording closes the effect guide, which then shows the filter guide.
            hideGuildEffect()
        }
    }
    private var homePresenter: HomePresenter?=null
    internal fun getHomePresenter() = homePresenter
    /** The bundled filters are in place (18): their list is loaded. */
    internal fun callLaunchCoroutineTask() = LaunchCoroutineTask.run()
    override fun getLayoutID(): Int {
        return R.layout.activity_home
    }
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }
    override fun onStart() {
        super.onStart()
        startOrientationDetect(this)
    }
    override fun onStop() {
        super.onStop()
        stopOrientationDetect()
    }
    private fun startOrientationDetect(activity: Activity) {
        if (orientationListener == null) {
            orientationListener = HomeHelper.HaniOrientationEventListener(activity, SensorManager.SENSOR_DELAY_UI)
        }
        // The listener is enabled only if the device can report orientation; otherwise it stays
        // disabled until onStop drops it.
        if (orientationListener!!.canDetectOrientation()) {
            orientationListener!!.enable()
        }
    }
    private fun stopOrientationDetect() {
        if (orientationListener != null) {
            // Disabling and then clearing the field means the next onStart builds a new listener.
            orientationListener!!.disable()
            orientationListener = null
        }
    }
}

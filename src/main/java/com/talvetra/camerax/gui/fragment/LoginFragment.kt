/*
 * Shows a login screen with close and WeChat buttons. Each button's click handling goes to a
 * listener object that is given this fragment. startAnimator fades in two text lines, the WeChat
 * button, a record view and a right-side icon, all at the same time.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import com.talvetra.camerax.R
import com.talvetra.foundation.gui.fragment.BaseFragment
import kotlinx.android.synthetic.main.login_collect_info_finish.*

class LoginFragment : BaseFragment() {
    
    internal var mListener: ICollectFinishListener? = null
    
    override fun initViews() {
    }
    
    override fun initEvents() {
        // The ?. calls skip attaching a handler when the view is missing from the inflated layout.
        iv_login_close?.setOnClickListener(LoginCloseClickListener(this))
        fl_start_wechat?.setOnClickListener(WechatLoginClickListener(this))
    }
    
    fun setListener(listener: ICollectFinishListener) {
        this.mListener = listener
    }
    
    // The views are read with no null checks, so this needs the fragment's view to exist before it
    // is called.
    fun startAnimator() {
        val animator = AnimatorSet()
        
        //第一条文本
        val translationY = tv_login_textView1.translationY
        val alpha = tv_login_textView1.alpha
        val scaleXAnimator1 = ObjectAnimator.ofFloat(tv_login_textView1, "alpha", 0f, 1f)
        
        
        //第二条文本
        val scaleXAnimator2 = ObjectAnimator.ofFloat(tv_login_textView2, "alpha", 0f, 1f)
        
        //微信登录按钮
        val scaleXAnimator3 = ObjectAnimator.ofFloat(fl_start_wechat, "alpha", 0f, 1f)
        
        //第一层矩形
        val alphaAnimator1 = ObjectAnimator.ofFloat(recordStatusView, "alpha", 0f, 1f)
        //第二层图标
        val alphaAnimator2 = ObjectAnimator.ofFloat(iv_login_right, "alpha", 0f, 1f)
        
        // Chaining with() makes all five alpha animations run together, and each goes from 0
        // (invisible) to 1 (opaque).
        animator.play(scaleXAnimator1).with(scaleXAnimator2).with(scaleXAnimator3).with(alphaAnimator1).with(alphaAnimator2)
        
        // The set duration applies to every child animator, so each fade lasts 500 ms.
        animator.duration = 500
        animator.start()
    }
    
    override fun getLayoutID() = R.layout.login_collect_info_finish
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
}

/*
 * Draws a rounded pill with centered text and plays a show effect when startAnimation is called.
 * startAnimation sizes the layout from the text width, sets startOffset and builds a fresh
 * AnimatorSet of four animators started together. The pill widens from about realHeight wide to
 * full width while the text fades in; it then holds, drifts 50 pixels up and fades out. animOffset
 * is the shared state: the expand and pulse animators write it, and drawBackground uses it as the
 * inset on both sides.
 */
package com.talvetra.foundation.gui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.talvetra.foundation.util.AppContextHolder;

public class AnimImageView extends View {
    //view的宽高
    private int width;
    /**
     * Updated by onSizeChanged and the setters; the pill is centered vertically and the text is
     * centered within these bounds.
     */
    private int height;
    //背景圆角矩形的宽高
    private int realWidth;
    /**
     * The pill runs from animOffset to realWidth - animOffset horizontally, measured from the
     * view's left edge.
     */
    private int realHeight;

    //动画偏移的值
    private int startOffset;
    /**
     * startOffset is the inset when the expand starts; animOffset is the current inset.
     */
    private int animOffset;

    //上移的距离（平移动画）
    private int translateDistance = 50;

    /**
     * All four are rebuilt on each startAnimation and run together in animatorSet.
     */
    private ValueAnimator circleAnimator;
    private ObjectAnimator translateAnimator;
    private ObjectAnimator alphaAnimator;
    private ValueAnimator pulseAnimator;

    private int bgColor = 0xFFBC7D53;

    /**
     * Corner radius used for both axes of the round rect; startAnimation sets it to 27.
     */
    private int circleAngle;

    private String buttonText = "确认完成";

    //渲染绘制相关
    private Paint fillPaint;
    private Paint textPaint;

    //动画时间
    private int duration = 1000;

    //绘制的button上文字的区域
    private Rect textBounds = new Rect();
    //绘制的button图形的区域
    private RectF circleBounds = new RectF();

    private AnimatorSet animatorSet = new AnimatorSet();

    public AnimImageView(Context context) {
        this(context, null);
    }

    public AnimImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        animatorSet.addListener(new AnimationListener(this));
    }

    public int getBg_color() {
        return bgColor;
    }

    public void setBg_color(int bg_color) {
        this.bgColor = bg_color;
        fillPaint.setColor(bg_color);
        // Applied after setColor, this replaces the color's own alpha, so the fill draws at 126 of
        // 255, about half opacity.
        fillPaint.setAlpha(126);
    }

    public void setButtonString(String buttonString) {
        this.buttonText = buttonString;
    }

    public void setCircleAngle(int circleAngle) {
        this.circleAngle = circleAngle;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStrokeWidth(4);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(bgColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Size is converted from dp. getWidthForTextSize measures with its own paint at size 15
        // rather than with this one.
        textPaint.setTextSize(AppContextHolder.dpToPx(13));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drawing uses these bounds, and startAnimation copies height into the layout params.
        width = w;
        height = h;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRealWidth(int realWidth) {
        this.realWidth = realWidth;
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawButtonText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        //设置按钮区域大小
        circleBounds.left = animOffset;
        // Example: height 80 and realHeight 54 give top 13 and bottom 67. With realWidth 200 and
        // startOffset 73, the pill starts at 73..127 (54 wide) and ends at 0..200.
        circleBounds.top = (height- realHeight)/2;
        circleBounds.right = realWidth - animOffset;
        circleBounds.bottom = height-(height- realHeight)/2;

        // With corner radius 27 and realHeight 54, the 54-wide starting shape is a circle.
        canvas.drawRoundRect(circleBounds,circleAngle,circleAngle,fillPaint);
    }

    private void drawButtonText(Canvas canvas) {
        // Text is centered in the whole view, not in the pill rect.
        textBounds.left = 0;
        textBounds.top = 0;
        textBounds.right = width;
        textBounds.bottom = height;

        // Font top is negative, so the baseline centers the glyph box. Example: height 80, top -20
        // and bottom 5 give (80 - 5 + 20) / 2 = 47.
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        //文字基线
        int baseX = (textBounds.bottom + textBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(buttonText,textBounds.centerX(),baseX,textPaint);
    }

    private void buildAnimatorSet() {
        // Listeners are removed before cancel, so the old set's listener does not hear the
        // cancellation. The new set then gets its own AnimationListener.
        animatorSet.removeAllListeners();
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimationListener(this));
        createExpandAnimator();
        createPulseAnimator();
        createAlphaAnimator();
        createTranslateAnimator();

        // All four start together. With their delays the set ends at 3000 ms, when both the
        // translate and the fade finish.
        animatorSet.play(circleAnimator).with(pulseAnimator).with(alphaAnimator).with(translateAnimator);
    }

    private void createTranslateAnimator() {
        // Starts from the current translationY, so each run moves a further 50 pixels up from
        // where the last one left the view.
        float baseY = this.getTranslationY();
        translateAnimator = ObjectAnimator.ofFloat(this,"translationY",baseY,(baseY-translateDistance));
        translateAnimator.setDuration(3000);
        translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimator.addUpdateListener(new TranslationUpdateListener(this));
    }

    private void createAlphaAnimator() {
        alphaAnimator = ObjectAnimator.ofFloat(this,"alpha",1f,0f);
        alphaAnimator.setDuration(800);
        // Fades over the last 800 ms of the 3000 ms run.
        alphaAnimator.setStartDelay(2200);
        alphaAnimator.addUpdateListener(new AlphaUpdateListener(this));
    }

    private void createPulseAnimator() {
        // Animates from 0 to 0, holding animOffset at 0 from 200 ms to 2200 ms, after the expand
        // has finished.
        pulseAnimator = ValueAnimator.ofInt(0,0);
        pulseAnimator.setDuration(2000);
        pulseAnimator.setStartDelay(200);
        pulseAnimator.addUpdateListener(animation -> {
                animOffset = (int) animation.getAnimatedValue();
                invalidate();
        });
    }

    private void createExpandAnimator() {
        //界面大小的变化
        circleAnimator = ValueAnimator.ofInt(startOffset,0);
        circleAnimator.setDuration(200);
        circleAnimator.addUpdateListener(animation -> {
                animOffset = (int) animation.getAnimatedValue();
                // Text alpha grows as the inset shrinks. Example with startOffset 73: offset 73
                // gives 0, offset 36 gives 255 - 125 = 130, and offset 0 gives 255.
                int alpha = 255 - animOffset*255/startOffset;
                textPaint.setAlpha(alpha);
                invalidate();
        });
    }

    public void startAnim() {
        startAnimation();
    }

    public void startAnimation() {
        setVisibility(View.VISIBLE);
        setCircleAngle(27);
        // The measured text width plus 40/3 is passed to dpToPx, and 54/3 = 18 for the height.
        // Example: a measured width of 52 passes 65.33.
        realWidth = AppContextHolder.dpToPx(getWidthForTextSize() + 40 / 3f);
        realHeight = AppContextHolder.dpToPx(54 / 3f);
        // Needs a LinearLayout parent, because any other layout params type throws
        // ClassCastException. The layout height takes the current height field.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParam.height = height;
        layoutParam.width = realWidth;

        setLayoutParams(layoutParam);
        // This inset makes the starting pill about realHeight wide: realWidth 200 and realHeight
        // 54 give 73.
        startOffset = (realWidth - realHeight) / 2;
        buildAnimatorSet();
        animatorSet.start();
    }

    public int getWidthForTextSize(){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Size 15 in pixels, on a fresh paint separate from textPaint.
        paint.setTextSize(15);
        paint.setColor(Color.WHITE);
        return (int)paint.measureText(buttonText);
    }

    AnimationButtonListener buttonListener;

    public void setAnimationButtonListener(AnimationButtonListener buttonListener){
        this.buttonListener = buttonListener;
    }

    public interface AnimationButtonListener{
        void animationFinish();
    }

}

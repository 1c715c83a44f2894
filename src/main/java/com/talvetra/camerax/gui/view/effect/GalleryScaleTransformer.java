/*
 * Sets per-item transforms for a gallery layout from each item's signed distance fraction. It
 * slides the item sideways, shrinks a cover strip inside its EffectBgView, and scales and lowers
 * the inner effect image. Every effect peaks at fraction 0 and fades as |fraction| grows to 1.
 */
package com.talvetra.camerax.gui.view.effect;

import android.view.View;
import android.widget.ImageView;

import com.talvetra.camerax.R;
import com.talvetra.camerax.gui.view.EffectBgView;
import com.talvetra.foundation.util.AppContextHolder;
import com.talvetra.mdlog.MDLog;

public class GalleryScaleTransformer implements GalleryLayoutManager.ItemTransformer {

    private int translationStepPx = AppContextHolder.dpToPx(15f);
    private int coverHeightPx = AppContextHolder.dpToPx(20f);

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {

        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(120f);

        // Example: fraction 0 gives about 1.111, so the image scale below is 0.9; |fraction| 1
        // gives 1.0, so the scale is 1.0.
        float scaleFrame = 1.1111112f - Math.abs(fraction) * 0.11111111f;

        EffectBgView effectBgView = item.findViewById(R.id.effectBgView);
        effectBgView.setCoverRectHeight((int) (coverHeightPx * (1 - Math.abs(fraction))));


        item.setTranslationX(fraction * translationStepPx);

        MDLog.i("devuser", "(mOffset * fraction==" + (fraction * translationStepPx));
        ImageView img = item.findViewById(R.id.effectItemImg);

        int translationY = (int) (AppContextHolder.dpToPx(15.5f) * (1 - Math.abs(fraction)));
        int center = (img.getTop() + img.getBottom()) / 2;
        img.setPivotX(item.getWidth() / 2f);
        img.setPivotY(center);

        // 头像按外框缩放的倒数缩放
        float scale = 1f / scaleFrame;
        img.setScaleX(scale);
        img.setScaleY(scale);

        img.setTranslationY(translationY);
    }
}

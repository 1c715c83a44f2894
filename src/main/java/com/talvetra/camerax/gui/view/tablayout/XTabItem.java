/*
 * A View that only reads a tab's title, icon and custom layout id from its XML attributes and
 * exposes them as public final fields.
 */
package com.talvetra.camerax.gui.view.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.camerax.R;

public class XTabItem extends View {
    /**
     * Tab的标题
     */
    public final CharSequence text;
    /**
     * Tab的图标
     */
    public final Drawable icon;
    /**
     * Tab的自定义view布局文件
     */
    public final int customLayoutId;

    public XTabItem(Context context) {
        this(context, null);
    }

    public XTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XTabItem, 0, 0);

        //+ 获取自定义参数属性
        text = typedArray.getText(2);
        // The indices are positions in the R.styleable.XTabItem array and must stay in step with
        // its attribute order.
        icon = typedArray.getDrawable(0);
        // 0 when no layout attribute is given.
        customLayoutId = typedArray.getResourceId(1, 0);
        //- 获取自定义参数属性

        typedArray.recycle();
    }
}

/*
 * A TextView that keeps text errors from reaching the caller. Null text becomes an empty string,
 * and failures while setting, measuring or drawing the text are caught. A measure failure clears
 * the text and measures again, so the view still gets a size.
 */
package com.talvetra.foundation.gui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandyTextView extends TextView
{

	public HandyTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HandyTextView(Context context) {
		super(context);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		try {
			// An exception from the platform setText is dropped silently.
			super.setText(text == null ? "" : text, type);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (Exception e) {
			// The retry uses empty text; an exception from this second measure is not caught.
			setText("");
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// Catches any Throwable, errors included, and skips the rest of this frame's text
			// drawing.
			super.onDraw(canvas);
		} catch (Throwable e) {

		}
	}

	protected CharSequence buildSpannable(CharSequence text) {
		new SpannableStringBuilder(text);
		return text;
	}

}

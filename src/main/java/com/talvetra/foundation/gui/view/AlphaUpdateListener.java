/*
 * Redraws the view on each frame of its alpha fade.
 */
package com.talvetra.foundation.gui.view;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	final AnimImageView view;

	AlphaUpdateListener(AnimImageView v)
	{
		view = v;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		view.invalidate();
	}
}

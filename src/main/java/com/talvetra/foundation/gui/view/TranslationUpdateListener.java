/*
 * Update listener for the upward move that does nothing per frame; the ObjectAnimator itself sets
 * translationY.
 */
package com.talvetra.foundation.gui.view;

import android.animation.ValueAnimator;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	final AnimImageView view;

	TranslationUpdateListener(AnimImageView v)
	{
		view = v;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
	}
}

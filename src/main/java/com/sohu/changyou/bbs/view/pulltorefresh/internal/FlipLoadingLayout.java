/*
 * Makes a pull-to-refresh loading header with an arrow image that flips. The drawable is placed in
 * a square ImageView and rotated by a fixed angle chosen from pull mode and orientation. Releasing
 * plays flipAnimation, and pulling back plays resetFlipAnimation only if the arrow is flipped.
 * Refreshing swaps the arrow for the progress view, and reset swaps it back.
 */
package com.sohu.changyou.bbs.view.pulltorefresh.internal;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.sohu.changyou.bbs.view.pulltorefresh.PullToRefreshBase;

import unnamed.DrawableIds;

@SuppressLint("ViewConstructor")
public class FlipLoadingLayout extends LoadingLayout {

	public Animation flipAnimation, resetFlipAnimation;

	protected FlipLoadingLayout() {
		super(null, null, null, null);
	}

	@Override
	public int getDefaultDrawableResId() {
		return DrawableIds.default_ptr_flip;
	}

	@Override
	public void onLoadingDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			final int dHeight = imageDrawable.getIntrinsicHeight();
			final int dWidth = imageDrawable.getIntrinsicWidth();

			/**
			 * We need to set the width/height of the ImageView so that it is
			 * square with each side the size of the largest drawable dimension.
			 * This is so that it doesn't clip when rotated.
			 */
			final ViewGroup.LayoutParams lp = headerImage.getLayoutParams();
			// The square side is the larger dimension, so a 20×40 drawable gets a 40×40 view and
			// does not clip when turned by 90 degrees.
			lp.width = lp.height = Math.max(dHeight, dWidth);
			headerImage.requestLayout();

			// Now we can render the matrix
			headerImage.setScaleType(ImageView.ScaleType.MATRIX);
			Matrix matrix = new Matrix();
			// For 20×40 the shift is (10, 0), which centres the drawable; the rotation then turns
			// it about the view centre (20, 20).
			matrix.postTranslate((lp.width - dWidth) / 2f,
					(lp.height - dHeight) / 2f);
			matrix.postRotate(getDrawableRotationAngle(),
					lp.width / 2f, lp.height / 2f);
			headerImage.setImageMatrix(matrix);
		}
	}

	@Override
	public void pullToRefreshImpl() {
		// Only start reverse if currently flipped.
		if (flipAnimation == headerImage.getAnimation()) {
			headerImage.startAnimation(resetFlipAnimation);
		}
	}

	@Override
	public void resetImpl() {
		headerImage.clearAnimation();
		headerProgress.setVisibility(View.GONE);
		headerImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void releaseToRefreshImpl() {
		headerImage.startAnimation(flipAnimation );
	}

	@Override
	public void refreshingImpl() {
		headerImage.clearAnimation();
		// INVISIBLE keeps the arrow's space in the layout while the progress view takes its place;
		// resetImpl reverses both.
		headerImage.setVisibility(View.INVISIBLE);
		headerProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPull(float scale) {
	    // NO-OP
	}

	private float getDrawableRotationAngle() {
		float angle = 0f;
		// Start in vertical gives 0 and in horizontal gives 270; end in vertical gives 180 and in
		// horizontal gives 90; any other mode gives 0.
		switch (mode) {
			case PULL_FROM_START:
				angle = orientation == PullToRefreshBase.Orientation.HORIZONTAL ? 270f : 0;
				break;

			case PULL_FROM_END:
				angle = orientation == PullToRefreshBase.Orientation.HORIZONTAL ? 90f : 180f;
				break;
		}
        return angle;
    }
}

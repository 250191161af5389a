/*
 * Makes a loading header that turns its image as the user pulls and spins it while refreshing. The
 * rotation is a matrix about the drawable centre, computed when the drawable is set. onPull sets
 * the angle from the pull scale, refreshingImpl starts rotateAnimation, and resetImpl stops it and
 * restores the identity matrix.
 */
package com.sohu.changyou.bbs.view.pulltorefresh.internal;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import unnamed.DrawableIds;

public class RotateLoadingLayout extends LoadingLayout {

	public Matrix rotateMatrix;
    public Animation rotateAnimation;
    public float centerX;
    public float centerY;
    public boolean halfRotation;

    protected RotateLoadingLayout() {
        super(null, null, null, null);
    }

    @Override
    public int getDefaultDrawableResId() {
        return DrawableIds.default_ptr_rotate;
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            // The centre is half the intrinsic size, rounded: a width of 25 gives 12.5, which
            // rounds to 13.
            centerX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
            centerY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    public void pullToRefreshImpl() {
        // NO-OP
    }

    @Override
    public void releaseToRefreshImpl() {
        // NO-OP
    }

    @Override
    public void refreshingImpl() {
        headerImage.startAnimation(rotateAnimation);
    }

    @Override
    public void resetImpl() {
        headerImage.clearAnimation();

        resetMatrix();
    }

    @Override
    public void onPull(float scaleOfLayout) {
        float angle;
        if (halfRotation) {
            // Half mode is linear and not clamped: scale 0.5 gives 45°, scale 1 gives 90°.
            angle = scaleOfLayout * 90f;
        } else {
            // Full mode stays at 0° up to scale 0.5 and then climbs to 180° at scale 1; for
            // example, 0.75 gives 90°, and larger scales stay at 180°.
            angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
        }

        // setRotate replaces the previous rotation instead of adding to it, so each pull event
        // sets an absolute angle.
        rotateMatrix.setRotate(angle, centerX, centerY);
        headerImage.setImageMatrix(rotateMatrix);
    }

    public final void resetMatrix() {
        // A null matrix is skipped here; otherwise reset gives the identity matrix, which undoes
        // any pull rotation.
        if (null != rotateMatrix) {
            rotateMatrix.reset();
            headerImage.setImageMatrix(rotateMatrix);
        }
    }

}

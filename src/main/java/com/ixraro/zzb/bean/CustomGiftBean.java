/*
 * Animation state for one point: a Point plus alpha and rotation values that three ValueAnimators
 * update. startInAnim fades in once per instance and starts an endless rocking rotation,
 * startOutAnim fades out, and stopAnim cancels all three; getAlpha and getDegree expose the latest
 * values to whatever draws the point.
 */
package com.ixraro.zzb.bean;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class CustomGiftBean {

    public static class Point {
        public int x;
        public int y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return "Point{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

    public Point mPoint;
    public ValueAnimator mAlphaInAnimator;
    /**
     * Current alpha in the 0 to 255 range, written by whichever fade animator last fired; starts
     * at 0 before any fade runs.
     */
    public int mAlpha = 0;
    public int mAlphaOutDuration = 500;
    public ValueAnimator mAlphaOutAnimator;
    public ValueAnimator mRotateAnimator;
    public float mDegree;
    /**
     * Set when the fade-in animator is created and never reset, even by stopAnim, so a point fades
     * in at most once; later startInAnim calls only restart rotation and leave mAlpha at its last
     * value.
     */
    public boolean isShowEnterAnim;

    public CustomGiftBean(Point point) {
        mPoint = point;
    }

    public int getAlphaOutDuration() {
        return mAlphaOutDuration;
    }

    public int getAlpha() {
        return mAlpha;
    }

    public Point getPoint() {
        return mPoint;
    }

    public float getDegree() {
        return mDegree;
    }

    public void startInAnim() {
        if (!isShowEnterAnim){
            startAlphaIn();
        }
        startRotate();
    }

    public void startOutAnim() {
        startAlphaOut();
    }

    /**
     * Cancels and nulls all three animators so the start methods can build fresh ones;
     * ValueAnimator.cancel stops at the current value, so mAlpha and mDegree keep whatever they
     * last held.
     */
    public void stopAnim() {
        stopAlphaIn();
        stopRotate();
        stopAlphaOut();
    }

    /**
     * Builds the animator only if none exists, so repeated calls do not restart it. It runs 0 to
     * 255 linearly over 250 ms; at 100 ms the fraction is 0.4 and mAlpha becomes 102.
     */
    private void startAlphaIn() {
        if (mAlphaInAnimator == null) {
            isShowEnterAnim = true;
            mAlphaInAnimator = ValueAnimator.ofInt(0, 255);
            mAlphaInAnimator.setDuration(250);
            mAlphaInAnimator.setInterpolator(new LinearInterpolator());
            mAlphaInAnimator.addUpdateListener(animation ->
                    mAlpha = (int) animation.getAnimatedValue());
            mAlphaInAnimator.start();
        }
    }

    private void stopAlphaIn() {
        if (mAlphaInAnimator != null) {
            mAlphaInAnimator.cancel();
            mAlphaInAnimator = null;
        }
    }

    /**
     * Runs 255 to 0 linearly over mAlphaOutDuration, 500 ms by default; at 250 ms the value is
     * 127, as 127.5 is truncated to int. It always starts from 255, whatever mAlpha currently
     * holds.
     */
    private void startAlphaOut() {
        if (mAlphaOutAnimator == null) {
            mAlphaOutAnimator = ValueAnimator.ofInt(255, 0);
            mAlphaOutAnimator.setDuration(mAlphaOutDuration);
            mAlphaOutAnimator.setInterpolator(new LinearInterpolator());
            mAlphaOutAnimator.addUpdateListener(animation ->
                    mAlpha = (int) animation.getAnimatedValue());
            mAlphaOutAnimator.start();
        }
    }

    private void stopAlphaOut() {
        if (mAlphaOutAnimator != null) {
            mAlphaOutAnimator.cancel();
            mAlphaOutAnimator = null;
        }
    }

    /**
     * Swings from 15 to -15 over 600 ms with ease-in-out, and REVERSE with INFINITE repeats sends
     * it back again, so one full back-and-forth takes 1200 ms and lasts until stopRotate cancels
     * it.
     */
    private void startRotate() {
        if (mRotateAnimator == null) {
            mRotateAnimator = ValueAnimator.ofFloat(15, -15);
            mRotateAnimator.setDuration(600);
            mRotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mRotateAnimator.addUpdateListener(animation ->
                    mDegree = (float) animation.getAnimatedValue());

            mRotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mRotateAnimator.start();
        }
    }

    private void stopRotate() {
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
            mRotateAnimator = null;
        }
    }
}

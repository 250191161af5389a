/*
 * Drives a one-second ripple: scale grows from 1 to 1.42 while alpha falls from 255 to 0, both
 * decelerating. A renderer reads the current values through getScale and getAlpha each frame.
 * Before the first start both values are 0.
 */
package com.ixraro.zzb.bean;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

public class ComboRippleDrawData {
    public AnimatorSet mAnimatorSet;
    public int mAlpha;
    public float mScale;
    public static final float MAX_SCALE = 1.42f;


    public int getAlpha() {
        return mAlpha;
    }

    public float getScale() {
        return mScale;
    }

    public boolean isAnimRunning() {
        return mAnimatorSet != null && mAnimatorSet.isRunning();
    }

    /**
     * Does nothing while the set is running. Otherwise it builds a new set each time.
     */
    public void startAnim(){
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            return;
        }
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, MAX_SCALE);
        scaleAnim.addUpdateListener(animation -> mScale = (float) animation.getAnimatedValue());

        ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 0);
        alphaAnim.addUpdateListener(animation -> mAlpha = (int) animation.getAnimatedValue());

        mAnimatorSet = new AnimatorSet();
        // Both animators run together and share the set's duration and interpolator.
        mAnimatorSet.play(scaleAnim).with(alphaAnim);
        mAnimatorSet.setDuration(1000);
        mAnimatorSet.setInterpolator(new DecelerateInterpolator());
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On end, listeners are removed from the set and from each child animator.
                animation.removeAllListeners();
                if(animation instanceof  AnimatorSet){
                    for(Animator animator :((AnimatorSet)animation).getChildAnimations()){
                        animator.removeAllListeners();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animation.removeAllListeners();
                if(animation instanceof  AnimatorSet){
                    for(Animator animator :((AnimatorSet)animation).getChildAnimations()){
                        // On cancel, each child is also cancelled before its listeners are
                        // removed.
                        animator.cancel();
                        animator.removeAllListeners();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mAnimatorSet.start();
    }
}

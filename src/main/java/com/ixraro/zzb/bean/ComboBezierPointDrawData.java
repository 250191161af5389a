/*
 * Moves a point along a quadratic Bézier curve from start to end through one control point. A
 * ValueAnimator drives it, and each frame stores the point offset by half the size, then notifies
 * a listener that reads getResultPoint.
 */
package com.ixraro.zzb.bean;

import android.animation.ValueAnimator;
import android.graphics.Point;

//兩点一控制点的贝塞尔运动动画
public class ComboBezierPointDrawData {
    public ValueAnimator animator;
    public OnAnimUpdateListener listener;
    /**
     * Side length of the drawn item. Half of it, using integer division, shifts the curve point to
     * the item's top-left corner. A size of 41 gives 20.
     */
    public int mSize;
    public int mHalfSize;
    public Point mStartPoint;
    public Point mEndPoint;
    public Point mControlPoint;
    public int duration=1000;//默认一秒
    /**
     * Null until the first animation frame.
     */
    public Point mResultPoint;

    public ComboBezierPointDrawData(Point start, Point end, Point controlPoint, int size) {
        this.mStartPoint = start;
        this.mEndPoint = end;
        this.mControlPoint = controlPoint;
        this.mSize = size;
        this.mHalfSize = size/2;
    }

    public ComboBezierPointDrawData(Point start, Point end, Point controlPoint, int size,int duration) {
        this.mStartPoint = start;
        this.mEndPoint = end;
        this.mControlPoint = controlPoint;
        this.mSize = size;
        this.duration = duration;
        this.mHalfSize = size/2;
    }

    public Point getResultPoint(){
        return mResultPoint;
    }
    public int getSize(){
        return this.mSize;
    }
    public void setOnAnimUpdateListener(ComboBezierPointDrawData.OnAnimUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isAnimRunning() {
        return animator != null && animator.isRunning();
    }

    /**
     * Does nothing while a run is in progress. Otherwise it builds a fresh animator, so a finished
     * or cancelled run can be started again.
     */
    public void startAnim() {
        if(animator != null && animator.isRunning()){
            return;
        }

        // Only the single control point is passed, so the quadratic branch of the evaluator is
        // used.
        animator = ValueAnimator.ofObject(new BezierEvaluator(this.mControlPoint),mStartPoint, mEndPoint);
        animator.addUpdateListener(animation -> {
            Point point = (Point) animation.getAnimatedValue();
            // The evaluator returns a new Point per frame, so this in-place offset never alters
            // mStartPoint or mEndPoint. With size 40, a curve point (100,200) becomes (80,180).
            point.x -= mHalfSize;
            point.y -= mHalfSize;
            mResultPoint = point;
            if(listener != null) {
                listener.onAnimUpdate();
            }
        });

        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Clearing the reference makes isAnimRunning false and lets startAnim build a new animator.
     */
    public void cancelAnim() {
        if(animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public interface OnAnimUpdateListener {
        void onAnimUpdate();//回调
    }
    /**
     * 二次方\三次方 贝塞尔曲线算法
     * 当为二次方的时候，只有controlPoint1起作用
     * 当为三次方的时候，controlPoint1,controlPoint2都起作用
     */
    public static class BezierEvaluator implements android.animation.TypeEvaluator<Point> {
        public Point controlPoint1;
        public Point controlPoint2;

        public BezierEvaluator(Point controlPoint1) {
            this.controlPoint1 = controlPoint1;
        }

        public BezierEvaluator(Point controlPoint1, Point controlPoint2) {
            this.controlPoint1 = controlPoint1;
            this.controlPoint2 = controlPoint2;
        }
        /**
         * Quadratic Bézier on one axis, truncated toward zero by the int cast. With t=0.5, x0=0,
         * control=100 and x1=200, it gives 0.25*0 + 0.5*100 + 0.25*200 = 100.
         */
        private int quadToX(float t,int x0,int xControl,int x1){
            float xtemp = (1 - t) * (1 - t) * x0+
                    2 * t * (1 - t) * xControl +
                    t * t * x1;
            return (int) xtemp;
        }

        private int quadToY(float t,int y0,int yControl,int y1){
            float ytemp = (1 - t) * (1 - t) * y0+
                    2 * t * (1 - t) * yControl +
                    t * t * y1;
            return (int) ytemp;
        }
        /**
         * Cubic Bézier on one axis, using the weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3, then
         * truncating.
         */
        private int cubicToX(float t,int x0,int xControl1,int xControl2,int x1){
            float xtemp = (1 - t) * (1 - t) * (1 - t) * x0 +
                    3 * t * (1 - t) * (1 - t) * xControl1 +
                    3 * t * t * (1 - t) * xControl2 +
                    t * t * t * x1;
            return (int) xtemp;
        }

        private int cubicToY(float t,int y0,int yControl1,int yControl2,int y1){
            float ytemp = (1 - t) * (1 - t) * (1 - t) * y0 +
                    3 * t * (1 - t) * (1 - t) * yControl1 +
                    3 * t * t * (1 - t) * yControl2 +
                    t * t * t * y1;
            return (int) ytemp;
        }

        @Override
        public Point evaluate(float t, Point startValue,Point endValue) {
            int x,y;
            int x0 = startValue.x;
            int y0 = startValue.y;
            int x1 = endValue.x;
            int y1 = endValue.y;
            if(this.controlPoint2 == null) {
                x = quadToX(t,x0,this.controlPoint1.x,x1);
                y = quadToY(t,y0,this.controlPoint1.y,y1);
                return new Point(x,y);
            } else {
                x = cubicToX(t,x0,this.controlPoint1.x,this.controlPoint2.x,x1);
                y = cubicToY(t,y0,this.controlPoint1.y,this.controlPoint2.y,y1);
                return new Point(x,y);
            }
        }
    }
}

/*
 * Flies a 35dp square image from a start point to an end point along a quadratic Bezier curve over
 * 600 ms, then removes it from its parent. Callers set both points and then call startAnimation.
 * During the flight, BezierEvaluator produces a Point for each frame and onAnimationUpdate moves
 * the view there.
 */
package com.ixraro.zzb.selfview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

/**
 * @描述：礼物飞行的自定义view
 */

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BcGiftView extends ImageView implements ValueAnimator.AnimatorUpdateListener{

    public Point startPoint,endPoint;
    public Context context;

    public BcGiftView(Context context) {
        super(context);
        setContext(context);
    }

    public final void setContext(Context context){
        this.context = context;
    }

    /**
     * Moves the view to the animated point on every animation tick
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Point point = (Point) animation.getAnimatedValue();
        setX(point.x);
        setY(point.y);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);//画自己
    }

    public static float dpToPx(float dp, Context context){
        // Scales by densityDpi/160, so at 320 dpi 35dp becomes 70px.
        return dp * ((float)context.getResources().getDisplayMetrics().densityDpi/ DisplayMetrics.DENSITY_DEFAULT );
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the view is always this fixed square.
        int size = (int)dpToPx(35,context);
        setMeasuredDimension(size,size);
    }

    public void setEndPosition(Point point) {
        endPoint = point;
    }

    public void setStartPosition(Point point) {
        // Changes the caller's Point in place, raising it 10px, and keeps that same object as the
        // start.
        point.y = point.y-10;
        startPoint = point;
    }

    public void startAnimation() {
        // Without both points the call does nothing and no animation starts.
        if(startPoint == null || endPoint == null){
            return;
        }
        // 二阶贝塞尔曲线的控制点
        int x_offset = (startPoint.x + endPoint.x) /2;
        // The control point sits midway in x and 200dp above the start; start (100,500) and end
        // (300,500) at 160 dpi give control (200,300).
        int y_offset = (int)(startPoint.y - dpToPx(200,context));

        Point animPoint = new Point(x_offset,y_offset);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(animPoint), startPoint, endPoint);
        valueAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) this);
        valueAnimator.setDuration(600);
        valueAnimator.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    super.onAnimationEnd(animation);
                    ViewGroup vg = (ViewGroup)getParent();
                    // The view removes itself from its parent when the flight ends; the
                    // surrounding catch keeps a failure in this cleanup from propagating out of
                    // the callback.
                    vg.removeView(BcGiftView.this);

                    setDrawingCacheEnabled(true);
                    Bitmap bitmap = getDrawingCache();//获取当前绘制的视图
                    bitmap.recycle();//释放
                    setImageBitmap(null);//设置图片为空，去除强引用
                }catch (Exception e){

                }

            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());//一开始慢，运动中间会过程加速，结束后减速
        valueAnimator.start();
    }

    /**
     * 自定义一个属于动画，动画的值是通过计算产生
     */
    public class BezierEvaluator implements TypeEvaluator<Point> {
        public Point controlPoint;
        public BezierEvaluator(Point controlPoint) {
            this.controlPoint = controlPoint;
        }
        @Override
        public Point evaluate(float t, Point startValue, Point endValue) {
            // Quadratic Bezier blend: at t=0.5 with start (100,500), control (200,300) and end
            // (300,500), x=25+100+75=200 and y=125+150+125=400.
            int x = (int)((1-t)*(1-t)*startValue.x + 2*t*(1-t)*controlPoint.x +t*t*endValue.x);
            int y = (int)((1-t)*(1-t)*startValue.y + 2*t*(1-t)*controlPoint.y +t*t*endValue.y);
            return new Point(x,y);
        }
    }

}

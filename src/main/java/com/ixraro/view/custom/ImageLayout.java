/*
 * FrameLayout holding an image view and an overlay container. Clickable hit areas are placed over
 * the image at positions given as ratios of the layout's size, and a tap on one reports its index
 * to OnPointClickListener. setPoints must be called before loadImage's posted task runs, since
 * layoutPoints iterates the list. getDisplayMatrix combines baseMatrix and suppMatrix into one
 * reused matrix.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.zzb.R;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

public class ImageLayout extends FrameLayout implements View.OnClickListener {

    public Context context;
    public ImageView imageView;
    public FrameLayout pointContainer;

    /**
     * Read by layoutPoints, which also writes the computed pixel fields back into each entry.
     */
    public ArrayList<PointInfo> points;
    public OnPointClickListener listener;

    //基本缩放矩阵
    public final Matrix baseMatrix = new Matrix();
    //当前缩放矩阵
    public final Matrix displayMatrix = new Matrix();
    //用户缩放矩阵
    public final Matrix suppMatrix = new Matrix();

    public ImageLayout(@NonNull Context context) {
        this(context, null);
    }

    public ImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        new PointF();
        new RectF();
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_image_point, this);
        imageView = findViewById(R.id.pv_image);
        pointContainer = findViewById(R.id.fl_point);
    }

    /**
     * postConcat applies baseMatrix first and suppMatrix after it. The same displayMatrix instance
     * is returned every time, so each call overwrites what an earlier caller received.
     */
    public Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with an Integer index, as layoutPoints tags them, reach the listener;
        // other views are ignored.
        if (v.getTag() instanceof Integer) {
            int index = (int) v.getTag();
            if (listener != null) {
                listener.onPointClick(index);
            }
        }
    }

    public void loadImage(int width, int height, @DrawableRes int res) {
        // Posting defers the work until after layout, so getMeasuredWidth and getMeasuredHeight
        // hold real sizes when the points are placed.
        post(() -> {
            Glide.with(context).load(res).into(imageView);
            layoutPoints(getMeasuredWidth(), getMeasuredHeight());
        });
    }

    public final void layoutPoints(int width, int height) {
        // Clearing first stops repeated calls from stacking duplicate hit areas.
        pointContainer.removeAllViews();
        for (int i = 0; i < points.size(); i++) {
            PointInfo info = points.get(i);
            // Example: xRatio 0.25 and widthRatio 0.1 on an 800 px wide layout give left 200 and
            // width 80. Sizes are truncated by the int cast.
            info.left = info.xRatio * width;
            info.top = info.yRatio * height;
            info.width = (int) (info.widthRatio * width);
            info.height = (int) (info.heightRatio * height);
            // No drawable is set, so each view acts as a transparent tap target whose tag is its
            // index in points.
            ImageView image = new ImageView(context);
            image.setTag(i);
            LayoutParams params = new LayoutParams(info.width, info.height);
            params.leftMargin = (int) info.left;
            params.topMargin = (int) info.top;
            image.setOnClickListener(this);
            pointContainer.addView(image, params);
        }
    }

    private void setImageViewMatrix(Matrix matrix) {
        if (imageView != null) {
            imageView.setImageMatrix(matrix);
        }
    }

    public void setPoints(ArrayList<PointInfo> points) {
        this.points = points;
    }

    public void setListener(OnPointClickListener listener) {
        this.listener = listener;
    }

    public interface OnPointClickListener {
        void onPointClick(int position);
    }

    /**
     * The four ratio fields are input. left, top, width and height are overwritten with pixel
     * values on every layoutPoints call.
     */
    public static class PointInfo {
        public double xRatio;    //x位置
        public double yRatio;    //y位置
        public double widthRatio; //x占的位置宽度
        public double heightRatio; //y占的位置高度

        public double left;
        public double top;
        public int width;
        public int height;
    }
}

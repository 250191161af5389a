/*
 * Shows one drawable through an image matrix built from two parts: baseMatrix fits the whole
 * picture centred in the view, and suppMatrix holds the user's zoom and pan on top of it. Pinch,
 * double tap and drag edit suppMatrix, and every edit goes through applyMatrix. applyMatrix joins
 * the two parts into drawMatrix, pulls the picture back so no gap is left at an edge, and hands
 * the result to the view. A new drawable, a new resource or a new view size rebuilds baseMatrix
 * and clears the user's changes. Taps and long presses reach the stored listeners through the
 * gesture detector, not through the view's own click handling.
 */
package com.ixraro.asmack.imgscale;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import unnamed.DoubleCheckListener;

/**
 * 可双指缩放、拖动的图片：图片先按比例完整显示在中间，双击在 1 倍和 2.5 倍之间切换
 * （设置了双击回调时改为通知回调）
 */
public class PhotoView extends ImageView {

    /**
     * Upper bound of getScale for pinch zoom; the lower bound is 1, the fitted size.
     */
    public static final float MAX_SCALE = 4f;
    public static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * Fit-to-view transform of the image; only resetMatrix sets it.
     */
    public final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix; its scale is what getScale reports.
     */
    public final Matrix suppMatrix = new Matrix();
    /**
     * baseMatrix followed by suppMatrix, the matrix the image is drawn with.
     */
    public final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array that getScale fills on each call.
     */
    public final float[] values = new float[9];
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public DoubleCheckListener doubleCheckListener;
    public OnClickListener clickListener;
    public OnLongClickListener longClickListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Goes to the superclass directly, since the overridden setScaleType below ignores every
        // call.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Clamps the step so the product stays in [1, MAX_SCALE]: at scale 3 a factor of
                // 1.5 would give 4.5, so it becomes 4/3 and the result is exactly 4.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Runs only once the double-tap timeout has passed without a second tap, so a double
            // tap does not also count as a click.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(PhotoView.this);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleCheckListener != null) {
                    doubleCheckListener.onDoubleCheck();
                    return true;
                }
                // The 1.01 margin absorbs float error after zooming back. At scale 1 the target is
                // 2.5 and the factor 2.5; at 1.8 the target is 1 and the factor about 0.556,
                // scaled around the tap point.
                float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoView.this);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the fitted size there is nothing to pan, and returning false leaves the drag
                // unconsumed.
                if (getScale() <= 1.01f) {
                    return false;
                }
                // Scroll distances are the last position minus the new one, so they are negated to
                // move the picture with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnCustomDoubleCheck(DoubleCheckListener listener) {
        this.doubleCheckListener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        this.longClickListener = l;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 始终用矩阵显示
    }

    /** 当前相对于完整显示时的缩放倍数 */
    public float getScale() {
        suppMatrix.getValues(values);
        // Length of the first matrix column, which stays correct if the matrix ever carries
        // rotation; with plain scaling it equals the x scale.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new image starts fitted again with no zoom.
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is rebuilt when the size changes.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture the view behaves like a plain ImageView.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, asks the parent not to take over the gesture until the finger lifts; on
        // ACTION_UP the request is released.
        if (getScale() > 1.01f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
        }
        // All events are consumed so the detectors see the whole gesture.
        return true;
    }

    public void resetMatrix() {
        if (suppMatrix == null || baseMatrix == null || drawMatrix == null) {
            // 父类构造期间字段尚未初始化，尺寸变化时会再次重置
            return;
        }
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        suppMatrix.reset();
        baseMatrix.reset();
        // With no picture, a view of size 0 or a drawable without intrinsic size there is nothing
        // to fit, so both matrices stay identity.
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            applyMatrix();
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, vw, vh);
        // CENTER scales uniformly to fit inside the view and centres the result: a 2000x1000
        // picture in a 1000x1000 view gets scale 0.5 and is moved down 250.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /** 限制平移范围后生效 */
    public void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            // Maps the image bounds through the combined matrix to find where the picture lands on
            // screen.
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            int vw = getWidth();
            int vh = getHeight();
            // A picture narrower than the view is centred: width 800 in a 1000 view at left 50
            // gives dx 50, landing at left 100. A wider one is only moved when an edge has pulled
            // inside the view.
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            // The correction is stored in suppMatrix so later gestures start from the corrected
            // position, and drawMatrix is rebuilt to include it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        setImageMatrix(drawMatrix);
    }
}

/*
 * Draws the image clipped to a rounded rectangle that fills the view. draw opens a layer and
 * paints an opaque white rounded rectangle as the mask. It then opens a second layer whose SRC_IN
 * paint keeps image pixels only where the mask is, and the two restores composite the layers in
 * that order. The mask rectangle is sized in onLayout and stays empty before the first layout.
 */
package com.ixraro.topic.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

	public final RectF rect;
	public float radius;

	public final Paint imagePaint;
	public final Paint maskPaint;

	public RoundCornerImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		rect = new RectF();
		radius = 5f;

		imagePaint = new Paint();
		maskPaint = new Paint();
		initPaints();
	}

	public final void initPaints() {
		imagePaint.setAntiAlias(true);
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		maskPaint.setAntiAlias(true);
		maskPaint.setColor(0xffffffff);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The default of 5 is scaled from dp to pixels here, but setRectAdius stores its argument
		// unscaled, as pixels.
		radius = radius * dm.density;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(rect, radius, radius, maskPaint);
		canvas.saveLayer(rect, imagePaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
		canvas.restore();
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = getWidth();
		int height = getHeight();
		rect.set(0, 0, width, height);
	}

	public void setRectAdius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public RoundCornerImageView(Context context) {
		super(context);
		rect = new RectF();
		radius = 5f;

		imagePaint = new Paint();
		maskPaint = new Paint();
		initPaints();
	}
}

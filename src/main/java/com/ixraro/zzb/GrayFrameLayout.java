/*
 * A FrameLayout that draws itself and all of its children in grayscale by routing drawing through
 * an offscreen layer whose paint has a zero-saturation color filter.
 */
package com.ixraro.zzb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GrayFrameLayout extends FrameLayout
{
	public Paint	grayPaint	= new Paint();
	public GrayFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ColorMatrix cm = new ColorMatrix();  
		// A saturation of 0 maps every color to a gray of matching luminance, and the filter is
		// built once for all draws.
		cm.setSaturation(0);  
		grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));  

	}
	
	@Override
	public void dispatchDraw(Canvas canvas)
	{
		
		canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);  
		super.dispatchDraw(canvas);  
		canvas.restore();  
	}
	@Override
	public void draw(Canvas canvas)
	{
		// View.draw calls dispatchDraw, so children pass through two nested layers; desaturating
		// twice gives the same gray.
		canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);  
		super.draw(canvas);  
		canvas.restore();  
	}
}

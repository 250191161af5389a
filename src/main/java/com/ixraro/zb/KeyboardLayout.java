/*
 * Infers soft-keyboard visibility from this layout's own height. The tallest bottom seen so far is
 * kept in lastHeight; a smaller bottom is read as the keyboard being shown, and a return to that
 * height as it closing. Two optional listeners are notified: sizeListener gets a boolean only when
 * the state flips, while stateListener gets codes -1, -3 and -2.
 */
package com.ixraro.zb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardLayout extends RelativeLayout
{
	public interface KeyboardStateListener
	{
		void onKeyboardState(int state);
	}

	public KeyboardStateListener stateListener;
	public boolean keyboardShown = false;
	public boolean laidOut = false;
	public int lastHeight = 0;
	
	protected KeyboardLayout()
	{
		super(null);
	}

	public KeyboardLayout(Context context)
	{
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/** Told when the soft keyboard opens (true) or closes (false). */
	public interface OnSizeChangedListener
	{
		void onKeyboardStateChanged(boolean isVisible);
	}

	public OnSizeChangedListener sizeListener;

	public void setOnSizeChangedListener(OnSizeChangedListener listener)
	{
		sizeListener = listener;
	}

	@Override 
	public void onLayout(boolean changed, int left, int top,int right,  int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		
		// The first layout records the baseline height and reports -1 to stateListener.
		if (!laidOut)
		{
			laidOut = true;
			lastHeight = bottom;

			if (stateListener != null)
				stateListener.onKeyboardState(-1);
		}
		else
		{
			if (lastHeight < bottom) lastHeight = bottom;//布局变高时更新lastHeight
		}
		
		// Example: with a baseline of 1920 and a new bottom of 1100, the keyboard counts as shown.
		// sizeListener gets true once, but -3 is sent on every layout while the view stays
		// shorter. When the bottom is back at 1920, the block below reports hidden (false and -2).
		if (laidOut && lastHeight > bottom)
		{
			if (!keyboardShown && sizeListener != null)
				sizeListener.onKeyboardStateChanged(true);
			keyboardShown = true;

			if (stateListener != null)
			stateListener.onKeyboardState(-3);
		}
		
		if (laidOut && keyboardShown && lastHeight == bottom)
		{
			keyboardShown = false;
			if (sizeListener != null)
				sizeListener.onKeyboardStateChanged(false);
			
			if (stateListener != null)
			stateListener.onKeyboardState(-2);
		} 
	}
	
	public void setOnkbdStateListener(KeyboardStateListener listener)
	{
		stateListener = listener;
	}
}

/*
 * An EditText that tells an optional listener when the Back key is released, catching it before
 * the input method sees it.
 */
package com.ixraro.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class TextEditTextView extends EditText {
	public KeyBoardHideListener keyBoardHideListener;

	public interface KeyBoardHideListener {
		void onKeyBoardHide(int keyCode, KeyEvent event);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Back key released while the soft keyboard is up: the keyboard is being hidden
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// The superclass still runs, but its result is ignored; returning false leaves the
			// event unconsumed so the input method still receives it.
			super.onKeyPreIme(keyCode, event);
			if (this.keyBoardHideListener != null) {
				this.keyBoardHideListener.onKeyBoardHide(keyCode, event);
			}
			return false;
		}

		return super.onKeyPreIme(keyCode, event);
	}

	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setOnKeyBoardHideListener(KeyBoardHideListener listener) {
		this.keyBoardHideListener = listener;
	}

	protected TextEditTextView() {
		super(null);
	}

	public TextEditTextView(Context context) {
		super(context);
	}

	public TextEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

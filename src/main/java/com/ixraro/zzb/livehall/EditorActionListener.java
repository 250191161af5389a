/*
 * Turns the keyboard's search key into the same search the button starts.
 */
package com.ixraro.zzb.livehall;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** XiuChangSearch's keyboard search action: searches like the search button. */
class EditorActionListener implements TextView.OnEditorActionListener {
	final XiuChangSearch screen;

	EditorActionListener(XiuChangSearch screen) {
		this.screen = screen;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other IME actions return false so their default handling still runs.
		if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
		// Reuses SearchClickListener so the keyboard and the button share one search path.
		new SearchClickListener(screen).onClick(v);
		return true;
	}
}

/*
 * Keeps the search button in step with the field. The button is shown while the trimmed text is
 * non-empty, and is hidden with the hint reset when the field is empty or holds only spaces; only
 * onTextChanged does any work.
 */
package com.ixraro.zzb.livehall;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** XiuChangSearch's field watcher: the search button shows only while the field has text. */
class SearchTextWatcher implements TextWatcher {
	final XiuChangSearch screen;

	SearchTextWatcher(XiuChangSearch screen) {
		this.screen = screen;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().trim().length() > 0) {
			screen.searchButton.setVisibility(View.VISIBLE);
		} else {
			screen.searchText.setHint("请输入主播昵称或ID");
			screen.searchButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

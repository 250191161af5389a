/*
 * Starts a fresh search from the search button. Taps are ignored while a request runs, a blank
 * field only shows a toast, and otherwise the trimmed text becomes the keyword for startSearch.
 */
package com.ixraro.zzb.livehall;

import android.view.View;

import unnamed.ToastUtil;

/** XiuChangSearch's search button: a new search of the field's text from page 1. */
class SearchClickListener implements View.OnClickListener {
	final XiuChangSearch screen;

	SearchClickListener(XiuChangSearch screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (screen.searching) return;
		screen.hideKeyboard();
		String text = screen.searchText.getText().toString().trim();
		if (text.length() == 0) {
			ToastUtil.show("请输入搜索内容");
			return;
		}
		screen.keyword = text;
		screen.page = 1;
		// Clearing both flags makes SearchTask treat this as a first search, so it shows the
		// loading view and replaces the rows.
		screen.loading = false;
		screen.refreshing = false;
		screen.startSearch();
	}
}

/*
 * Re-runs XiuChangSearch's last keyword from page 1 when the list is pulled down.
 */
package com.ixraro.zzb.livehall;

import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import unnamed.NetworkUtil;
import unnamed.ToastUtil;

/** XiuChangSearch's pull-to-refresh: searches the last keyword again from page 1. */
class RefreshListener implements PullToRefreshListView.OnRefreshListener {
	final XiuChangSearch screen;

	RefreshListener(XiuChangSearch screen) {
		this.screen = screen;
	}

	@Override
	public void onRefresh() {
		if (!NetworkUtil.isNetworkAvailable(screen)) ToastUtil.show(R.string.NoteNetwork);
		// Skips the search while one is running, before any keyword exists, or when offline, but
		// still ends the refresh so the list leaves its refreshing state.
		if (screen.searching || screen.keyword == null || !NetworkUtil.isNetworkAvailable(screen)) {
			screen.resultList.onRefreshComplete();
			return;
		}
		// The flags and page 1 are set before startSearch, so the results replace the list instead
		// of being appended.
		screen.refreshing = true;
		screen.loading = false;
		screen.page = 1;
		screen.startSearch();
	}
}

/*
 * Loads XiuChangSearch's next result page, unless offline, a search is running, or every row is
 * already loaded.
 */
package com.ixraro.zzb.livehall;

import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;

import unnamed.NetworkUtil;
import unnamed.ToastUtil;

/** XiuChangSearch's load-more: the next page while the total has rows beyond the pages loaded. */
class LoadMoreListener implements PullRefreshAndLoadMoreListView.OnLoadMoreListener {
	final XiuChangSearch screen;

	LoadMoreListener(XiuChangSearch screen) {
		this.screen = screen;
	}

	@Override
	public void onLoadMore() {
		if (!NetworkUtil.isNetworkAvailable(screen)) {
			ToastUtil.show(R.string.NoteNetwork);
			screen.resultList.onLoadMoreComplete(true);
		} else if (screen.searching || screen.totalCount <= screen.page * screen.pageSize) {
			screen.resultList.onLoadMoreComplete(false);
		} else {
			// The page number and flags are set before startSearch, so the search runs for the new
			// page as a load-more, not a refresh.
			screen.page++;
			screen.loading = true;
			screen.refreshing = false;
			screen.startSearch();
		}
	}
}

/*
 * Runs one anchor search off the main thread and writes the outcome into XiuChangSearch's shared
 * fields. onPreExecute sets searching, which the click listener checks to drop repeat taps.
 * doInBackground sends keyword, page and pageSize through RoomApi.searchRooms. onPostExecute ends
 * both list indicators, clears all three flags and fills or empties the list. The caller must set
 * keyword, page, loading and refreshing before executing.
 */
package com.ixraro.zzb.livehall;

import android.os.AsyncTask;
import android.view.View;

import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.cxgbean.CxgParams;
import com.ixraro.zzb.cxgbean.CxgSearchBeen;

import deer.milu.freejava.bean.MNameValuePair;

import java.util.ArrayList;
import java.util.List;

import unnamed.RoomApi;
import unnamed.ToastUtil;

/**
 * XiuChangSearch's request: one page of the anchors matching the keyword. Load-more appends, a
 * first search or refresh replaces the rows; ret 27 carries the rows and the total.
 */
class SearchTask extends AsyncTask<Void, Void, AtomRetBean> {
	final XiuChangSearch screen;

	SearchTask(XiuChangSearch screen) {
		this.screen = screen;
	}

	@Override
	protected void onPreExecute() {
		screen.searching = true;
		// Only a first search shows the full-screen loading view, since load-more and
		// pull-to-refresh already show their own list indicators.
		if (!screen.loading && !screen.refreshing) {
			screen.errorOrLoadingView.setVisibility(View.VISIBLE);
			screen.progressBar.setVisibility(View.VISIBLE);
			screen.loadingText.setText("正在搜索");
		}
	}

	@Override
	protected AtomRetBean doInBackground(Void... params) {
		List<MNameValuePair> pairs = CxgParams.initParam(screen.clientType);
		pairs.add(new MNameValuePair("keyword", screen.keyword));
		pairs.add(new MNameValuePair("pageNum", "" + screen.page));
		pairs.add(new MNameValuePair("pageSize", "" + screen.pageSize));
		return RoomApi.searchRooms(pairs);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(AtomRetBean result) {
		screen.resultList.onRefreshComplete();
		screen.resultList.onLoadMoreComplete(true);
		// loading is read before the flags are reset below, because it decides whether a failure
		// hides the list and whether rows are appended.
		boolean more = screen.loading;
		screen.searching = screen.loading = screen.refreshing = false;
		if (result == null || result.getRet() != 27) {
			// A failed load-more keeps the rows already shown; only a first search or a refresh
			// swaps the list for the error text.
			if (!more) {
				screen.resultList.setVisibility(View.GONE);
				screen.errorOrLoadingView.setVisibility(View.VISIBLE);
				screen.progressBar.setVisibility(View.GONE);
				screen.loadingText.setText("搜索失败，请重试");
			}
			if (result != null && result.getMsg() != null) ToastUtil.show(result.getMsg());
			return;
		}
		screen.totalCount = result.getExtraid();
		// Example: a page 2 load-more adds its rows after page 1's, while a refresh or a new
		// keyword clears the rows first.
		if (!more) screen.results.clear();
		ArrayList<CxgSearchBeen> rows = (ArrayList<CxgSearchBeen>) result.getStrewObj();
		// A null row list adds nothing, but the adapter is still notified and the empty check
		// below still runs.
		if (rows != null) screen.results.addAll(rows);
		screen.adapter.notifyDataSetChanged();
		boolean empty = screen.results.isEmpty();
		screen.resultList.setVisibility(empty ? View.GONE : View.VISIBLE);
		screen.errorOrLoadingView.setVisibility(empty ? View.VISIBLE : View.GONE);
		screen.progressBar.setVisibility(View.GONE);
		if (empty) screen.loadingText.setText("未找到您搜索的主播");
	}
}

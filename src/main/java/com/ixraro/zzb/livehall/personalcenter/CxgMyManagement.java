/*
 * Lists the live rooms the user manages, one page at a time, and opens a room when it is tapped.
 * onCreate reads clientType, builds the views and starts the first load through LoadRoomsTask,
 * which calls RoomApi.getManagedRooms off the main thread. Pull-to-refresh, load-more and a tap on
 * the error panel all change pageNum and the isRefreshing and isLoadingMore flags before calling
 * loadRooms. onPostExecute reads those flags to decide whether to replace or append rows and which
 * empty or error panel to show, then clears them.
 */
package com.ixraro.zzb.livehall.personalcenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgParams;
import com.ixraro.zzb.cxgbean.CxgSearchBeen;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import deer.milu.freejava.bean.MNameValuePair;

import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkUtil;
import unnamed.IntentNavigator;
import unnamed.RoomListAdapter;
import unnamed.StringUtil;
import unnamed.RoomApi;
import unnamed.ToastUtil;

public class CxgMyManagement extends BaseActivity implements
		RoomListAdapter.OnRoomActionListener {

	public String clientType;
	public int pageNum = 1;
	public int pageSize = 20;

	public boolean isRefreshing = false;
	public boolean isLoadingMore = false;

	public ArrayList<CxgSearchBeen> rooms;

	public RoomListAdapter adapter;
	public PullRefreshAndLoadMoreListView listView;
	public int totalCount;

	public View errorView;
	public ProgressBar loadingProgress;
	public RelativeLayout searchLayout;
	public TextView loadingText;
	public boolean loadFailed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The adapter shares this list, so it must exist before initViews, and later clear and
		// addAll calls plus notifyDataSetChanged are what update the screen.
		rooms = new ArrayList<CxgSearchBeen>();

		readIntentParams();

		layoutId = R.layout.layout_cxg_search;
		pageTitle = titleText = "我管理的直播间";

		super.onCreate(savedInstanceState);

		// Runs after super.onCreate, which gets the layoutId set just above.
		initViews();
		initListeners();

		// Both flags are still false here, so the task treats this as a first load: it shows the
		// loading panel and replaces the rows.
		loadRooms();
	}

	public final void loadRooms() {
		// The task reads pageNum, pageSize and clientType only when doInBackground runs, so
		// callers set them before calling this.
		new LoadRoomsTask().execute();
	}

	public final void readIntentParams() {
		Intent intent = getIntent();
		clientType = intent.getStringExtra("clientType");
	}

	public final void initViews() {
		searchLayout = (RelativeLayout) findViewById(R.id.ll_editSearch);
		searchLayout.setVisibility(View.GONE);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_search);
		listView.setVisibility(View.GONE);
		errorView = findViewById(R.id.ic_errorOrLoading);
		loadingProgress = (ProgressBar) findViewById(R.id.pb_loading);
		loadingText = (TextView) findViewById(R.id.loadingText);

		errorView.setVisibility(View.GONE);
		loadingText.setText("正在搜索");

		int screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();

		adapter = new RoomListAdapter(this, rooms, screenWidth);
		adapter.setOnRoomActionListener(this);
		listView.setAdapter(adapter);
	}

	public final void initListeners() {
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// When offline, the spinner is closed and no request is sent.
				if (!NetworkUtil.isConnected(CxgMyManagement.this)) {
					ToastUtil.show(R.string.NoteNetwork);
					listView.onRefreshComplete();
					return;
				}
				isRefreshing = true;
				isLoadingMore = false;
				// A refresh restarts at page 1, and because isLoadingMore is false the result
				// replaces the rows instead of appending.
				pageNum = 1;
				loadRooms();
			}
		});

		listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (!NetworkUtil.isConnected(CxgMyManagement.this)) {
					ToastUtil.show(R.string.NoteNetwork);
					listView.onLoadMoreComplete(true);
					return;
				}
				// More pages exist only while the server total exceeds the rows the loaded pages
				// cover; with totalCount 45 and pageSize 20, pageNum 1 (20) and 2 (40) go on to
				// load, while pageNum 3 (60) shows the all-loaded toast.
				if (totalCount > pageNum * pageSize) {
					pageNum++;
					isRefreshing = false;
					isLoadingMore = true;
					loadRooms();
				} else {
					ToastUtil.show("已加载全部数据");
					listView.onLoadMoreComplete(false);
				}
			}
		});

		errorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetworkUtil.isConnected(CxgMyManagement.this)) {
					ToastUtil.show(R.string.NoteNetwork);
					listView.onLoadMoreComplete(true);
					return;
				}
				// A tap reloads only after a failed first load; during loading or in the no-rooms
				// state loadFailed is false, so the tap does nothing.
				if (loadFailed) {
					pageNum = 1;
					isRefreshing = false;
					isLoadingMore = false;
					loadRooms();
				}
			}
		});
	}

	public class LoadRoomsTask extends AsyncTask<Void, Void, AtomRetBean> {

		@Override
		public AtomRetBean doInBackground(Void... params) {
			try {
				// Any exception while building the request or calling the API yields null, which
				// onPostExecute handles as a failure.
				List<MNameValuePair> keys = CxgParams.initParam(clientType);
				keys.add(new MNameValuePair("pageNum", "" + pageNum));
				keys.add(new MNameValuePair("pageSize", "" + pageSize));
				return RoomApi.getManagedRooms(keys);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(AtomRetBean result) {
			super.onPostExecute(result);
			// Both indicators are closed, whichever gesture started the task.
			listView.onRefreshComplete();
			listView.onLoadMoreComplete(true);
			// A ret of 27 is the only path that reads data; getExtraid supplies the total that the
			// load-more check compares against.
			if (result != null && result.getRet() == 27) {
				ArrayList<CxgSearchBeen> searchBeens = (ArrayList<CxgSearchBeen>) result
						.getStrewObj();
				totalCount = result.getExtraid();
				if (searchBeens != null && searchBeens.size() > 0) {
					// A first load or a refresh replaces the rows, and only load-more appends.
					if (!isLoadingMore) {
						rooms.clear();
					}
					rooms.addAll(searchBeens);
					adapter.notifyDataSetChanged();
					if (listView.getVisibility() == View.GONE) {
						listView.setVisibility(View.VISIBLE);
					}
					errorView.setVisibility(View.GONE);
				} else {
					// An empty page during refresh or load-more keeps the current rows; after
					// load-more, pageNum stays at the page that was just requested.
					if (isLoadingMore || isRefreshing) {
						errorView.setVisibility(View.GONE);
						if (isRefreshing) {
							// Resets pageNum to the ceiling of rows over pageSize, at least 1; 45
							// rows give (45+19)/20 = 3.
							pageNum = Math.max(1, (rooms.size() + pageSize - 1) / pageSize);
						}
					} else {
						// An empty first load shows the not-a-manager text; loadFailed stays
						// false, so tapping the panel does not reload.
						errorView.setVisibility(View.VISIBLE);
						loadingProgress.setVisibility(View.GONE);
						loadingText.setText("您还未成为直播间的管理员\n请向主播申请");
					}

					if (StringUtil.isNotEmpty(result.getMsg())) {
						ToastUtil.show(result.getMsg());
					}
				}

			} else {

				// A failure during refresh or load-more keeps the current rows, and the page number
				// goes back to the last page they hold. Only a first load shows the retry text and
				// arms loadFailed.
				if (isLoadingMore || isRefreshing) {
					errorView.setVisibility(View.GONE);
					// A load-more for page 3 that fails with 40 rows held sets pageNum to
					// (40+19)/20 = 2, so the next load-more asks for page 3 again.
					pageNum = Math.max(1, (rooms.size() + pageSize - 1) / pageSize);
				} else {
					errorView.setVisibility(View.VISIBLE);
					loadingProgress.setVisibility(View.GONE);
					loadFailed = true;
					loadingText.setText("数据加载失败，点击重新加载");
				}
				if (result != null) {
					if (StringUtil.isNotEmpty(result.getMsg())) {
						ToastUtil.show(result.getMsg());
					}
				}
			}
			// Clearing both flags means the next task counts as a first load unless a listener
			// sets them again.
			isLoadingMore = false;
			isRefreshing = false;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Cleared at each start and set again only when a first load fails.
			loadFailed = false;
			// The loading panel is shown only for a first load or a retry; refresh and load-more
			// rely on the list's own indicators.
			if (!isLoadingMore && !isRefreshing) {
				errorView.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				loadingText.setText("正在加载");
			}
		}

		@Override
		public void onCancelled() {
			cancel(true);
			super.onCancelled();
		}
	}

	@Override
	public void onItemClick(CxgSearchBeen room) {

		// Both adapter callbacks lead to the same room entry.
		enterRoom(room.getAnchorUid(), room.getCuteNumber(),
				room.getRoomCapacity());
	}

	@Override
	public void onItemEnter(CxgSearchBeen room) {

		enterRoom(room.getAnchorUid(), room.getCuteNumber(),
				room.getRoomCapacity());
	}

	public void enterRoom(long anchorUid, long roomNumber, int type) {
		// When offline, only a toast is shown and no navigation happens.
		if (!NetworkUtil.isConnected(this)) {
			ToastUtil.show(R.string.NoteNetwork);
			return;
		}

		IntentNavigator.toLiveRoom(this, anchorUid, roomNumber);

	}
}

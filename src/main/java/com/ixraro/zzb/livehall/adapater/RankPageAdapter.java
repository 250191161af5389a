/*
 * Backs a ViewPager of list pages for a live room's rankings. pageType selects the page set: one
 * list page per tab for rank or naming lists, or a single page for PK records or PK scores, each
 * with a clickable loading footer. selectTab cancels any running task, stores tabIndex, and either
 * reuses the RankListAdapter cached for that tab or starts the matching AsyncTask. Each task
 * fetches through RoomApi off the main thread and passes its result to a show method, which fills
 * the page at pageViews.get(tabIndex) and sets the footer. The loading flag, the four task fields
 * and tabAdapters are shared by tasks, click handlers and selectTab. Rank rows can open a
 * confirmation dialog that moves to another live room.
 */
package com.ixraro.zzb.livehall.adapater;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgRankBeen;
import com.ixraro.zzb.cxgbean.CxgRankListBeen;
import com.ixraro.zzb.cxgbean.CxgScoreBean;
import com.ixraro.zzb.cxgbean.CxgScoreListBean;
import com.ixraro.zzb.livehall.MainVideoActivity;
import com.ixraro.zzb.selfview.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.IntentNavigator;
import unnamed.JsonConverter;
import unnamed.PkScoreAdapter;
import unnamed.RankListAdapter;
import unnamed.RoomApi;
import unnamed.ToastUtil;
import unnamed.TypeHolder;

public class RankPageAdapter extends PagerAdapter {
	public Context context;
	/**
	 * One inflated page per tab, looked up by tabIndex; for page types 33 and 44 it holds a single
	 * page, so only tabIndex 0 indexes it.
	 */
	public ArrayList<View> pageViews;
	public int pageType;
	public int tabIndex;
	public int pageCount;
	public long anchorId;
	public long currentMasterNo;
	public String endTime;
	public String startTime;
	public RankTask rankTask;
	public NamingTask namingTask;
	public PkRecordTask pkRecordTask;
	public ScoreTask scoreTask;
	/**
	 * Keyed "tab" plus tabIndex, e.g. "tab2"; only showRankPage and showNamingList fill it, and a
	 * present entry is how selectTab knows a tab already has data.
	 */
	public Map<String, RankListAdapter> tabAdapters;
	/**
	 * Starts true, so footer retry clicks are ignored until cancelTasks runs or a task finishes;
	 * each onPreExecute sets it and each onPostExecute or onCancelled clears it.
	 */
	public boolean loading = true;
	public Dialog jumpDialog;
	public TextView messageView;
	/**
	 * Kept in a field because the OK listener is created once with the first dialog and must read
	 * the latest target at click time.
	 */
	public long targetMasterNo;
	public RankSummaryListener summaryListener;

	/**
	 * Only builds the empty pages; no data is requested until selectTab is called.
	 */
	public RankPageAdapter(Context context, int pageType, long uid, int pages, long masterNo, int tab) {
		this.pageType = pageType;
		this.context = context;
		this.anchorId = uid;
		this.pageCount = pages;
		this.currentMasterNo = masterNo;
		initPages(tab);
	}

	/**
	 * Pages are prebuilt and kept in pageViews, so removing one only detaches it; instantiateItem
	 * re-adds the same View later.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		View vp = (View) object;
		container.removeView(vp);
		vp.destroyDrawingCache();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		try {
			((ViewPager) container).removeView((View) object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return pageCount;
	}
	
	public final void initPages(int tab) {
		// Rebuilt from scratch; a pageType outside the four handled values leaves pageViews empty
		// and no page can be shown.
		pageViews = new ArrayList<>();
		tabAdapters = new HashMap<String, RankListAdapter>();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// 11: rank pages, 22: naming pages, 33: PK record page, 44: PK score page
		if (pageType == 11) {
			addRankPages(inflater, tab);
		} else if (pageType == 22) {
			addNamingPages(inflater);
		} else if (pageType == 33) {
			addPkRecordPage(inflater);
		} else if (pageType == 44) {
			addPkScorePage(inflater);
		}
	}

	public final void addRankPages(LayoutInflater inflater, int tab) {
		// The list page size of 10 matches the page size RankTask requests and uses to compute the
		// next page number.
		for (int i = 0; i < pageCount; i++) {
			View pageView = inflater.inflate(R.layout.listview_cxgranking, null);
			final LoadListView lv = (LoadListView) pageView.findViewById(R.id.lv_cxgPaging);
			lv.setPageSize(10);
			View loadView = pageView.findViewById(R.id.LoadingView);
			loadView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The footer acts as a retry button: ignored while a load runs, otherwise any
					// unfinished task is cancelled and page 1 is reloaded with the spinner shown.
					if (!loading) {
						if (rankTask != null
								&& rankTask.getStatus() != AsyncTask.Status.FINISHED) {
							rankTask.cancel(true);
							rankTask = null;
						}
						rankTask = new RankTask(false);
						rankTask.execute();
					}
				}
			});

			// tab is the constructor argument, not the page index, so either every rank page gets
			// the jump listener or none does.
			if (tab == 2) {
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						StatService
								.onEvent(context, "xiu_anchorranklist", "直播间主播榜列表点击", 1);
						// ListView positions count header rows, so they are subtracted to index
						// the adapter's data.
						jumpToAnchor(position - lv.getHeaderViewsCount());
					}
				});
			}
			lv.setOnLoadListener(new LoadListView.OnLoadListener() {
				@Override
				public void onLoad() {
					// Scrolling to the end appends the next page; an unfinished previous request
					// is cancelled first so two results never append at once.
					if (rankTask != null
							&& rankTask.getStatus() != AsyncTask.Status.FINISHED) {
						rankTask.cancel(true);
						rankTask = null;
					}
					rankTask = new RankTask(true);
					rankTask.execute();
				}
			});

			pageViews.add(pageView);
		}
	}

	public final void jumpToAnchor(int position) {
		// Uses the adapter cached for the visible tab; a position outside its data is ignored
		// without a message.
		RankListAdapter adapter = tabAdapters.get("tab" + tabIndex);
		if (adapter == null) {
			ToastUtil.showToast("直播间跳转失败");
			return;
		}
		if (position >= 0 && adapter.getDataSize() > position) {
			CxgRankListBeen been = adapter.getRankItem(position);
			// With a room id set, the row is compared by masterId against the activity's value;
			// otherwise by masterNo against the number given to the constructor. A match shows a
			// toast instead of the dialog.
			if (MainVideoActivity.hasRoomId()) {
				if (been.masterId == MainVideoActivity.masterId) {
					ToastUtil.showToast("您已在当前直播间，无需切换");
					return;
				}
			} else {
				if (been.masterNo == currentMasterNo) {
					ToastUtil.showToast("您已在当前直播间，无需切换");
					return;
				}
			}
			showJumpDialog(been.nickName, been.masterNo, currentMasterNo);
		}
	}

	public final void addNamingPages(LayoutInflater inflater) {
		for (int i = 0; i < pageCount; i++) {
			View pageView = inflater.inflate(R.layout.listview_cxgranking, null);
			final LoadListView lv = (LoadListView) pageView.findViewById(R.id.lv_cxgPaging);
			// Naming lists arrive whole from one request, so loading more is turned off.
			lv.disableLoadMore();
			lv.setPageSize(10);
			View loadView = pageView.findViewById(R.id.LoadingView);
			loadView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!loading) {
						if (namingTask != null
								&& namingTask.getStatus() != AsyncTask.Status.FINISHED) {
							namingTask.cancel(true);
							namingTask = null;
						}
						namingTask = new NamingTask(false);
						namingTask.execute();
					}
				}
			});

			pageViews.add(pageView);
		}
	}

	/**
	 * PK records come as one list for the anchor, so a single page without load-more is built.
	 */
	public final void addPkRecordPage(LayoutInflater inflater) {
		View pageView = inflater.inflate(R.layout.listview_cxgranking, null);
		final LoadListView lv = (LoadListView) pageView.findViewById(R.id.lv_cxgPaging);
		lv.disableLoadMore();
		View loadView = pageView.findViewById(R.id.LoadingView);
		loadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!loading) {
					if (pkRecordTask != null
							&& pkRecordTask.getStatus() != AsyncTask.Status.FINISHED) {
						pkRecordTask.cancel(true);
						pkRecordTask = null;
					}
					pkRecordTask = new PkRecordTask(false);
					pkRecordTask.execute();
				}
			}
		});

		pageViews.add(pageView);
	}

	/**
	 * Same single-page setup as the record page, fed by ScoreTask.
	 */
	public final void addPkScorePage(LayoutInflater inflater) {
		View pageView = inflater.inflate(R.layout.listview_cxgranking, null);
		final LoadListView lv = (LoadListView) pageView.findViewById(R.id.lv_cxgPaging);
		lv.disableLoadMore();
		View loadView = pageView.findViewById(R.id.LoadingView);
		loadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!loading) {
					if (scoreTask != null
							&& scoreTask.getStatus() != AsyncTask.Status.FINISHED) {
						scoreTask.cancel(true);
						scoreTask = null;
					}
					scoreTask = new ScoreTask(false);
					scoreTask.execute();
				}
			}
		});

		pageViews.add(pageView);
	}

	public void selectTab(int tab) {
		// Cancelling first matters because the show methods read tabIndex when a result arrives; a
		// late result for the previous tab would otherwise be drawn on the new tab's page.
		cancelTasks();
		tabIndex = tab;
		RankListAdapter adapter = tabAdapters.get("tab" + tabIndex);
		// A cached tab is not fetched again; rank pages only re-report the summary stored on the
		// adapter. Record and score pages never cache, so they always fall to the fetch branch.
		if (adapter != null) {
			if (pageType == 11 && summaryListener != null) {
				summaryListener.onRankSummary(adapter.getRank(), adapter.getSum(), adapter.getUser());
			}
		} else {
			if (pageType == 11) {
				rankTask = new RankTask(false);
				rankTask.execute();
			} else if (pageType == 22) {
				namingTask = new NamingTask(false);
				namingTask.execute();
			} else if (pageType == 33) {
				pkRecordTask = new PkRecordTask(false);
				pkRecordTask.execute();
			} else if (pageType == 44) {
				scoreTask = new ScoreTask(false);
				scoreTask.execute();
			}
		}
	}

	/**
	 * Only unfinished tasks are cancelled and cleared; finished ones stay referenced. A cancelled
	 * AsyncTask runs onCancelled instead of onPostExecute, so no stale result is shown.
	 */
	public final void cancelTasks() {
		if (rankTask != null
				&& rankTask.getStatus() != AsyncTask.Status.FINISHED) {
			rankTask.cancel(true);
			rankTask = null;
		}
		if (namingTask != null
				&& namingTask.getStatus() != AsyncTask.Status.FINISHED) {
			namingTask.cancel(true);
			namingTask = null;
		}
		if (pkRecordTask != null
				&& pkRecordTask.getStatus() != AsyncTask.Status.FINISHED) {
			pkRecordTask.cancel(true);
			pkRecordTask = null;
		}
		if (scoreTask != null
				&& scoreTask.getStatus() != AsyncTask.Status.FINISHED) {
			scoreTask.cancel(true);
			scoreTask = null;
		}
		// Cleared here as well, so the footer accepts a retry even before a cancelled task's
		// onCancelled runs.
		loading = false;
	}

	public final void showRankPage(CxgRankBeen been, boolean more) {
		LoadListView lv = (LoadListView) pageViews.get(tabIndex).findViewById(
				R.id.lv_cxgPaging);
		// A null result means the request threw (doInBackground returns null), so the list footer
		// is hidden and, on a first load only, the retry state is shown.
		if (been != null) {
			ArrayList<CxgRankListBeen> list = been.list;
			if (list != null && list.size() > 0) {
				if (!more) {
					setFooterState(pageViews.get(tabIndex), 0);
				}
				ArrayList<CxgRankListBeen> listBeens = been.list;
				// The first non-empty result creates and caches the adapter with rank, sum and
				// user; when an adapter exists and more is false, the new rows are not applied and
				// the cached adapter stays.
				RankListAdapter adapter = tabAdapters.get("tab" + tabIndex);
				if (adapter == null) {
					if (pageType == 11 && !more && summaryListener != null) {
						summaryListener.onRankSummary(been.rank, been.sum, been.user);
					}
					adapter = new RankListAdapter(context, listBeens, 36,
							false);
					lv.setAdapter(adapter);
					adapter.setUser(been.user);
					adapter.setRank(been.rank);
					adapter.setSum(been.sum);
					tabAdapters.put("tab" + tabIndex, adapter);
				} else if (more) {
					adapter.addData(listBeens);
				}
				// The returned row count is reported so the list can judge whether more pages may
				// follow, e.g. 10 rows for a page size of 10.
				lv.setResultSize(listBeens.size());
				lv.finishLoadMore();
			} else {
				// An empty first page shows the empty-state footer; an empty appended page just
				// reports 0 rows and ends the load.
				if (!more) {
					setFooterState(pageViews.get(tabIndex), 3);
				} else {
					lv.setResultSize(0);
					lv.finishLoadMore();
				}
			}
		} else {
			lv.hideFooterView();
			if (!more) {
				setFooterState(pageViews.get(tabIndex), 2);
			}
		}
	}

	public final void showNamingList(ArrayList<CxgRankListBeen> list,
			boolean more) {
		LoadListView lv = (LoadListView) pageViews.get(tabIndex).findViewById(
				R.id.lv_cxgPaging);
		if (list != null) {
			// A fresh adapter replaces any earlier one each time; tab 2 passes true where the
			// others pass false.
			if (list.size() > 0) {
				RankListAdapter adapter;
				if (tabIndex == 2) {
					adapter = new RankListAdapter(context, list, 63, true);
				} else {
					adapter = new RankListAdapter(context, list, 63,
							false);
				}
				lv.setAdapter(adapter);
				tabAdapters.put("tab" + tabIndex, adapter);
				setFooterState(pageViews.get(tabIndex), 0);
			} else {
				setFooterState(pageViews.get(tabIndex), 3);
			}
		} else {
			lv.hideFooterView();
			if (!more) {
				setFooterState(pageViews.get(tabIndex), 2);
			}
		}
	}

	public final void showRecordList(ArrayList<CxgRankListBeen> list,
			boolean more) {
		LoadListView lv = (LoadListView) pageViews.get(tabIndex).findViewById(
				R.id.lv_cxgPaging);
		// The adapter is not cached, so each selection of this page fetches again.
		if (list != null) {
			if (list.size() > 0) {
				setFooterState(pageViews.get(tabIndex), 0);
				RankListAdapter adapter = new RankListAdapter(context,
						list, 99, false);
				lv.setAdapter(adapter);
			} else {
				setFooterState(pageViews.get(tabIndex), 3,
						"还没有人贡献PK值，快去打赏你喜欢的主播吧！");
			}
		} else {
			lv.hideFooterView();
			if (!more) {
				setFooterState(pageViews.get(tabIndex), 2,
						"还没有人贡献PK值，快去打赏你喜欢的主播吧！");
			}
		}
	}

	public final void showScoreList(CxgScoreBean bean,
			boolean more) {
		LoadListView lv = (LoadListView) pageViews.get(tabIndex).findViewById(
				R.id.lv_cxgPaging);
		if (bean != null) {
			// summaryListener has no null check here, so setSummaryListener must be called before
			// a score page loads; the count and wp are reported even when the list is empty.
			summaryListener.onScoreSummary(bean.getCount(), bean.getWp(), endTime, startTime);
			if (bean.getPkList() != null && bean.getPkList().size() > 0) {
				setFooterState(pageViews.get(tabIndex), 0);
				PkScoreAdapter adapter = new PkScoreAdapter(context,
						bean.getPkList());
				lv.setAdapter(adapter);
			} else {
				setFooterState(pageViews.get(tabIndex), 3, "主播还未参加过PK赛！");
			}
		} else {
			lv.hideFooterView();
			if (!more) {
				setFooterState(pageViews.get(tabIndex), 2, "主播还未参加过PK赛！");
			}
		}
	}

	public final void setFooterState(View view, int state, String message) {
		// The default image is cleared first so leaving the empty state removes it. States: 0
		// hides the footer, 1 shows the spinner, 2 shows the retry text, anything else (3 is used)
		// shows the image with message.
		View v2 = view.findViewById(R.id.LoadingView);
		ImageView iv = (ImageView) v2.findViewById(R.id.imgDefault);
		iv.setVisibility(View.GONE);
		iv.setBackgroundResource(0);
		if (state == 0) {
			v2.setVisibility(View.GONE);
		} else if (state == 1) {
			ProgressBar pb = (ProgressBar) v2.findViewById(R.id.pb_loading);
			TextView tv = (TextView) v2.findViewById(R.id.loadingText);
			// message is used only in the last branch; the text given with state 1 by some tasks
			// is replaced by this fixed loading text.
			tv.setText("正在加载");
			pb.setVisibility(View.VISIBLE);
			v2.setVisibility(View.VISIBLE);
		} else if (state == 2) {
			ProgressBar pb = (ProgressBar) v2.findViewById(R.id.pb_loading);
			TextView tv = (TextView) v2.findViewById(R.id.loadingText);
			tv.setText("加载失败点击我重新加载");
			pb.setVisibility(View.GONE);
			v2.setVisibility(View.VISIBLE);
		} else {
			ProgressBar pb = (ProgressBar) v2.findViewById(R.id.pb_loading);
			TextView tv = (TextView) v2.findViewById(R.id.loadingText);
			tv.setText(message);
			iv.setVisibility(View.VISIBLE);
			iv.setBackgroundResource(R.drawable.imgcxgdefault);
			pb.setVisibility(View.GONE);
			v2.setVisibility(View.VISIBLE);
		}
	}

	public final void setFooterState(View view, int state) {
		// Default empty-state text used by the rank and naming pages.
		setFooterState(view, state, "排行榜暂无数据");
	}

	/**
	 * With more false it loads page 1 and shows the spinner; with more true it appends the next
	 * page without touching the footer.
	 */
	public class RankTask extends AsyncTask<Void, Void, CxgRankBeen> {
		public boolean more = false;

		public RankTask(boolean more) {
			this.more = more;
		}

		@Override
		public CxgRankBeen doInBackground(Void... params) {
			try {
				int listType = 0;
				int start = 1;
				// On rank pages every tab except 0 requests list type 2; tab 0 and other page
				// types use 0.
				if (pageType == 11 && tabIndex != 0) {
					listType = 2;
				}
				if (more) {
					RankListAdapter adapter = tabAdapters.get("tab" + tabIndex);
					// The next page number comes from rows already shown: 20 rows gives 20 / 10 +
					// 1 = 3; 15 rows gives 2.
					start = adapter.getDataSize() / 10 + 1;
				}
				return RoomApi.getRankList(anchorId, start, 10, listType, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onCancelled() {
			// Lets the footer accept a retry after the task is cancelled.
			loading = false;
			super.onCancelled();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			loading = true;
			if (!more) {
				setFooterState(pageViews.get(tabIndex), 1);
			}
		}

		@Override
		public void onPostExecute(CxgRankBeen result) {
			super.onPostExecute(result);
			showRankPage(result, more);
			loading = false;
		}
	}

	public class NamingTask extends AsyncTask<Void, Void, ArrayList<CxgRankListBeen>> {
		public boolean more = false;

		public NamingTask(boolean more) {
			this.more = more;
		}

		@Override
		public ArrayList<CxgRankListBeen> doInBackground(Void... params) {
			try {
				String nc = "appPdNamingToday.action";
				// tabIndex picks the action name; any tab above 2 keeps the initial today action.
				if (tabIndex == 0) {
					nc = "appPdNamingToday.action";
				} else if (tabIndex == 1) {
					nc = "appPdNamingWeek.action";
				} else if (tabIndex == 2) {
					nc = "appPdNamingSuper.action";
				}
				return RoomApi.getNamingList(anchorId, nc);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onCancelled() {
			loading = false;
			super.onCancelled();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			loading = true;
			if (!more) {
				setFooterState(pageViews.get(tabIndex), 1);
			}
		}

		@Override
		public void onPostExecute(ArrayList<CxgRankListBeen> result) {
			super.onPostExecute(result);
			showNamingList(result, more);
			loading = false;
		}
	}

	public class PkRecordTask
			extends AsyncTask<Void, Void, ArrayList<CxgRankListBeen>> {
		public boolean more = false;

		public PkRecordTask(boolean more) {
			this.more = more;
		}

		@Override
		public ArrayList<CxgRankListBeen> doInBackground(Void... params) {
			try {
				AtomRetBean bean = RoomApi.requestAction(anchorId, "appGetPKLastRecord.action");
				// Only a ret of 27 is parsed; any other reply gives an empty list and the empty
				// footer, while an exception gives null and the retry footer.
				if (bean != null && bean.getRet() == 27) {
					return parseRecords(bean.getMsg());
				}
				return new ArrayList<>();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onCancelled() {
			loading = false;
			cancel(true);
			super.onCancelled();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			loading = true;
			if (!more) {
				setFooterState(pageViews.get(tabIndex), 1, "还没有人贡献PK值，快去打赏你喜欢的主播吧！");
			}
		}

		/**
		 * Returns an empty list when "pk" is missing or 0; any parse error, including a missing
		 * "records" array, returns null, which showRecordList treats as a failed load.
		 */
		public final ArrayList<CxgRankListBeen> parseRecords(String msg) {
			try {
				ArrayList<CxgRankListBeen> list = new ArrayList<>();
				JSONObject json = new JSONObject(msg);
				if (json.optInt("pk", 0) == 0) {
					return list;
				}
				JSONArray array = json.optJSONArray("records");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					CxgRankListBeen been = new CxgRankListBeen();
					been.userType = obj.optInt("type");
					String name = obj.optString("name", "");
					// Keeps the text before the first '@', e.g. "abc@x" becomes "abc"; a name
					// without '@' is kept whole.
					been.nickName = name.split("@")[0];
					been.amount = obj.optLong("value", 0);
					// Type 1 users carry a ready icon address in "iconNew"; others have a numeric
					// "icon" id turned into an image address.
					if (been.userType == 1) {
						been.icon = obj.optString("iconNew", "");
					} else {
						int icon = obj.optInt("icon", 0);
						been.icon = "http://img.example/tlhead/" + icon + ".PNG";
					}
					been.masterLevel = obj.optInt("fanlevel", 0);
					list.add(been);
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(ArrayList<CxgRankListBeen> result) {
			super.onPostExecute(result);
			showRecordList(result, more);
			loading = false;
		}
	}

	public class ScoreTask
			extends AsyncTask<Void, Void, CxgScoreBean> {
		public boolean more = false;

		public ScoreTask(boolean more) {
			this.more = more;
		}

		@Override
		public CxgScoreBean doInBackground(Void... params) {
			try {
				AtomRetBean bean = RoomApi.requestAction(anchorId, "appGetPKHistoryRecord.action");
				// Any ret other than 27 yields a blank CxgScoreBean rather than null, so the page
				// shows the summary and empty state instead of the retry footer.
				if (bean != null && bean.getRet() == 27) {
					return parseScores(bean.getMsg());
				}
				return new CxgScoreBean();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onCancelled() {
			loading = false;
			cancel(true);
			super.onCancelled();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			loading = true;
			if (!more) {
				setFooterState(pageViews.get(tabIndex), 1, "主播还未参加过PK赛！");
			}
		}

		/**
		 * "records" is read as text and parsed a second time by JsonConverter; the anonymous
		 * TypeHolder subclass carries the generic list type into getType. A parse error returns
		 * null, shown as a failed load.
		 */
		public final CxgScoreBean parseScores(String msg) {
			try {
				JSONObject json = new JSONObject(msg);
				CxgScoreBean bean = new CxgScoreBean();
				String str = json.optString("records", "");
				JsonConverter converter = new JsonConverter();
				ArrayList<CxgScoreListBean> list = converter.fromJson(str,
						new TypeHolder<ArrayList<CxgScoreListBean>>(){}.getType());
				int count = json.optInt("count", 0);
				int wp = json.optInt("wp", 0);
				bean.setCount(count);
				bean.setWp(wp);
				bean.setPkList(list);
				return bean;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(CxgScoreBean result) {
			super.onPostExecute(result);
			showScoreList(result, more);
			loading = false;
		}
	}

	public void dismissJumpDialog() {
		if (jumpDialog != null) {
			jumpDialog.dismiss();	
		}
	}

	/**
	 * The dialog is built once on first use; later calls only update targetMasterNo and the
	 * message text.
	 */
	public final void showJumpDialog(String name, long masterNo, long currentMasterNo) {
		targetMasterNo = masterNo;
		if (jumpDialog == null) {
			View view = LinearLayout.inflate(context,R.layout.alert_dialog_popwindow, null);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			messageView = (TextView) view.findViewById(R.id.tv_message);
			Button btCancel = (Button) view.findViewById(R.id.bt_cancel);
			Button btOK = (Button) view.findViewById(R.id.bt_Ok);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_check);
			checkBox.setVisibility(View.GONE);
			
			btCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissJumpDialog();
				}
			});
			btOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissJumpDialog();
					// Reads targetMasterNo at click time, so the row chosen most recently is
					// opened.
					IntentNavigator.toLiveRoom(context, targetMasterNo, true);
				}
			});
		    tvTitle.setText("跳转提示");
		    jumpDialog = new Dialog(context,R.style.dialogStyle);
		    // Tapping outside the dialog dismisses it without navigating.
		    jumpDialog.setCanceledOnTouchOutside(true);
		    jumpDialog.setContentView(view);
		}
		messageView.setText("是否确定跳转到 " + name + " 的直播间");
		jumpDialog.show();
	}

	/**
	 * Values are held until the next score result, when showScoreList forwards them to
	 * onScoreSummary.
	 */
	public void setTimeRange(String begin, String end) {
		this.endTime = begin;
		this.startTime = end;
	}

	public void setSummaryListener(RankSummaryListener listener) {
		this.summaryListener = listener;
	}

	/**
	 * onRankSummary fires on a rank tab's first load and on reselecting a cached rank tab;
	 * onScoreSummary fires on each non-null score result.
	 */
	public interface RankSummaryListener {
		void onRankSummary(int rank, long ticket, CxgRankListBeen my);

		void onScoreSummary(int count, int score, String begin, String end);
	}
}

/*
 * Searches anchors by the text typed in a field and shows the matches in a two-column grid with
 * pull-to-refresh and paging, serving as the view for an AnchorSearchPresenter. The presenter is
 * built in initViews and reads the query through getSearchText. It reports back through showState,
 * showNoMore and hideRefresh. The search button, the keyboard's search action and the retry panel
 * each call presenter.search(). Choosing an anchor goes through handleRoomEnter, where status 0
 * fetches anchor info on a pool thread and posts message 18042718 to the handler, which
 * handleMsgBean turns into a toast or a CYSecurity_AnchorInfo page.
 */
package com.ixraro.zzb.livehall.home.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.CYSecurity_AnchorInfo;
import com.ixraro.zzb.selfview.baseRecycler.OnRcvScrollListener;
import com.ixraro.zzb.selfview.baseRecycler.WrapRecyclerView;

import unnamed.AnchorSearchPresenter;
import unnamed.AnchorSearchPresenterImpl;
import unnamed.AnchorSearchView;
import unnamed.IntentNavigator;
import unnamed.LoginChecker;
import unnamed.NetworkUtil;
import unnamed.RoomApi;
import unnamed.StringUtil;
import unnamed.ThreadPoolHelper;
import unnamed.ToastUtil;
import unnamed.AppSettings;

public class AnchorSearchActivity extends BaseActivity implements
		AnchorSearchView {
	
	/**
	 * Assigned only in setPresenter; initViews needs it set by the time presenter.start() runs.
	 */
	public AnchorSearchPresenter presenter;

	/**
	 * Set first thing in onDestroy and checked in handleMsgBean, so an anchor-info reply arriving
	 * afterwards is ignored.
	 */
	private boolean destroyed;
	
	public View loadingView;
	public TextView loadingText;
	public ProgressBar progressBar;
	public ImageView defaultImage;

	public EditText searchEdit;
	public ImageButton searchButton;
	public SwipeRefreshLayout swipeRefresh;
	public WrapRecyclerView recyclerView;

	/**
	 * loadMore runs only while the load-more flag is false and no request is running.
	 * showNoMore(true) sets the flag and pull-to-refresh clears it, so paging stops after the last
	 * page until a refresh.
	 */
	public OnRcvScrollListener scrollListener = new OnRcvScrollListener(){
		@Override
		public void onLoadMore() {
			super.onLoadMore();
			if (!presenter.isLoading() && !isLoadMoreEnabled()) {
				recyclerView.setLoadType(3);
				presenter.loadMore();
			}
		}
	};

	public TextWatcher textWatcher=new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The search button is visible only while the field holds text; emptying the field
			// hides it again and resets the hint.
			if (StringUtil.isNotEmpty(s.toString())) {
				searchButton.setVisibility(View.VISIBLE);
			}else{
				searchEdit.setHint("请输入主播名称或ID");
				searchButton.setVisibility(View.GONE);
			}
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		layoutResId=R.layout.layout_anchorsearch;
		titleText=pageName="搜索";
		super.onCreate(savedInstanceState);
		initViews();
		bindListeners();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard each time the activity pauses.
		hideSoftKeyboard();
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		if (handler != null) {
			// Removing queued anchor-info results, with the destroyed flag checked in
			// handleMsgBean, keeps a late reply from starting the anchor page after destroy.
			handler.removeMessages(18042718);
		}
		super.onDestroy();
	}

	@Override
	public void showToast(String text) {
		ToastUtil.show(text);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId){
		case R.id.loadingView:
			if (!presenter.isLoading()) {
				// Retrying from the error panel re-runs the search with the current field text,
				// unless a request is already running.
				presenter.search();
			}
			break;
		case R.id.ib_search:
			if (!presenter.isLoading()) {
				// The keyboard is hidden before searching so the results panel is not covered.
				hideSoftKeyboard();
				presenter.search();
			}
			break;
		case R.id.bt_Ok:
			dismissTipDialog();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	@Override
	public WrapRecyclerView getListView() {
		return recyclerView;
	}

	@Override
	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return swipeRefresh;
	}

	@Override
	public String getSearchText() {
		return searchEdit.getText().toString();
	}

	public final void initViews() {
		// The instance is not kept here; the presenter field is filled only if this constructor
		// calls setPresenter back.
		new AnchorSearchPresenterImpl(this);

		searchEdit = (EditText) findViewById(R.id.et_text);
		searchButton = (ImageButton) findViewById(R.id.ib_search);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipView);
		recyclerView = (WrapRecyclerView) findViewById(R.id.selfRecycler);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.enableLoadMore();
		recyclerView.setLoadType(6);

		loadingView = findViewById(R.id.loadingView);
		defaultImage = (ImageView) findViewById(R.id.imgDefault);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		loadingText = (TextView) findViewById(R.id.loadingText);

		// Before the first search the button stays hidden until text is typed. The two
		// setVisibility calls after presenter.start() hide both the list and the loading panel,
		// overriding any state start showed.
		searchEdit.setHint("请输入主播昵称或ID");
		searchButton.setVisibility(View.GONE);
		presenter.start();

		swipeRefresh.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 检查手机号是否绑定
	 */
	public boolean checkPhoneBound() {
		String phone = AppSettings.getPhone();
		String secPhone = AppSettings.getSecPhone();
		boolean bound = AppSettings.isPhoneBound();
		// Returns true, after a tip dialog, when the stored phone is the empty string, or when the
		// account is not marked bound and the secondary phone is empty. With a non-empty phone and
		// bound true, it returns false and the room may open.
		if ("".equals(phone) || (!bound && StringUtil.isEmpty(secPhone))) {
			showTipDialog(this, "提示"
					, "您的账号已绑定到其他手机",
					R.id.llRoot, 6);
			return true;
		}
		return false;
	}

	public final void bindListeners() {
		searchEdit.addTextChangedListener(textWatcher);
		searchButton.setOnClickListener(this);
		loadingView.setOnClickListener(this);
		swipeRefresh.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red,
				R.color.google_yellow);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				presenter.refresh();
				scrollListener.setLoadMoreEnabled(false);
				recyclerView.setLoadType(6);
			}
		});
		recyclerView.addOnScrollListener(scrollListener);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action, while no request is running, is consumed and returns
				// true; every other case returns false, leaving the event to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && !presenter.isLoading()) {
					hideSoftKeyboard();
					presenter.search();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * 隐藏键盘
	 */
	public final void hideSoftKeyboard() {
		getBaseContext();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the search field's window token, so it works whichever view has focus in that
		// window.
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	@Override
	public int getScreenWidth() {
		return ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
	}

	@Override
	public void hideRefresh() {
		// 让进度条消失
		swipeRefresh.setRefreshing(false);
	}
	
	@Override
	public void showState(int type) {
		// Unlike the loading panel alone, the list is toggled too. Types 1, 3 and 9 hide the list
		// and show the panel, while any other type shows the list and hides the panel, so the two
		// are never visible together.
		defaultImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		loadingText.setText("");

		if (type == 1) {
			progressBar.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			swipeRefresh.setVisibility(View.GONE);
			loadingText.setText("数据加载中...");
		} else if (type == 3) {
			loadingView.setVisibility(View.VISIBLE);
			swipeRefresh.setVisibility(View.GONE);
			loadingText.setText("数据加载失败，点击加载");
		} else if (type == 9) {
			swipeRefresh.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			defaultImage.setVisibility(View.VISIBLE);
			defaultImage.setBackgroundResource(R.drawable.imgcxgdefault);
			loadingText.setText("未找到您搜索的主播");
		} else {
			loadingView.setVisibility(View.GONE);
			swipeRefresh.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showNoMore(boolean type) {
		// false leaves paging state as it is; true sets load type 9 and stops onLoadMore.
		if (type) {
			recyclerView.setLoadType(9);
			scrollListener.setLoadMoreEnabled(true);
		}
	}

	@Override
	public void setPresenter(AnchorSearchPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * 处理房间进入
	 * 
	 * @param uid
	 *            主播ID
	 * @param rid
	 *            房间ID
	 * @param status
	 *            主播状态
	 */
	@Override
	public void handleRoomEnter(long uid, long rid, int status) {
		// Status 0 fetches anchor info instead of entering. Otherwise login, network and phone are
		// checked in that order, and the room opens only when all three pass.
		if (status == 0) {
			requestAnchorInfo(uid);
		} else {
			if (!LoginChecker.isLoggedIn()) {
				showTipDialog(this, "提示", "您的账号已退出秀场登录", R.id.llRoot, 6);
			} else if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.show(R.string.NoteNetwork);
			} else if (!checkPhoneBound()) {
				IntentNavigator.openLiveRoom(this, uid, rid);
			}
		}
	}

	// 请求主播信息
	public void requestAnchorInfo(final long uid) {
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread, so the result goes to the UI thread only through the
				// handler.
				AtomRetBean m = RoomApi.getAnchorInfo(uid);
				// A non-null result with ret 27 forwards its message text; anything else posts the
				// literal "failed".
				if (m != null && m.getRet() == 27) {
					handler.obtainMessage(18042718,
							m.getMsg()).sendToTarget();
				} else {
					handler.obtainMessage(18042718,
							"failed").sendToTarget();
				}
			}
		});
	}

	@Override
	public void handleMsgBean(final AtomMsgIDBean m, int msgType) {
		switch (msgType) {
		// 主播信息请求结果
		case 18042718:
			if (destroyed) {
				return;
			}
			String data = m.getMsg();
			// The "failed" text becomes a toast saying the anchor is not live; other text is
			// passed unchanged as the AnchorInfo extra.
			if ("failed".equals(data)) {
				ToastUtil.show("该主播未开播");
				return;
			}
			Intent intent = new Intent(context, CYSecurity_AnchorInfo.class);
			intent.putExtra("AnchorInfo", data);
			startActivity(intent);
			break;
		default:
			super.handleMsgBean(m, msgType);
		}
	}

	/**
	 * Both hooks are empty here; results reach the list only through the presenter.
	 */
	@Override
	public void initData() {
	}

	@Override
	public void refreshData() {
	}
}

/*
 * A live-room search screen. onCreate reads the client type and the role name and avatar from the
 * launching intent, sets the layout and titles, and calls the base onCreate; it then finds the
 * views, builds the list adapter and wires the listeners. The text watcher, button, editor-action,
 * refresh and load-more listeners are separate classes built around this activity, and startSearch
 * runs a SearchTask on it. Tapping or entering a result checks the network and opens that room for
 * a result.
 */
package com.ixraro.zzb.livehall;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.IntentNavigator;
import unnamed.NetworkUtil;
import unnamed.RoomListAdapter;
import unnamed.ToastUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgSearchBeen;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;

import java.util.ArrayList;

public class XiuChangSearch extends BaseActivity implements RoomListAdapter.OnRoomActionListener{

	///XML布局
	//控件
	EditText searchText;
	ImageButton searchButton;
	PullRefreshAndLoadMoreListView resultList;
	View errorOrLoadingView;
	ProgressBar progressBar;
	TextView loadingText;
	
	///搜索关键词
	String keyword;
	String clientType;
	int page = 1;
	int pageSize = 20;
	//加载相关
	boolean loading = false;
	boolean refreshing = false;
	
	int totalCount;
	
	//列表适配器
	RoomListAdapter adapter;
	ArrayList<CxgSearchBeen> results = new ArrayList<CxgSearchBeen>();
	
	
	//输入框监听
	private TextWatcher textWatcher = new SearchTextWatcher(this); 
	
	boolean searching = false;
	
	//初始化控件和变量
	private void initViews(){
		searchText = (EditText)findViewById(R.id.et_text);
		searchButton = (ImageButton)findViewById(R.id.ib_search);
		resultList = (PullRefreshAndLoadMoreListView)findViewById(R.id.lv_search);
		// The result list, the search button and the loading view all start hidden; only the hint
		// and the loading text are filled in here.
		resultList.setVisibility(View.GONE);
		errorOrLoadingView = findViewById(R.id.ic_errorOrLoading);
		progressBar = (ProgressBar)findViewById(R.id.pb_loading);
		loadingText = (TextView)findViewById(R.id.loadingText);
		
		searchText.setHint("请输入主播昵称或ID");
		searchButton.setVisibility(View.GONE);
		errorOrLoadingView.setVisibility(View.GONE);
		loadingText.setText("正在搜索");
		
		
		// The default display width is passed to the adapter together with the same results list
		// that this activity holds.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
		
		adapter = new RoomListAdapter(this,results,width);
		adapter.setOnRoomActionListener(this);
		resultList.setAdapter(adapter);
		
	}
	
	//绑定监听器
	private void bindListeners(){
		searchText.addTextChangedListener(textWatcher);
		searchButton.setOnClickListener(new SearchClickListener(this));
		resultList.setOnRefreshListener(new RefreshListener(this));
		resultList.setOnLoadMoreListener(new LoadMoreListener(this));
		searchText.setOnEditorActionListener(new EditorActionListener(this));
	}
	
	//启动搜索
	final void startSearch(){
		// Each call builds and executes a new SearchTask bound to this activity.
		new SearchTask(this).execute();
	}

	private String roleName;
	private String roleAvatar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		clientType = getIntent().getStringExtra("clientType");
		roleName = getIntent().getStringExtra("RoleInfoName");
		roleAvatar = getIntent().getStringExtra("RoleInfoAvatar");
		//设置专用层布局
		layoutResId = R.layout.layout_cxg_search;
		titleText = "搜索";
		pageName = "搜索";
		super.onCreate(savedInstanceState);
		initViews();
		bindListeners();
	}

	final void hideKeyboard(){
		
		getBaseContext();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// The keyboard is hidden through the search box's window token with no flags.
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	}

	public void enterRoom(final long anchorUid,final long number,final int roomType) {
		// With no network a toast shows the NoteNetwork string and no room is opened.
		if(!NetworkUtil.isNetworkAvailable(this)){
			ToastUtil.show(getResources().getString(R.string.NoteNetwork));
			return;
		}
		// The room intent carries the anchor uid, the number and the role avatar and name from the
		// launching intent, and request code 524 is used.
		startActivityForResult(IntentNavigator.getRoomIntent(this, anchorUid, number, roleAvatar, roleName), 524);
	}

	@Override
	public void onItemClick(CxgSearchBeen data) {
		// A click and an enter action both open the room the same way, passing the room capacity
		// as the room type.
		enterRoom(data.getAnchorUid(), data.getCuteNumber(), data.getRoomCapacity());
	}

	@Override
	public void onItemEnter(CxgSearchBeen data) {
		enterRoom(data.getAnchorUid(), data.getCuteNumber(), data.getRoomCapacity());
	}
}

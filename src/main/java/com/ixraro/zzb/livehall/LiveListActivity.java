/*
 * Shows a live hall screen listing three fixed channels in a ListView, and opens LiveRoomActivity
 * for the tapped row. onCreate sets the title, layout and stat name before calling super.onCreate,
 * then builds the views. The channel list is shared by the adapter and onResume, which can change
 * the third entry and redraw the list.
 */
package com.ixraro.zzb.livehall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.RoomListAdapter;
import com.ixraro.widget.SlidingPanel;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.TwoStringThreeInt;
import unnamed.MemoryCache;
import unnamed.PrefKeys;

import java.util.ArrayList;

/**
 * 直播大厅
 */
public class LiveListActivity extends BaseActivity {

	private ListView listView = null;
	private RoomListAdapter channelAdapter = null;

	private void initCache() {

		// 缓存初始化
		MemoryCache.getInstance();

	}

	private void initViews() {
		SlidingPanel slidingPanel = new SlidingPanel(context, 22.0, 22.0);
		slidingPanel.setAds(new ArrayList<>());
		
		// 初始化频道数据
		loadChannels();
		// 初始化频道选择ListView
		listView = (ListView) findViewById(R.id.lv_livelist);
		listView.setSelector(R.drawable.hide_listview_yellow);
		listView.setOnItemClickListener(this);
		// The adapter gets this same list object, so the change that onResume makes through
		// channels is shown after notifyDataSetChanged.
		channelAdapter = new RoomListAdapter(context, channels);
		listView.setAdapter(channelAdapter);
		// ListView设置完成后移动至数据的开头部分
		ZZBUtil.scrollToTop(listView);
	}

	ArrayList<TwoStringThreeInt> channels;
	/**
	 * 初始化直播间数据
	 */
	private void loadChannels() {
		channels = new ArrayList<TwoStringThreeInt>();
		// 初始化直播频道
		TwoStringThreeInt firstData = new TwoStringThreeInt("\u5e7f\u5dde\u751f\u6d3b", "", 0, 1, 0);
		channels.add(firstData);
		TwoStringThreeInt secondData = new TwoStringThreeInt("\u7ef4\u73cd\u7535\u53f0", "", 0, 1, 0);
		channels.add(secondData);
		TwoStringThreeInt thirdData = new TwoStringThreeInt("\u7545\u79c0\u9601", "", 0, 1, 0);
		channels.add(thirdData);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_backbtn:
			// 点击返回按钮 关闭当前视图
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		// 定义标题文字
		titleText = "\u76f4\u64ad\u5927\u5385";
		// 定义布局ID 必须是R.layout文件下的布局
		layoutId = R.layout.layout_livelist;
		// 提交统计信息
		statName = "\u76f4\u64ad\u5927\u5385";
		// 初始化缓存
		initCache();
		super.onCreate(arg0);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			switch (parent.getId()) {
			case R.id.lv_livelist:
				Intent intent = new Intent(this, LiveRoomActivity.class);
				// The position is zero-based and sent as a String, so tapping the third row sends
				// "2".
				intent.putExtra("channel", position + "");
				startActivity(intent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any exception from building or starting the intent is printed, and the screen stays
			// open.
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 未启用新皮肤时更新第三个频道的状态
		if (!getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE).getBoolean(getResources().getString(R.string.skin_new), true)) {
			// The preference defaults to true, so this runs only when the key is stored as false.
			// The list always holds three entries, so index 2 is in range.
			channels.get(2).setfInt(0);
			channelAdapter.notifyDataSetChanged();
		}
		
	}
}

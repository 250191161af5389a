/*
 * Shows the games from the application's game config string as a list of switches, and flips one
 * game's flag when a row reports a tap. The config is split on '#', and every piece after the
 * first holds a one-character game ID followed by a flag, where N shows the switch on and Y shows
 * it off. onCreate reads the config, and getGameList turns it into adapter rows through
 * buildGameInfo. Message 11 makes refreshGameList rewrite the flag in gameConfig, rebuild the rows
 * and post message 26, which attaches the new adapter on the main thread.
 */
package com.ixraro.zzb;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import unnamed.ConfigManager;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 游戏管理界面
 * 
 */

public class Account_GameLock extends BaseActivity implements View.OnClickListener {

	ListView listView;
	com.ixraro.adapter.GameListAdapter gameAdapter = null;
	CYSecurity_Application app = null;
	private String newGameConfig;
	/**
	 * oldToggleKey and newToggleKey are an entry as it stands and as it becomes, e.g. "1N" and
	 * "1Y"; refreshGameList swaps the first for the second in gameConfig.
	 */
	private String oldToggleKey;
	private String newToggleKey;

	private String gameConfig;
	private AsyncTask<?, ?, ?> gameTask;

	/** Name, description and icon of a lockable game. */
	static class GameInfo {
		String name = "";
		String desc = "";
		int icon;

		GameInfo(android.content.Context context) {
		}
	}

	/** 11: a switch was tapped (flip it), 26: the list was rebuilt (show it). */
	static class GameLockHandler extends Handler {
		final java.lang.ref.WeakReference<Account_GameLock> ref;

		GameLockHandler(Account_GameLock activity, Looper looper) {
			super(looper);
			ref = new java.lang.ref.WeakReference<Account_GameLock>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The weak reference lets the activity be collected while messages wait; a message for
			// a gone or finishing activity is dropped.
			Account_GameLock activity = ref.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			if (msg.what == 11) {
				// The tapped row's key (its entry after toggling, e.g. "1Y") names the game to flip.
				String key = (String) msg.obj;
				activity.newToggleKey = key;
				// Example: key "1Y" gives old key "1N", so the config entry 1N is rewritten to 1Y.
				activity.oldToggleKey = key.charAt(0) + (key.endsWith("Y") ? "N" : "Y");
				activity.refreshGameList();
			} else if (msg.what == 26) {
				activity.listView.setAdapter(activity.gameAdapter);
			}
		}
	}
	
	/**
	 * Maps a one-character game ID to its name, description and icon; an ID other than 1, 4, 5, b
	 * or c yields empty strings and icon 0, which getGameList treats as unknown.
	 */
	private GameInfo buildGameInfo(String gameID) {
		GameInfo gameInfo = new GameInfo(this);

		if ("1".equals(gameID)) {
			gameInfo.name = "天龙八部";
			gameInfo.desc = "大型3D电影级网络游戏";
			gameInfo.icon = R.drawable.game_tl;
		} else if ("4".equals(gameID)) {
			gameInfo.name = "鹿鼎记";
			gameInfo.desc = "大型3D电影级网络游戏";
			gameInfo.icon = R.drawable.game_ldj;
		} else if ("5".equals(gameID)) {
			gameInfo.name = "斗破苍穹";
			gameInfo.desc = "大型3D电影级网络游戏";
			gameInfo.icon = R.drawable.game_dp;
		} else if ("b".equals(gameID)) {
			gameInfo.name = "暗影之剑";
			gameInfo.desc = "大型3D电影级网络游戏";
			gameInfo.icon = R.drawable.game_aj;
		} else if ("c".equals(gameID)) {
			gameInfo.name = "永恒冒险";
			gameInfo.desc = "大型3D电影级网络游戏";
			gameInfo.icon = R.drawable.game_yhmx;
		} else {
			gameInfo.name = "";
			gameInfo.desc = "";
			gameInfo.icon = 0;
		}

		return gameInfo;
	}

	private void loadTextSize() {
		// getExtras returns null when the launching intent carries no extras, so this page needs
		// extras; a missing TextSize key reads as 0.
		Bundle bundle = getIntent().getExtras();
		// 取出传递过来的字体大小
		textSize = bundle.getFloat("TextSize");
	}

	private void initViews() {

		listView = (ListView) findViewById(R.id.lv_infoGameList);
		listView.setSelector(R.drawable.hide_listview_yellow);
		// The adapter takes its text size from ConfigManager, not from the value loadTextSize
		// read.
		gameAdapter = new com.ixraro.adapter.GameListAdapter(Account_GameLock.this,
				getGameList(), ConfigManager.getTextSize());
		listView.setAdapter(gameAdapter);
	}

	public ArrayList getGameList() {
		ArrayList gameList = new ArrayList();
		// Example: "#1N#4Y" splits into "", "1N" and "4Y"; index 0 is skipped, so game 1 shows on
		// and game 4 off.
		String[] gameArrs = gameConfig.split("#");
		if (gameArrs != null) {
			for(int i = 1; i < gameArrs.length; ++i) {
				// 游戏ID与开启标识解析
				String gameID = gameArrs[i].substring(0, 1);
				// Each piece must have at least two characters, since an empty piece, as from
				// "##", makes substring throw; characters after the second are ignored.
				String toggle = gameArrs[i].substring(1, 2);
				if (toggle == null || gameID == null) {
					break;
				}

				GameInfo gameInfo = buildGameInfo(gameID);
				// An unknown ID skips only that entry; the entries after it are still read.
				if ("".equals(gameInfo.name) || "".equals(gameInfo.desc) || gameInfo.icon == 0) {
					continue;
				}
				
				// 游戏列表的填充
				HashMap map = new HashMap();
				map.put("name", gameInfo.name);
				map.put("desc", gameInfo.desc);
				map.put("img", gameInfo.icon);

				int flag = R.drawable.push_switch_off;
				if (toggle.equals("N")) {// 游戏开启
					flag = R.drawable.push_switch_on;
					// These fields are overwritten on every pass, so after the loop they hold the
					// keys of the last listed game; a tap (message 11) sets them to its row's keys.
					newToggleKey = gameID + "Y";
					oldToggleKey = gameID + "N";
				} else {
					newToggleKey = gameID + "N";
					oldToggleKey = gameID + "Y";
				}
				// The row stores the entry's flipped form under the StrListGameOperate string,
				// which is the form message 11 expects.
				map.put(getResources().getString(R.string.StrListGameOperate),newToggleKey);
				map.put("switch", flag);

				gameList.add(map);

			}
		}
		return gameList;
	}

	public void sendHandlerMessage(int what, final String message) {
		Message mesesage = Message.obtain();
		mesesage.what = what;
		mesesage.obj = message;
		handler.sendMessage(mesesage);
	}

	/**
	 * Bound to the main looper, so list changes run on the UI thread whichever thread posts.
	 */
	private final Handler handler = new GameLockHandler(this, Looper.getMainLooper());

	protected void refreshGameList() {
		// replaceAll reads the key as a regular expression; a digit or letter plus Y or N matches
		// literally, and every occurrence is rewritten, e.g. "#1N#4Y" with 1N to 1Y becomes
		// "#1Y#4Y".
		if (gameConfig.contains(oldToggleKey)) {
			newGameConfig = gameConfig.replaceAll(oldToggleKey, newToggleKey);
		}
		gameConfig = newGameConfig;
		// The old adapter is cleared and a new one is built from the rewritten config; it is shown
		// only when message 26 attaches it.
		gameAdapter.clear();
		gameAdapter = new com.ixraro.adapter.GameListAdapter(Account_GameLock.this,
				getGameList(), ConfigManager.getTextSize());
		
		handler.obtainMessage(26)
				.sendToTarget();
	}
	// 点击事件监听
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_backbtn:
			this.finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// layoutId and title are set before super.onCreate runs, and gameConfig is read before
		// initViews because getGameList splits it.
		layoutId = R.layout.layout_accountgamelock;
		title = "游戏锁";
		
		super.onCreate(savedInstanceState);
		loadTextSize();
		app = (CYSecurity_Application) activity.getApplication();
		app.addActivity(activity);
		gameConfig = app.getGameConfig();
		initViews();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		if (gameTask != null && gameTask.getStatus() == AsyncTask.Status.RUNNING) {
			gameTask.cancel(true);
			gameTask = null;
		}
		// Pending 11 and 26 messages are removed so that none is handled after destruction.
		handler.removeMessages(11);
		handler.removeMessages(26);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 窗口退出事件,代表整个窗口的退出
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// A first back press finishes the page, and the event still goes on to
			// super.onKeyDown.
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}

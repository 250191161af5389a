package com.ixraro.zzb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.NewSessionBean;
import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zzb.livehall.home.dynamic.DynamicDetailActivity;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UnreadManager;
import unnamed.AppUtils;
import unnamed.MessageManagePopup;
import unnamed.NotificationHelper;
import unnamed.ListUtil;
import unnamed.PageState;
import unnamed.ChatterListDao;
import unnamed.ActivityLauncher;
import unnamed.DynamicNotifyAdapter;
import unnamed.ChatMessageDao;
import unnamed.ChatMessageHelper;

/**
 * 房间动态通知的界面
 * 
 */
public class CYSecurity_DynamicNotify extends BaseActivity implements
		AdapterView.OnItemLongClickListener {
	public PullRefreshAndLoadMoreListView listView;
	// 表示当前选择了第几个
	public int selectedIndex;
	// 表示消息的列表，包括列表中会话
	public List<XmppMessageBean> messages;
	// 表示此次获取到的消息列表
	public List<XmppMessageBean> fetchedMessages;
	public PageState pagingHelper;
	/** 列表适配器 **/
	public DynamicNotifyAdapter adapter;
	// 表示消息数据访问对象
	public ChatMessageDao notifyDao;
	public MessageManagePopup popupWindow;
	public ChatterListDao sessionManager;
	public View emptyView;
	public NewSessionReceiver receiver;

	/**
	 * 初始化所有的页面上的控件
	 */
	public void initViews() {
		// 隐藏页面的内容
		emptyView = findViewById(R.id.emptyView);
		emptyView.setClickable(true);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_infoList);
		listView.setSelector(R.drawable.hide_listview_yellow);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The adapter gets the messages list, so onCreate must create that list before calling
		// initViews.
		adapter = new DynamicNotifyAdapter<>(
				hostActivity, messages);
		listView.setAdapter(adapter);
		// 刷新和加载更多
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 如果是下拉，清除消息，重新刷新
				messages.clear();
				// 将页标定为第一页
				pagingHelper.setCurrentPage("1");
				// messages was just cleared, so the appended result replaces the whole list.
				loadData();
			}
		});
		listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 返回true，表示仍然有更多，需要加载更多,
				if (pagingHelper.hasMore()) {
					loadData();
				} else {
					// No query runs. Message 27 with "noMore" stops the load-more footer.
					handler.obtainMessage(27, "noMore")
							.sendToTarget();
				}
			}
		});
		// Pages hold 20 rows: 45 rows gives ceil(2.25) = 3 pages, and 20 rows gives 1 page with
		// hasMore false.
		pagingHelper.setTotalCount(notifyDao.countMessages(app.getCyjUser().getCyjId()));
		// 先要重置一把
		pagingHelper.setCurrentPage("1");
		int t = (int) Math.ceil(pagingHelper.getTotalCount()
				/ 20.0);
		pagingHelper.setPageCount(t);
		// 如果是一页以上
		if (t > 1) {
			// 设置还有更多页
			pagingHelper.setHasMore(true);
		} else {
			// 只有一页，没有更多
			pagingHelper.setHasMore(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt1_chat:
				popupWindow.dismiss();
				// 按消息的Id删除
				notifyDao.deleteMessage(messages.get(selectedIndex).getMessageId());
				messages.remove(selectedIndex);
				adapter.notifyDataSetChanged();
				break;
			case R.id.bt_helpbtn_new:
				// 表示要跳转到设置页面
				ActivityLauncher.openSetHide(this, getResources().getString(
                    R.string.dynamic_notification_settings));
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "动态通知";
		titleText = "动态通知";//设置标题
		layoutResId = R.layout.layout_room_notify;
		helpButtonText = "设置";
		super.onCreate(savedInstanceState);
		// 实例化成员变量
		pagingHelper = new PageState();
		messages = new ArrayList<XmppMessageBean>();
		notifyDao = new ChatMessageDao(hostActivity);
		receiver = new NewSessionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixraro.asmack.message");
		// 注册广播接收器
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		// pagingHelper, messages and notifyDao must exist before initViews uses them.
		initViews();
		loadData();
	}

	public final void loadData() {
		// The query runs on the calling thread. Its result is applied through message 27 in
		// handleMsgBean, and null is reported as "exception".
		fetchedMessages = notifyDao
				.loadPublicMessages(pagingHelper, app.getCyjUser().getCyjId());
		if (fetchedMessages != null) {
			handler.obtainMessage(27, "success")
					.sendToTarget();
		} else {
			handler.obtainMessage(27,
					"exception").sendToTarget();
		}
	}

	@Override
	public void onDestroy() {
		notifyDao.closeDatabase();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of indexes into messages.
		openDetail(position - 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 获取当前选中的第几个
		selectedIndex = position - 1;
		// 弹出popupWindow
		Map<Integer, String> list = new HashMap<Integer, String>();
		list.put(1, "删除该条通知");
		popupWindow = new MessageManagePopup(hostActivity, this,
				"提示", list);

		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// 在列表中央弹出
		popupWindow.showAtLocation((View) findViewById(R.id.lv_infoList),
				Gravity.CENTER, 0, 0);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 取消指定id的通知栏信息
		NotificationHelper.cancelNotification(this, ChatMessageHelper
				.jidToUserId("pub_5"));
	}

	public final void openDetail(int index) {
		if (index >= messages.size()) {
			return;
		}
		XmppMessageBean message = messages.get(index);
		Intent intent = new Intent(hostActivity,
				DynamicDetailActivity.class);
		// The "id" extra carries getVoiceTime cast to long.
		intent.putExtra("id", (long) message.getVoiceTime());
		// 解析消息内容
		try {
			if (!TextUtils.isEmpty(message.getMessageContent())) {
				// Content fields are split on "#.#", and field 0 is the type code. Types 15 and 19
				// carry a cyjId at field 2. drId is at field 6 for type 15 and field 5 for type
				// 19. Short content throws and is caught, and the detail screen still opens
				// without these extras.
				String[] arr = message.getMessageContent().split("#.#");
				if (15 == AppUtils.parseIntSafe(arr[0]) || 19 == AppUtils.parseIntSafe(arr[0])) {
					intent.putExtra("notify_cyjId", message.getMessageContent().split("#.#")[2]);
					intent.putExtra("notify_nickName", message.getUserBean().getNickName());
					if (15 == AppUtils.parseIntSafe(arr[0])) {
						intent.putExtra("notify_drId", arr[6]);
					} else {
						intent.putExtra("notify_drId", arr[5]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		startActivity(intent);
	}

	@Override
	public void handleMsgBean(AtomMsgIDBean msg, int what) {
		switch (what) {
			case 27:
				listView.onRefreshComplete();
				if ("success".equals(msg.getMsg())) {
					messages.addAll(fetchedMessages);
					adapter.notifyDataSetChanged();
					// 加载更多完成
					listView.finishLoadMore(true);
					// 判断是否需要展示一个空视图
					// 如果是第一页，并且列表为空
					if ("1".equals(pagingHelper.getCurrentPage()) && ListUtil.isEmpty(fetchedMessages)) {
						emptyView.setVisibility(View.VISIBLE);
					}
				} else if ("noMore".equals(msg.getMsg())) {
					// 已经加载完成了
					listView.finishLoadMore(false);
				} else {
					listView.finishLoadMore(true);
				}
				break;
			default:
				super.handleMsgBean(msg, what);
				break;
		}
	}

	public class NewSessionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored unless pagingHelper reports state 0.
			if (pagingHelper.getState() != 0) {
				return;
			}
			NewSessionBean sessionBean = (NewSessionBean) intent.getSerializableExtra("message");
			if (sessionBean == null) {
				return;
			}
			List<XmppMessageBean> msgs = sessionBean.getMsgs();
			boolean needUpdate = false;
			for (int i = 0, length = msgs.size(); i < length; i++) {
				// Only messages from "pub_5" trigger a reload. That is the same sender whose
				// notification onResume cancels.
				if ("pub_5".equals(msgs.get(i).getMessageFrom())) {
					needUpdate = true;
				}
			}
			if (needUpdate) {
				// 页标定为第一页
				messages.clear();
				pagingHelper.setCurrentPage("1");
				loadData();
				// 同时更新未读数量为0
				sessionManager.updateUnread("pub_5",
						app.getCyjUser().getCyjId(), 0);
				// The unread count for "pub_5" is cleared both in the session store and in
				// UnreadManager.
				UnreadManager.getInstance().consumeUnread("pub_5");
			}
		}
	}
}

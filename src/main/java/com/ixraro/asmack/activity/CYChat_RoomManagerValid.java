/*
 * Shows the pending join requests for one chat room, passed in through the intent, and lets a
 * manager accept or reject each one. List taps reach onItemSwapped and onItemMoved, which record
 * selectedIndex; processMember then sends the reply on a pool thread and reports back through
 * eventHandler with event 27 on success or 13 on failure. handleMsgBean runs for those events,
 * refreshes the adapter over the shared validMembers list, and switches to the empty view once the
 * list is empty.
 */
package com.ixraro.asmack.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.ListViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.GlobalState;
import unnamed.MessageManagePopup;
import unnamed.PositionChangeListener;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.ValidMemberAdapter;
import unnamed.XmppClient;

/**
 * 审核群成员页面
 * 
 */
public class CYChat_RoomManagerValid extends BaseActivity implements PositionChangeListener {

	/**滚动控件 */
	public ScrollView listScrollView;
	/**列表控件 */
	public ListViewInScrollView accountListView;
	/**数据源 */
	public List<Map<String, String>> validMembers;
	/**适配器 */
	public ValidMemberAdapter memberAdapter;
	/**选中的位置 */
	public int selectedIndex;
	/**失败提示控件 */
	public TextView failTextView;
	/**提示 控件 */
	public TextView noteTextView;
	/** 房间号 */
	public String roomId;
	/**弹框 */
	public MessageManagePopup memberPopup;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A missing extra yields null, so an empty list stands in and every later size check
		// works.
		validMembers = (List<Map<String, String>>) getIntent().getSerializableExtra("validMemList");
		if (validMembers == null) {
			validMembers = new ArrayList<Map<String, String>>();
		}

		// Only the room's short id is kept; processMember appends XmppClient.mucDomainSuffix
		// before sending.
		roomId = getIntent().getStringExtra("roomId");
		// These three fields are assigned before super.onCreate, so they are already set while the
		// base class's onCreate runs.
		pageName = "\u5f85\u5ba1\u6838\u6210\u5458";
		layoutResId = R.layout.layout_validmem_list;
		titleText = "\u5f85\u5ba1\u6838\u6210\u5458";
		super.onCreate(savedInstanceState);
		initViews();
		// 当没有数据时 展示
		if (validMembers.size() <= 0) {
			showEmptyView();
		}

	}

	/**
	 * 控件初始化
	 */
	public final void initViews() {
		listScrollView = (ScrollView) findViewById(R.id.sv_list);
		failTextView = (TextView) findViewById(R.id.tv_fail);
		noteTextView = (TextView) findViewById(R.id.tv_note);
		// The adapter gets the same list object, so entries removed from validMembers disappear
		// once notifyDataSetChanged is called.
		memberAdapter = new ValidMemberAdapter(hostActivity, validMembers);
		memberAdapter.setClickListener(this);
		accountListView = (ListViewInScrollView) findViewById(R.id.lv_account_list);
		accountListView.setAdapter(memberAdapter);
		accountListView.setDivider(null);
		// 设置无背景
		accountListView.setSelector(R.drawable.hide_listview_yellow);
	}

	@SuppressWarnings("deprecation")
	public final void showEmptyView() {
		Drawable topDrawable = getResources().getDrawable(R.drawable.icon_no_data);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set here to a
		// 150dip square first.
		topDrawable.setBounds(0, 0,
				getResources().getDimensionPixelSize(R.dimen.dip_150),
				getResources().getDimensionPixelSize(R.dimen.dip_150));

		failTextView.setCompoundDrawables(null, topDrawable, null, null);
		failTextView.setText("\u6682\u65e0\u5f85\u5ba1\u6838\u6210\u5458\n\u6216\u5df2\u7ecf\u88ab\u5176\u4ed6\u7ba1\u7406\u5458\u5904\u7406");

		failTextView.setVisibility(View.VISIBLE);
		noteTextView.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_backbtn:
				finish();
				break;
			case R.id.bt1_chat:
				processMember(false);
				break;
			default:
				break;
		}
	}

	/**
	 * 处理关系
	 * 
	 * @param agree
	 *            是否同意
	 */
	public final void processMember(final boolean agree) {
		// Guards against a stale index, e.g. selectedIndex 2 after the list has shrunk to two
		// entries.
		if (selectedIndex >= validMembers.size()) {
			return;
		}

		final Map<String, String> member = validMembers.get(selectedIndex);

		showLoading3();
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Takes the part of the JID before '@', e.g. "u1@host" gives "u1".
					XmppUserBean user = new XmppUserBean(member.get("jid").split("@")[0]);
					user.setUserHead(member.get("avatar"));
					user.setNickName(member.get("name"));
					// A false result or any exception skips the removal and falls through to the
					// failure event 13.
					if (XmppClient.getInstance().replyValidation(GlobalState.lastAccount,
							roomId + XmppClient.mucDomainSuffix, agree, user)) {
						// The entry leaves the list the adapter shows on the UI thread (a layout
						// pass reads that list); the adapter learns of it in handleMsgBean, which
						// runs after this.
						runOnUiThread(() -> validMembers.remove(member));
						// 处理成功刷新界面
						if (agree) {
							eventHandler.obtainMessage(27, "\u52a0\u5165\u6210\u529f").sendToTarget();
						} else {
							eventHandler.obtainMessage(27, "\u5220\u9664\u6210\u529f").sendToTarget();
						}
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached only when the reply did not succeed, because the success path returns
				// early.
				eventHandler.obtainMessage(13, "\u52a0\u5165\u5931\u8d25").sendToTarget();
			}
		});
	}

	/**
	 * 打开群成员界面
	 * 
	 * @param position
	 *            位置
	 */
	public final void openMemberHome(int position) {
		// Same stale-position guard as processMember, so no intent is built for a missing entry.
		if (position >= validMembers.size()) {
			return;
		}
		final Map<String, String> member = validMembers.get(position);
		Intent intent = new Intent(hostActivity, NaturalPersonHomeActivity.class);
		intent.putExtra("userJid", member.get("jid").split("@")[0]);
		intent.putExtra("nickName", member.get("name"));
		intent.putExtra("avatar", member.get("avatar"));
		startActivity(intent);
	}

	@Override
	public void handleMsgBean(final AtomMsgIDBean atomInfoBean, final int whatEvent) {
		// The loading indicator and any open popup are closed for every event, including those
		// passed on to the base class.
		dismissLoading();
		// 消失弹框
		PopupWindow popup = memberPopup;
		if (popup != null) {
			popup.dismiss();
		}
		switch (whatEvent) {
			case 27:
				// 当没有数据的时候 展示 图片
				if (validMembers.size() == 0) {
					memberAdapter.notifyDataSetChanged();
					showEmptyView();
					return;
				}
				ToastUtil.show(atomInfoBean.getMsg());
				// The list's height is recomputed before the refresh, and the scroll view then
				// returns to the top.
				ZZBUtil.adjustListViewHeight(accountListView);
				memberAdapter.notifyDataSetChanged();
				listScrollView.smoothScrollTo(0, 0);
				break;
			case 13:
				ToastUtil.show(atomInfoBean.getMsg());
				break;
			default:
				// Events other than 27 and 13 get the base class's handling.
				super.handleMsgBean(atomInfoBean, whatEvent);
				break;
		}
	}

	@Override
	public void onItemSwapped(int clickId, int position) {
		switch (clickId) {
			// Tapping the icon or the row body opens the member's home page.
			case R.id.iv_icon:
			case R.id.rl_content:
				openMemberHome(position);
				break;
			case R.id.tv_noteRight:
				selectedIndex = position;
				// This control accepts the request directly, with no popup.
				processMember(true);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemMoved(int clickId, int position) {
		switch (clickId) {
			case R.id.rl_content:
				// The index is stored so that a later processMember(false) from onClick works on
				// this entry.
				selectedIndex = position;

				Map<String, String> member = validMembers.get(position);

				Map<Integer, String> menuMap = new HashMap<Integer, String>();
				// The popup's menu holds one item, under key 1, and that item's text includes the
				// member's name.
				menuMap.put(1, "\u62d2\u7edd " + member.get("name") + " \u5165\u7fa4");
				memberPopup = new MessageManagePopup(hostActivity, CYChat_RoomManagerValid.this,
						"\u5f85\u5ba1\u6838\u6210\u5458", menuMap);
				memberPopup.setAnimationStyle(R.style.PopupAnimation);
				// The popup is centred over the list view.
				memberPopup.showAtLocation((View) findViewById(R.id.lv_account_list), Gravity.CENTER, 0, 0);
				break;
			default:
				break;
		}

	}
}

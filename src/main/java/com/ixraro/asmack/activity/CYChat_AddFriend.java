/*
 * An Android screen that runs one of three searches, chosen by the "SearchType" intent extra:
 * remote friend search with paging, local filtering of existing chats through a DAO, and group
 * lookup by number through the XMPP client. Button taps, the keyboard done action, typing,
 * pull-to-refresh and load-more all go to search, loadFriends, filterChats or searchLocalRoom,
 * depending on searchType. The friend and room searches do not update views directly. They post
 * numbered messages to eventHandler, and handleMsgBean then updates the list, the empty hint and
 * the adapters. The methods share friendList, tempfriendList, roomsList, the pageState offset and
 * selectedRoom.
 */
package com.ixraro.asmack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.basemodule.exception.ResponseException;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.FriendInfo;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ChatListAdapter2;
import unnamed.ChatterListDao;
import unnamed.CyjApi;
import unnamed.DeviceInfoReporter;
import unnamed.FriendListAdapter2;
import unnamed.InputMethodUtil;
import unnamed.ListUtil;
import unnamed.MyRoleDao;
import unnamed.NetworkUtil;
import unnamed.PageState;
import unnamed.RxJavaUtil;
import unnamed.RxLifecycleBinder;
import unnamed.RxSchedulers;
import unnamed.StatUtils;
import unnamed.ToastUtil;
import unnamed.XmppClient;

public class CYChat_AddFriend extends BaseActivity implements TextWatcher {
	/** 搜索关键字输入框 */
	public EditText et_username;
	/** 搜索好友列表 */
	public PullRefreshAndLoadMoreListView lv_searchList;
	/** 空白提示 */
	public TextView tv_empty;
	
	/** 点击搜索按钮,发出请求，返回结果后，写入此结果 tempfriendList */
	public List<XmppUserBean> tempfriendList;
	/** 搜索到的好友列表 */
	public List<XmppUserBean> friendList;
	/**
	 * Created only in mode 1, over friendList, so every change to friendList needs
	 * notifyDataSetChanged on this adapter.
	 */
	public FriendListAdapter2<XmppUserBean> friendsearchAdapter;
	/** 搜索类型，0没有搜索类型，1为搜索好友，2搜索聊天，3搜索群聊*/
	public int searchType;
	
	/**
	 * In mode 2 it shows a close icon, and tapping it clears the box instead of searching.
	 */
	public ImageButton ib_search;
	/** 搜索关键字 */
	public String searchkey= "" ;
	
	/** 群组或对话的搜索结果 */
	public List<XmppChatListBean> roomsList;
	/**
	 * Null until the first local chat or room result; each new result builds a fresh adapter over
	 * roomsList.
	 */
	public ChatListAdapter2 roomsAdapter;
	/**
	 * Created only in mode 2 and closed in onDestroy.
	 */
	public ChatterListDao chatListdao;
	/**
	 * The room last returned by searchLocalRoom, or null; mode 3 opens it on any item click.
	 */
	public XmppRoomBean selectedRoom;
	
	/** validateToken 只重试一次 */
	public boolean once = true;
	
	/**
	 * Holds the friend paging offset: it is reset to 0 on a clean load and set to the last item's
	 * serialId after each page.
	 */
	public PageState pageState;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_search:
			InputMethodUtil.hideSoftInput(this);
			search();
			break;
		case R.id.bt_backbtn:
			InputMethodUtil.hideSoftInput(this);
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	public final void search(){
		lv_searchList.setVisibility(View.GONE);
		tv_empty.setVisibility(View.GONE);
		searchkey = et_username.getText().toString();
		switch (searchType) {
		case 1:// 添加好友
			if (TextUtils.isEmpty(searchkey)) {
				ToastUtil.show(R.string.please_input_friend_name);
				return;
			}
			DeviceInfoReporter.sendMappedEvent(
					hostActivity, "AddFriend10");
			
			// Shows the loading dialog and starts again from offset 0 with empty lists.
			loadFriends(true, true);
			break;
		case 2:// 搜索聊天
			// Clearing the text fires onTextChanged, whose mode 2 branch passes an empty string to
			// filterChats, which hides the list.
			et_username.setText("");
			tv_empty.setVisibility(View.GONE);
			break;
		case 3:// 添加群聊
			if (TextUtils.isEmpty(searchkey)) {
				ToastUtil.show(R.string.please_input_group_number);
				return;
			}
			// Both room entry points end in searchLocalRoom; this one also logs a statistic and
			// shows the loading dialog.
			searchRoom();
			break;
		}
	}

	
	
	/**
	 * 根据搜索类型设置标题、输入框提示和搜索按钮
	 */
	public final void initSearchMode() {
		// Any other searchType leaves the lists and adapters null.
		switch (searchType) {
		case 1:
			setTitle2("添加好友");
			friendList = new ArrayList<XmppUserBean>();
			friendsearchAdapter = new FriendListAdapter2<XmppUserBean>(hostActivity, friendList);
			et_username.setHint("请输入好友名称");
			ib_search.setBackgroundResource(R.drawable.icon_search_new);
			
			break;
		case 2:
			setTitle2("搜索对话");
			roomsList= new ArrayList<XmppChatListBean>();
			chatListdao = new ChatterListDao(hostActivity);
			et_username.setHint("请输入对话名称");
			ib_search.setBackgroundResource(R.drawable.icon_close);
			break;

		case 3:
			setTitle2("添加群组");
			roomsList= new ArrayList<XmppChatListBean>();
			// Group numbers are digits only, so the keyboard is switched to numeric.
			et_username.setInputType(InputType.TYPE_CLASS_NUMBER);
			et_username.setHint("请输入群号");
			ib_search.setBackgroundResource(R.drawable.icon_search_new);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.pageName = "好友搜索界面";
		layoutResId = R.layout.layout_chat_add_friend;
		searchType = getIntent().getIntExtra("SearchType", 0);
		super.onCreate(savedInstanceState);
		pageState=new PageState();

		et_username = (EditText) findViewById(R.id.et_username);
		ib_search = (ImageButton) findViewById(R.id.ib_search);
		ib_search.setOnClickListener(this);
		
		lv_searchList = (PullRefreshAndLoadMoreListView) findViewById(R.id.prt_list_searchList);
		// Must run before setAdapter below so that friendsearchAdapter exists in mode 1; in other
		// modes the list gets a null adapter until a result builds roomsAdapter.
		initSearchMode();
		et_username.addTextChangedListener(this);
		et_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionID, KeyEvent keyEvent) {
				if (actionID == EditorInfo.IME_ACTION_DONE) {
					search();
				}
				// Returning true consumes every editor action, but only DONE starts a search.
				return true;
			}
		});
		lv_searchList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				switch (searchType) {
				case 1:
					// Pulling down reloads friends from offset 0 without the loading dialog.
					loadFriends(false,true);
					break;
				case 2:
					String search = et_username.getText().toString();
					filterChats(search);
					break;
				case 3:
					searchRoom();
					break;
				}
			}
		});
		lv_searchList.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				switch (searchType) {
				case 1:
					// Continues from the offset saved in pageState; the other modes have no
					// paging, so load-more finishes at once.
					loadFriends(false,false);
					break;
				default:
					lv_searchList.finishLoadMore(true);
					break;
				}
			}
		});
		lv_searchList.setOnItemClickListener(this);// 点击搜索结果
		lv_searchList.setAdapter(friendsearchAdapter); // 搜索完结果，刷新ListView用到的list和adapter
		// Assigned last; the listeners above read it only when they fire, after onCreate returns.
		tv_empty = (TextView) findViewById(R.id.tv_search_empty);

	}
	@Override
	public void onDestroy() {
		if (chatListdao != null) {
			chatListdao.close();// 关闭和chatListdao相关的数据库链接
		}
		super.onDestroy();
	}

	/**
	 * 处理 eventHandler 发来的消息，noticeId 为消息类型
	 */
	@Override
	public void handleMsgBean(AtomMsgIDBean mMsgIDBean, int noticeId) {
		// Every message closes the loading dialog, whatever its code.
		dismissLoading();
		switch (noticeId) {
		case 93:
			// The first 93 only clears the flag and falls through to validation; a second 93 shows
			// a toast, finishes the screen and leaves the switch.
			if(once){
				once = false;
			}else{
				ToastUtil.show("查询失败");
				finish();
				break;
			}
			RxJavaUtil.just(1)
				.subscribeOn(RxSchedulers.io())
				.flatMap(integer -> CyjApi.validateToken())
				.flatMap(ret -> {
					// 校验失败时交给 eventHandler 处理，并中断后续请求
					if (ret.getRet() == 50 || ret.getRet() == 65) {
						// Return codes 50 and 65 are sent back through eventHandler, and the
						// exception stops the chain, so the search below is not retried.
						eventHandler.obtainMessage(ret.getRet(), ret.getMsg()).sendToTarget();
						throw new IllegalStateException(String.valueOf(this)
								+ " 查询 validateToken fail");
					}
					return RxJavaUtil.just(ret);
				})
				.as(RxLifecycleBinder.bindToLifecycle(this))
				.subscribe(ret -> {
					// After validation succeeds, the search is retried: mode 1 loads the next page
					// without clearing, and mode 3 looks the room up again.
					switch (searchType) {
					case 1:// 好友
						loadFriends(false,false);
						break;

					case 3:// 群聊
						searchLocalRoom();
						break;
					}
				});
			
			break;
		case 1:
			lv_searchList.onRefreshComplete();
			lv_searchList.finishLoadMore(true);
			// The empty hint shows only when both the shown list and the new page are empty; a
			// load-more that returns nothing while friendList already has items stays in the else
			// branch and keeps the list visible.
			if(ListUtil.isEmpty(friendList) && ListUtil.isEmpty(tempfriendList)){
				if(!TextUtils.isEmpty(et_username.getText().toString())){
					ToastUtil.show("没有查询到符合条件的结果");
				}
				lv_searchList.setVisibility(View.GONE);
				tv_empty.setVisibility(View.VISIBLE);
				if (friendsearchAdapter != null) {
					friendsearchAdapter.notifyDataSetChanged();
				}
			}else{
				
				if(friendList != null && tempfriendList !=null){
					// Appends the latest page to the shown list; for example, 20 shown plus a page
					// of 10 gives 30 rows.
					friendList.addAll(tempfriendList);
				}
				if (friendsearchAdapter != null) {
					friendsearchAdapter.notifyDataSetChanged();
				}
				lv_searchList.setVisibility(View.VISIBLE);
				tv_empty.setVisibility(View.GONE);
			}
			
			break;

		case 2:// 根据群号查找群
			lv_searchList.onRefreshComplete();
			
			// A non-blank message on the bean is treated as a failed lookup: it is shown as a
			// toast and the list is hidden.
			if(AppUtils.isNotBlank(mMsgIDBean.getMsg())){
				ToastUtil.show(mMsgIDBean.getMsg());
				lv_searchList.finishLoadMore(true);
				lv_searchList.setVisibility(View.GONE);
				tv_empty.setVisibility(View.VISIBLE);
				return;
			}
			if(roomsList.size() == 0){
				lv_searchList.setVisibility(View.GONE);
				tv_empty.setVisibility(View.VISIBLE);
				return;
			}
			// Builds a new adapter for each room result rather than reusing roomsAdapter.
			roomsAdapter = new ChatListAdapter2(this, roomsList);
			lv_searchList.setAdapter(roomsAdapter);
			lv_searchList.setVisibility(View.VISIBLE);
			tv_empty.setVisibility(View.GONE);
			lv_searchList.finishLoadMore(true);
			break;
		// Codes 10 and 11 are the delayed messages from onTextChanged, so a pause in typing starts
		// a friend reload or a room lookup.
		case 10:
			loadFriends(false,true);
			break;
		case 11:
			searchLocalRoom();
			break;
		default:
			// Other codes go to the base handler, including error codes from ResponseException and
			// code 13 from loadFriends.
			super.handleMsgBean(mMsgIDBean, noticeId);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (searchType) {
		case 1:// 添加好友，点击跳转到个人主页
			// 好友信息
			int newPosition = position - lv_searchList.getHeaderViewsCount();

			if (newPosition < 0 || friendList == null
					|| newPosition >= friendList.size()) {
				return;
			}

			XmppUserBean friend = friendList.get(newPosition);

			Intent newFriendIntent = new Intent(CYChat_AddFriend.this,
					NaturalPersonHomeActivity.class);
			newFriendIntent.putExtra("relationFromKey", 9);
			newFriendIntent.putExtra("userJid", friend.getJid());
			newFriendIntent.putExtra("nickName",
					friend.getNickName());
			newFriendIntent.putExtra("avatar",
					friend.getUserHead());
	
			startActivity(newFriendIntent);
			break;
		case 2:// 查找聊天
			openChatAt(position);
			break;
		case 3:
			// 打开搜索到的群
			XmppRoomBean room = selectedRoom;
			openRoomChat(room,"","");
			break;
		}

	}

	public final void openChatAt(int position) {
		// getItemAtPosition resolves header rows through the list's own adapter, so no header
		// offset is subtracted here.
		XmppChatListBean chat = (XmppChatListBean) lv_searchList
				.getItemAtPosition(position);
		String userJid = chat.getJid();
		// A jid containing "@muc." is opened as a group room; any other jid is opened as a
		// one-to-one chat.
		if (userJid.contains("@muc.")) {
			Intent room = new Intent(CYChat_AddFriend.this, CYChat_RoomChat.class);
			room.putExtra("jidFrom", chat.getJidFrom());
			room.putExtra("userId", chat.getJid());
			room.putExtra("username", chat.getUsername());
			room.putExtra("caogao", chat.getCaogao());
			room.putExtra("userhead", chat.getHeadimg());
			startActivity(room);
		} else {
			// 判断userJid是否为角色好友，如果是 则提示
			MyRoleDao roleDao = new MyRoleDao(this);
			XmppRoleBean friendRole = roleDao
					.getVisibleRoleByJuid(chat.getJid(), userSession.getCurrentUser()
							.getCyjId());
			// The DAO is closed straight after the single lookup.
			roleDao.close();
			// A visible role friend of the current user is refused with a toast, and the screen
			// stays open.
			if(null!=friendRole){
				//如果为角色好友
				ToastUtil.show("角色好友在您自己的手机上");
				return; 
			}
			Intent user = new Intent(CYChat_AddFriend.this, CYChat_Chat.class);
			user.putExtra("jidFrom", chat.getJidFrom());
			user.putExtra("userId", chat.getJid());
			user.putExtra("username", chat.getUsername());
			user.putExtra("caogao", chat.getCaogao());
			user.putExtra("auth", chat.getAuth());
			startActivity(user);

		}
		// Reached only after a chat screen has been started, so the search screen closes behind
		// it.
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		switch (searchType) {
		case 1://添加好友
			// Removing the pending 10 before posting a new one means that only the last keystroke
			// within 500 ms triggers loadFriends; for example, typing "abc" quickly gives one
			// reload.
			eventHandler.removeMessages(10);
			eventHandler.sendEmptyMessageDelayed(10, 500);
			break;
		case 2://搜索聊天
			// Chat filtering is local, so it runs at once on every change with no delay.
			filterChats(s.toString());
			break;
		case 3://添加群聊
			eventHandler.removeMessages(11);
			eventHandler.sendEmptyMessageDelayed(11, 500);
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable content) {

	}

	/**
	 * 按关键字过滤本地聊天对象
	 */
	public final void filterChats(String content) {
		// A blank query hides both the list and the empty hint, without querying.
		if (AppUtils.isBlank(content)) {
			lv_searchList.setVisibility(View.GONE);
			tv_empty.setVisibility(View.GONE);
			return;
		}
		// The DAO query runs on the calling thread.
		List<XmppChatListBean> newChatList = chatListdao
				.searchChatters(userSession.getCurrentUser().getCyjId(), content);
		lv_searchList.onRefreshComplete();
		if (newChatList == null || newChatList.size() < 1) {
			/*
			 * 如果没有找到满足条件的人，显示空白提示
			 */
			lv_searchList.setVisibility(View.GONE);
			tv_empty.setVisibility(View.VISIBLE);
			return;
		}

		// roomsList is refilled in place, so the same list object stays in use.
		roomsList.clear();
		roomsList.addAll(newChatList);

		roomsAdapter = new ChatListAdapter2(this, roomsList);
		lv_searchList.setAdapter(roomsAdapter);

		roomsAdapter.notifyDataSetChanged();
		lv_searchList.setVisibility(View.VISIBLE);
		tv_empty.setVisibility(View.GONE);
	}

	/**
	 * 按关键字请求好友搜索结果
	 * @param isShowLoading 是否显示加载框
	 * @param clean 是否清空已有结果并从头加载
	 */
	public final void loadFriends(boolean isShowLoading,boolean clean) {
		// When offline, it shows a popup and returns before the loading dialog and before any
		// message is posted.
		if (!NetworkUtil.isConnected((Context) hostActivity)){
			showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_addFriend,2);
			return;	
		}
		if(isShowLoading){
			showLoading3();
		}
		if(clean){
			pageState.setOffset(0);
			if (friendList != null) {
				friendList.clear();
			}
			if(tempfriendList!= null){
				tempfriendList.clear();
			}
		}
		 
		// Refreshes the adapter so that a cleared list shows as empty before the request returns.
		if (friendsearchAdapter != null) {
			friendsearchAdapter.notifyDataSetChanged();
		}
		
		String key = et_username.getText().toString();
		
		if(TextUtils.isEmpty(key)){
			// An empty key is handled like an empty result: handleMsgBean shows the empty hint,
			// and no toast appears because the box is empty.
			eventHandler.obtainMessage(1).sendToTarget();
			return;
		}

		CyjApi.searchFriends(this, "1", userSession.getCurrentUser().getCyjId(),key, pageState.getOffset())
				.subscribe(
						re -> {
							// Each page gets a new list, which handleMsgBean then appends to
							// friendList.
							tempfriendList = new ArrayList<XmppUserBean>();
							if (re != null) {
								for (int i = 0; i < re.size(); i++) {
									FriendInfo info = re.get(i);
									XmppUserBean user = new XmppUserBean("cyj_"
											+ info.getUid());
									// A name is URL-decoded as UTF-8, and an empty name becomes
									// "".
									user.setNickName(TextUtils.isEmpty(info.getName())?"":URLDecoder.decode(info.getName(), "utf-8"));
									user.setUserHead(info.getHeaderPic());
									user.setAuth(info.getAuthStatus());
									
									if (i == re.size() - 1) {
										// The last item's serialId becomes the offset for the next
										// load-more request.
										pageState.setOffset(AppUtils.parseIntSafe(info.getSerialId()));
									}
									tempfriendList.add(user);
								}
							}
							eventHandler.obtainMessage(1).sendToTarget();
						},
						throwable -> {
							if(throwable instanceof ResponseException){
								ResponseException exception = (ResponseException) throwable;
								// The server error code becomes the message code; for example, 93
								// leads to the token validation retry in handleMsgBean.
								eventHandler
									.obtainMessage(exception.getErrorCodeInt())
									.sendToTarget();
							}else{
								// Any other failure is posted as code 13 with a "query failed"
								// text for the base handler.
								eventHandler
									.obtainMessage(13, "查询失败")
									.sendToTarget();
							}
						}
				);
		

	}
	
	public final void searchLocalRoom() {
		
		// Clears the previous result first, so a failed or empty lookup leaves no old rooms shown.
		if(roomsList!= null){
			roomsList.clear();
			if(roomsAdapter != null){
				roomsAdapter.notifyDataSetChanged();
			}
		}
		
		// The number in the box, also when typing stops (message 11) with no search() before.
		searchkey = et_username.getText().toString();
		if(TextUtils.isEmpty(searchkey)){
			// With no number, code 2 is posted while roomsList is empty, so the empty hint shows.
			eventHandler.obtainMessage(2).sendToTarget();
			return;
		}
		
		RxJavaUtil.just(1)
			.subscribeOn(RxSchedulers.io())
			.map(
					i->{
						// Runs on the io thread and looks up searchkey, the box text read above.
						XmppRoomBean room = XmppClient.getInstance().queryRoomByNo(searchkey);
						// roomsList is the shown adapter's list: it changes on the main thread only.
						runOnUiThread(() -> {
							roomsList.clear();
							selectedRoom =room ;
							if(room != null){
								XmppChatListBean roomItem = new XmppChatListBean(room.getJid());
								roomItem.setRoom(true);
								roomItem.setUsername(selectedRoom.getName());
								roomItem.setHeadimg(selectedRoom.getAvatar());
								roomItem.setAuth(selectedRoom.getAuth());
								roomItem.setLastContent("群号："+searchkey);
								roomsList.add(roomItem);
								// Code 2 is posted on both branches, so handleMsgBean decides
								// between list and empty hint from roomsList.
								eventHandler.obtainMessage(2).sendToTarget();
							}else{
								eventHandler.obtainMessage(2).sendToTarget();
							}
							if(roomsAdapter != null){
								roomsAdapter.notifyDataSetChanged();
							}
						});
						// The value passes through unchanged; the lookup is done only for its side
						// effects above.
						return i;
					}
			)
			.as(
					RxLifecycleBinder.bind(this)
			)
			.subscribe();
	}
	
	/**
	 * 按群号搜索群聊
	 */
	public final void searchRoom() {
		StatUtils.onEvent(
				hostActivity, "AddFriend16", "根据群号找群", 1);
		// The dialog is closed by handleMsgBean when the code 2 message arrives.
		showLoading3();
		searchLocalRoom();
	}

}

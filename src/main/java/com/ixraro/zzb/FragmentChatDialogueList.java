/*
 * Shows the signed-in user's conversation list and routes taps to the matching chat, room,
 * public-account or friend-recommend screen. onActivityCreated builds the handler, the DAO, the
 * broadcast receivers and the list view. Each onResume or refresh broadcast reloads rows from
 * ChatterListDao into loadedList and posts message 0, and the handler copies them into chatList,
 * the list the adapter reads. Pending "tl_" entries then feed refreshOnlineStatus, which marks
 * rows online or offline from a server query. Deletion runs on a worker pool and reports back
 * through the same handler, so every change to chatList happens on the main thread.
 */
package com.ixraro.zzb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.activity.CYChat_Chat;
import com.ixraro.asmack.activity.CYChat_FriendRecommend;
import com.ixraro.asmack.activity.CYChat_RoomChat;
import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.asmack.bean.XmppPublicAccountBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.entity.event.comm.RefreshIMMsgCountEvent;
import com.ixraro.zzb.bean.RoleOnlineResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityLauncher;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.ChatListAdapter;
import unnamed.ChatMessageDao;
import unnamed.ChatMsgDao;
import unnamed.ChatterListDao;
import unnamed.ClickUtil;
import unnamed.CyjApi;
import io.reactivex.disposables.Disposable;
import unnamed.Function;
import unnamed.GlobalState;
import unnamed.MessageManagePopup;
import unnamed.NetworkUtil;
import unnamed.Observable;
import io.reactivex.ObservableSource;
import unnamed.PublicAccountDao;
import unnamed.RxLifecycleBinder;
import unnamed.RxSchedulers;
import unnamed.ScreenUtil;
import unnamed.StatUtils;
import unnamed.ThreadPools;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtil;
import unnamed.UnreadManager;
import unnamed.ContactManager;

/**
 * @Description: 会话列表
 */
public class FragmentChatDialogueList extends BaseFragment {
    /**
     * Counts taps on the link-break tip since it was last shown or hidden; only the tap that finds
     * it at zero starts a reconnect.
     */
    public int reconnectCount = 0;
    /**
     * True while the link-break tip is attached as a header; showNetworkTip reads it to detach
     * that tip first.
     */
    public boolean linkTipIsAdded = false;
    /**
     * Adapter position of the top row, saved when scrolling stops and restored after each reload.
     */
    public int firstVisiblePosition;
    /**
     * Pixel offset of the top row's view, saved together with firstVisiblePosition.
     */
    public int firstVisibleTop;
    /**
     * Draft text of the last tapped conversation, passed as the "caogao" extra to whichever chat
     * screen opens next.
     */
    public String draft;

    public ListView chatListView;
    /**
     * The adapter holds this same list, so it is only ever cleared and refilled in place; giving
     * the field a new list would leave the adapter showing the old one.
     */
    public List<XmppChatListBean> chatList = new ArrayList<XmppChatListBean>();
    /**
     * Rows from the latest DAO query; reloadChatList fills it and message 0 copies it into
     * chatList, and a null result there makes message 0 show a failure toast.
     */
    public List<XmppChatListBean> loadedList = new ArrayList<XmppChatListBean>();
    /**
     * Filled by listChatters with "|"-separated entries whose second and third fields make up the
     * ids whose online status is queried.
     */
    public List<String> pendingJids = new ArrayList<String>();
    /**
     * Ids in "x|y" form that the last status query found online; passed to listChatters and read
     * when rows are marked.
     */
    public Set<String> onlineJids = new HashSet<String>();
    public ChatListAdapter chatAdapter;

    /**
     * Row picked by the last long press; the delete runnable and message 1 both read it.
     */
    public XmppChatListBean selectedBean;
    public ChatterListDao chatManager;

    public MessageManagePopup popupWindow2;
    public View rootView;
    public View networkTipView;
    public LinearLayout networkTipRoot;
    public ImageView networkTipIcon;
    public TextView networkTipText;
    public View linkTipView;
    public LinearLayout linkTipRoot;
    public ImageView linkTipIcon;
    public TextView linkTipText;
    public WeakChatHandler handler;

    /**
     * Last online-status request, kept so a new query is skipped while this one is still running.
     */
    public Disposable onlineRequest;

    public NetworkEventReceiver networkReceiver;
    public ChatListRefreshReceiver chatListReceiver;
    public RoomDeleteReceiver roomDeleteReceiver;

    /**
     * Deletes the selected conversation on a background thread: clears its at-flag, deletes its
     * messages (for "pub_5" from a second store too) and then its chatter row. Only
     * deleteChatter's result is posted, as message 1 with "ok" or "error"; an exception is only
     * printed, so no message is posted and no toast appears. The popup is dismissed on any click
     * that is not a fast repeat, whichever button it was.
     */
    public View.OnClickListener popupClickListener = new View.OnClickListener() { //删除会话选择弹窗
        public void onClick(View view) {
            if (!ClickUtil.isFastClick()) {
                if (view.getId() == R.id.bt1_chat) {
                    ThreadPools.getMediumPool().execute(new Runnable() {
                        public void run() {
                            try {
                                UnreadManager.getInstance().setAtFlag(selectedBean.getJid(), false);
                                ChatMsgDao queryChatMsgDao = new ChatMsgDao(getActivity());
                                queryChatMsgDao.deleteMessageFriends(selectedBean.getJid(), app.getUserInfo().getCyjId());
                                queryChatMsgDao.close();

                                if ("pub_5".equals(selectedBean.getJid())) {
                                    ChatMessageDao chatMsgDao = new ChatMessageDao(getActivity());
                                    chatMsgDao.deleteMessagesFrom(selectedBean.getJid(), app.getUserInfo().getCyjId());
                                    chatMsgDao.closeDatabase();
                                }

                                if (chatManager.deleteChatter(selectedBean.getJid(), app.getUserInfo().getCyjId())) {
                                    handler.obtainMessage(1, "ok").sendToTarget();
                                } else {
                                    handler.obtainMessage(1, "error").sendToTarget();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                popupWindow2.dismiss();
            }
        }
    };

    /**
     * Holds the fragment weakly so that a queued message cannot keep a destroyed fragment alive;
     * messages that arrive after it is collected are dropped.
     */
    public static class WeakChatHandler extends Handler {
        public WeakReference<FragmentChatDialogueList> listRef;

        public WeakChatHandler(FragmentChatDialogueList chatNewList) {
            this.listRef = new WeakReference<FragmentChatDialogueList>(chatNewList);
        }

        public void handleMessage(Message msg) {
            FragmentChatDialogueList chatList = listRef.get();
            if (chatList == null) {
                return;
            }
            chatList.handleChatMessage(msg);
        }
    }

    public void onFragmentChatNew(Fragment_ChatNew fragment) {
    }

    /**
     * The handler must exist before initChatList and the listeners, because both the receivers and
     * the delete flow post to it.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.handler = new WeakChatHandler(this);
        this.initChatList();
        this.setupListeners();
    }

    /**
     * Request code 1 is used by both public-account launches in openPublicAccount; a result code
     * of 2 from them triggers a reload.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 2) {
            this.reloadChatList();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.layout_chat_dualoguelist, null);
        return this.rootView;
    }

    /**
     * Can run again on an existing instance: the DAO, the receivers, the footer and the adapter
     * are each created only once, while the list view lookup and setAdapter run on every call.
     */
    public final void initChatList() {
        if (this.chatManager == null) {
            this.chatManager = new ChatterListDao(this.getActivity());
        }
        try {
            // For app version codes up to 44 the "HaoYouTuiJian" row gets its title and text
            // rewritten; a failure there is printed and setup continues.
            if (AppInfo.getVersionCode() <= 44) {
                this.chatManager.updateUsernameAndContent("勾搭新朋友", "同城、同服的玩家都在这里，赶快来勾搭！", "HaoYouTuiJian");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three receivers are registered together behind this single null check, so they are
        // registered at most once and onDestroy unregisters them.
        if (this.chatListReceiver == null) {
            this.chatListReceiver = new ChatListRefreshReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ixraro.asmack.chatlist");
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.chatListReceiver, filter);

            this.networkReceiver = new NetworkEventReceiver();
            filter = new IntentFilter();
            // The rename action shares this receiver with the network and reconnection actions;
            // NetworkEventReceiver handles it in its last branch.
            filter.addAction("com.ixraro.asmack.room.rename");
            filter.addAction("com.ixraro.asmack.broadcast.netWorkLink");
            filter.addAction("com.ixraro.asmack.reConnection.num");
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.networkReceiver, filter);

            this.roomDeleteReceiver = new RoomDeleteReceiver();
            filter = new IntentFilter("com.ixraro.asmack.refresh.friendlist");
            filter.addAction("com.ixraro.pushdetail");
            filter.addAction("com.ixraro.asmack.delete.room");
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.roomDeleteReceiver, filter);
        }

        this.chatListView = (ListView) this.rootView.findViewById(R.id.lv_chatList);
        this.chatListView.setSelector(R.drawable.hide_listview_yellow);
        this.chatListView.setEmptyView(findChildView((ViewGroup) this.rootView, R.id.search_empty));
        // A blank footer as tall as ScreenUtil.getFooterHeight keeps the last row above whatever
        // covers the bottom of the screen; the count check stops a second call from adding
        // another.
        if (this.chatListView.getFooterViewsCount() <= 0) {
            View view = new View(getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getFooterHeight());
            view.setLayoutParams(params);
            this.chatListView.addFooterView(view);
        }

        if (this.chatAdapter == null) {
            this.chatAdapter = new ChatListAdapter(getActivity(), this.chatList);
        }
        this.chatListView.setAdapter(this.chatAdapter);

        // Offline at start: notifyEnabled is cleared, which makes NetworkEventReceiver ignore
        // reconnection broadcasts, and the network tip is shown.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            GlobalState.notifyEnabled = false;
            this.showNetworkTip();
        }
    }

    /**
     * Wires taps, long presses and scroll saving; chatListView must already be set by
     * initChatList.
     */
    public final void setupListeners() {
        this.chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                // Header views such as the network or link tips shift adapter positions, so they
                // are subtracted first; with one header, a tap at position 1 maps to chatList
                // index 0, and a tap on the header gives -1 and is ignored.
                position -= chatListView.getHeaderViewsCount();
                if (position < 0 || position >= chatList.size()) {
                    return;
                }

                XmppChatListBean chatBean = chatList.get(position);
                draft = chatBean.getCaogao();
                // Public accounts are not marked read here, because openPublicAccount marks them
                // only on the branches that open them.
                if (!chatBean.getJid().startsWith("pub_")) {
                    markChatRead(chatBean.getJid());
                }

                // The order of checks matters: the exact "HaoYouTuiJian" id is tested first, then
                // the "pub_" prefix, then "qz" or "gh" for rooms, and any other id opens a
                // one-to-one chat.
                if ("HaoYouTuiJian".equals(chatBean.getJid())) {
                    StatUtils.onEvent(getActivity(), "AddFriend7", "点击圈子首页-勾搭新朋友", 1);
                    startFriendRecommend();
                } else if (chatBean.getJid().startsWith("pub_")) {
                    openPublicAccount(chatBean);
                } else if (chatBean.getJid().startsWith("qz") || chatBean.getJid().startsWith("gh")) {
                    openRoomChat(chatBean);
                } else {
                    openChatWindow(chatBean);
                }
            }
        });

        this.chatListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true even for header or out-of-range positions consumes the long
                // press, so no plain click follows it.
                position -= chatListView.getHeaderViewsCount();
                if (position < 0 || position >= chatList.size()) {
                    return true;
                }

                selectedBean = chatList.get(position);
                // The popup gets the row's display name, not its jid, together with a single
                // "delete conversation" option under key 1.
                String jid = selectedBean.getUsername();
                Map<Integer, String> map = new HashMap<>();
                map.put(1, "删除对话");

                popupWindow2 = new MessageManagePopup(getActivity(), popupClickListener, jid, map);
                popupWindow2.setAnimationStyle(R.style.PopupAnimation);
                // Gravity 17 is Gravity.CENTER, so the popup is centred over the activity's
                // R.id.fl_rood view.
                popupWindow2.showAtLocation((View) getActivity().findViewById(R.id.fl_rood), 17, 0, 0);
                return true;
            }
        });

        this.chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE; the position and offset are stored only once
                // scrolling stops, and an empty list stores a top offset of 0.
                if (scrollState == 0) {
                    firstVisiblePosition = chatListView.getFirstVisiblePosition();
                    View child = chatListView.getChildAt(0);
                    firstVisibleTop = child != null ? child.getTop() : 0;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Queries the DAO synchronously on the calling thread, then posts message 0 so the adapter's
     * list is swapped on the next pass of the main loop; pendingJids is cleared first because
     * listChatters adds to it.
     */
    public void reloadChatList() {
        this.pendingJids.clear();
        this.loadedList = this.chatManager.listChatters(this.app.getUserInfo().getCyjId(), this.onlineJids, this.pendingJids);
        this.handler.obtainMessage(0).sendToTarget();
    }

    /**
     * Builds the tip view only the first time, and only while attached to an activity; a tap opens
     * the system settings screen.
     */
    public final void showNetworkTip() {
        if (this.networkTipView == null && this.getActivity() != null) {
            this.networkTipView = LayoutInflater.from(this.getActivity()).inflate(R.layout.layout_link_tips, null);
            this.networkTipRoot = (LinearLayout) this.networkTipView.findViewById(R.id.ll_linkTips_root);
            this.networkTipIcon = (ImageView) this.networkTipView.findViewById(R.id.iv_linktips);
            this.networkTipText = (TextView) this.networkTipView.findViewById(R.id.tv_linktips);
            this.networkTipIcon.setBackgroundResource(R.drawable.img_linktips);
            this.networkTipText.setText("当前网络不可用，请检查网络设置。");
            this.networkTipRoot.setOnClickListener(new View.OnClickListener() { //点击“网络不可用”跳转设置
                public void onClick(View itemView) {
                    Intent intent = new Intent("android.settings.SETTINGS");
                    startActivity(intent);
                }
            });
        }

        // Below API level 19 the tip is built but never attached as a header.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (this.chatListView != null) {
            // The link-break tip is detached first, so the network tip is the only one showing.
            if (this.linkTipView != null && linkTipIsAdded) {
                this.chatListView.removeHeaderView(this.linkTipView);
            }
            // Removing before adding keeps the tip from being attached twice when the broadcast
            // repeats.
            this.chatListView.removeHeaderView(this.networkTipView);
            this.chatListView.addHeaderView(this.networkTipView);
        }
    }

    /**
     * Does nothing below API level 19, matching showNetworkTip, which never attaches the tip
     * there.
     */
    public final void hideNetworkTip() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (this.networkTipView != null && this.chatListView != null) {
            this.chatListView.removeHeaderView(this.networkTipView);
        }
    }

    /**
     * Builds the link-break tip from this.context instead of the activity; the first tap after it
     * is shown changes its text and calls XmppChatService.requestStart, and later taps only raise
     * reconnectCount.
     */
    public final void showLinkBreakTip() {
        if (this.linkTipView == null && this.context != null) {
            this.linkTipView = LayoutInflater.from(this.context).inflate(R.layout.layout_link_tips, null, false);
            this.linkTipRoot = (LinearLayout) this.linkTipView.findViewById(R.id.ll_linkTips_root);
            this.linkTipIcon = (ImageView) this.linkTipView.findViewById(R.id.iv_linktips);
            this.linkTipText = (TextView) this.linkTipView.findViewById(R.id.tv_linktips);
            this.linkTipIcon.setBackgroundResource(R.drawable.img_linktips);
            this.linkTipRoot.setOnClickListener(new View.OnClickListener() { //点击重连
                public void onClick(View view) {
                    if (reconnectCount == 0) {
                        linkTipText.setText("正在重连，请稍后");
                        XmppChatService.requestStart();
                    }
                    reconnectCount++;
                }
            });
        }

        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        // Each show restores the retry text and resets reconnectCount to 0, so the next tap starts
        // a reconnect again.
        if (this.chatListView != null) {
            linkTipIsAdded = true;

            if (this.linkTipText != null) {
                this.linkTipText.setText("与聊天服务器断开，点击此处重试。");
            }
            reconnectCount = 0;
            this.chatListView.removeHeaderView(this.linkTipView);
            this.chatListView.addHeaderView(this.linkTipView);
        }
    }

    /**
     * Resets the reconnect counter even when the tip was never built; onDestroy also calls this.
     */
    public final void hideLinkBreakTip() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        reconnectCount = 0;
        if (this.linkTipView != null && this.chatListView != null) {
            linkTipIsAdded = false;

            this.chatListView.removeHeaderView(this.linkTipView);
        }
    }

    /**
     * Runs on the main thread. What 0 applies a reload, what 1 reports a delete result, what 3
     * recomputes online flags from onlineJids, and other codes are ignored.
     */
    public void handleChatMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (this.loadedList == null) {
                    ToastUtil.show("获取失败，请重试");
                    return;
                }
                this.chatList.clear();
                // Copying into the existing list keeps the adapter's reference valid.
                this.chatList.addAll(this.loadedList);
                this.chatAdapter.notifyDataSetChanged();
                // From API level 21 the saved scroll position is restored, so a reload does not
                // jump the list back to the top.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (this.chatListView != null) {
                        this.chatListView.setSelectionFromTop(this.firstVisiblePosition, this.firstVisibleTop);
                    }
                }
                int pendingSize = this.pendingJids.size();
                if (pendingSize > 0) {
                    // Builds a comma-separated id list for the status query: an entry "a|b|c" adds
                    // "b|c,", so two entries give "b|c,e|f," with a trailing comma. An entry with
                    // fewer than three "|" fields would throw here.
                    String jids = "";
                    for (int i = 0; i < pendingSize; i++) {
                        String s = this.pendingJids.get(i);
                        jids += (s.split("\\|")[1] + "|" + s.split("\\|")[2]) + ",";
                    }
                    this.refreshOnlineStatus(jids);
                } else {
                    // With no pending ids there is no status query, so the rows are redrawn here
                    // instead of in the query callback.
                    this.chatAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                String result = (String) msg.obj;
                if ("ok".equals(result)) {
                    ToastUtil.show("删除成功！");
                    // consumeUnread returns the unread count it cleared; the chatter's stored
                    // unread count is set to 0 only when that count was above zero.
                    if (UnreadManager.getInstance().consumeUnread(this.selectedBean.getJid()) > 0) {
                        this.removeConversation(this.selectedBean.getJid());
                    }
                    EventBus.getDefault().post(new RefreshIMMsgCountEvent());
                    // Removes only the first row with the selected jid; the loop stops right after
                    // the removal, so the shifted indexes are never read.
                    for (int i2 = 0, index = this.chatList.size(); i2 < index; i2++) {
                        if (this.chatList.get(i2).getJid().equals(this.selectedBean.getJid())) {
                            this.chatList.remove(i2);
                            break;
                        }
                    }
                    this.chatAdapter.notifyDataSetChanged();
                    return;
                }
                ToastUtil.show("删除失败，请重试");
                break;
            case 3:
                int size = this.chatList.size();
                for (int i3 = 0; i3 < size; i3++) {
                    XmppChatListBean chatListBean = this.chatList.get(i3);
                    String jid = chatListBean.getJid();
                    // Only "tl_" rows carry online status. For "tl_x|y|z/r" the text after "/" is
                    // dropped and the second and third "|" fields give "y|z", which is looked up
                    // in onlineJids.
                    if (jid.startsWith("tl_")) {
                        jid = jid.split("/")[0];
                        jid = jid.split("\\|")[1] + "|" + jid.split("\\|")[2];
                        if (this.onlineJids.contains(jid)) {
                            chatListBean.setIsOnline(1);
                        } else {
                            chatListBean.setIsOnline(0);
                        }
                    }
                }
                this.chatAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * For "tl_" ids, the part before "/" is checked against the contact list and the known room
     * names; a match shows a toast and opens nothing.
     */
    public final void openChatWindow(XmppChatListBean chatBean) {
        if (chatBean.getJid().startsWith("tl_")) {
            String jid = chatBean.getJid().split("/")[0];
            boolean exists = (ContactManager.getInstance().isFriendAfterRefresh(jid) ||
                    GlobalState.roomNames.containsKey(jid));
            if (exists) {
                ToastUtil.show("该角色好友在您自己的手机上");
                return;
            }
        }

        Intent chatIntent = new Intent(getActivity(), CYChat_Chat.class);
        chatIntent.putExtra("jidFrom", chatBean.getJidFrom());
        chatIntent.putExtra("userId", chatBean.getJid());
        chatIntent.putExtra("username", chatBean.getUsername());
        chatIntent.putExtra("userhead", chatBean.getHeadimg());
        // The draft comes from the field set on the tap, not from chatBean, so it reflects the row
        // that was last tapped.
        chatIntent.putExtra("caogao", this.draft);
        chatIntent.putExtra("auth", chatBean.getAuth());
        // Every chat launch from this list sets "derect" to true.
        chatIntent.putExtra("derect", true);
        chatIntent.putExtra("isOnline", chatBean.getIsOnline());
        this.startActivity(chatIntent);
    }

    public final void openPublicAccount(final XmppChatListBean chatBean) {
        // The three fixed public-account ids are marked read and sent to their own screens, with
        // no account lookup.
        if ("pub_2".equals(chatBean.getJid())) {
            this.markChatRead(chatBean.getJid());
            ActivityLauncher.openFriendNew(getActivity());
        } else if ("pub_3".equals(chatBean.getJid())) {
            this.markChatRead(chatBean.getJid());
            ActivityLauncher.openRoomNotify(getActivity());
        } else if ("pub_5".equals(chatBean.getJid())) {
            this.markChatRead(chatBean.getJid());
            ActivityLauncher.openDynamicNotify(getActivity());
        } else {
            // Other public accounts are looked up first in the local store on the io scheduler; on
            // a miss the account is fetched with the "pub_" prefix cut off ("pub_17" sends "17")
            // and cached only when it has an id.
            final PublicAccountDao queryPublicAccountDao = new PublicAccountDao(getActivity());
            Observable.just(1).subscribeOn(RxSchedulers.io()).flatMap(new Function<Integer, ObservableSource<XmppPublicAccountBean>>() {
                public ObservableSource<XmppPublicAccountBean> apply(Integer integer) throws Exception {
                    final XmppPublicAccountBean accountBean = queryPublicAccountDao.queryAccount(chatBean.getJid());
                    if (accountBean == null) {
                        return CyjApi.getXmppPublicAccount(null, chatBean.getJid().substring(4)).doOnNext(new ThrowingConsumer<XmppPublicAccountBean>() {
                            @Override
                            public void accept(XmppPublicAccountBean accountBean) {
                                if (accountBean.getId() != null) {
                                    queryPublicAccountDao.save(accountBean);
                                }
                            }
                        });
                    }else {
                        return Observable.just(accountBean);
                    }
                }
            }).as(RxLifecycleBinder.bind(this)).subscribe(new ThrowingConsumer<XmppPublicAccountBean>() {
                public void accept(XmppPublicAccountBean accountBean) {
                    if (accountBean.getId() != null) {
                        // Accounts whose property is "inf" open the news screen without being
                        // marked read; all others are marked read and open in the chat screen,
                        // using the account's name, avatar and auth rather than the row's. Both
                        // use request code 1, so onActivityResult can reload the list.
                        if ("inf".equals(accountBean.getProperty())) {
                            Intent intent = new Intent(getActivity(), CYSecurity_PubNews.class);
                            intent.putExtra("xmppPubBean", accountBean);
                            intent.putExtra("fromChat", true);
                            intent.putExtra("derect", true);
                            FragmentChatDialogueList.this.startActivityForResult(intent, 1);
                        } else {
                            markChatRead(chatBean.getJid());
                            Intent intent = new Intent(getActivity(), CYChat_Chat.class);
                            intent.putExtra("jidFrom", chatBean.getJidFrom());
                            intent.putExtra("userId", chatBean.getJid());
                            intent.putExtra("username", accountBean.getName());
                            intent.putExtra("userhead", accountBean.getUserHead());
                            intent.putExtra("auth", accountBean.getAuth());
                            intent.putExtra("caogao", draft);
                            intent.putExtra("derect", true);
                            FragmentChatDialogueList.this.startActivityForResult(intent, 1);
                        }
                    }
                }
            }, new ThrowingConsumer<Throwable>() {
                public void accept(Throwable throwable) {
                    queryPublicAccountDao.close();
                }
            }, queryPublicAccountDao::close);
        }
    }

    /**
     * Same extras as openChatWindow except "isOnline", and no contact check.
     */
    public final void openRoomChat(final XmppChatListBean chatBean) {
        Intent intent = new Intent(getActivity(), CYChat_RoomChat.class);
        intent.putExtra("jidFrom", chatBean.getJidFrom());
        intent.putExtra("userId", chatBean.getJid());
        intent.putExtra("username", chatBean.getUsername());
        intent.putExtra("userhead", chatBean.getHeadimg());
        intent.putExtra("caogao", this.draft);
        intent.putExtra("auth", chatBean.getAuth());
        intent.putExtra("derect", true);
        this.startActivity(intent);
    }

    /**
     * Used only after a delete, and only when there were unread messages; it zeroes the stored
     * unread count but, unlike markChatRead, posts no event, because message 1 posts it right
     * after.
     */
    public final void removeConversation(String jid) { //会话未读数置0
        this.chatManager.updateUnread(jid, this.app.getUserInfo().getCyjId(), 0);
    }

    /**
     * Clears the unread count in both the chatter table and UnreadManager, then posts
     * RefreshIMMsgCountEvent so listeners can update their totals.
     */
    public void markChatRead(String jid) {
        this.chatManager.updateUnread(jid, this.app.getUserInfo().getCyjId(), 0);
        UnreadManager.getInstance().consumeUnread(jid);
        EventBus.getDefault().post(new RefreshIMMsgCountEvent());
    }

    public final void refreshOnlineStatus(String jids) { //刷新在线状态
        // With the "onlineStatus" preference off (it defaults to on) no query is sent and the rows
        // are only redrawn.
        if (!unnamed.PrefsUtil.getBoolean3(unnamed.PrefKeys.PREFS_NAME, "onlineStatus", true)) {
            this.chatAdapter.notifyDataSetChanged();
            return;
        }
        // While an earlier request is still running the call is dropped, not queued, so ids that
        // changed in the meantime wait for the next reload.
        if (this.onlineRequest != null && !this.onlineRequest.isDisposed()) {
            return;
        }
        String[] split = jids.split(",");
        // split drops trailing empty strings, so input made only of commas gives zero entries and
        // returns here.
        if (split.length <= 0) {
            return;
        }

        // Keeps the subscription so the in-flight check above can see it.
        ThrowingConsumer<? super Disposable> consumer = new ThrowingConsumer<Disposable>() {
            public void accept(Disposable disposable) {
                onlineRequest = disposable;
            }
        };
        CyjApi.queryOnlineStatus(this, this.app.getUserInfo().getCyjId(), jids).subscribe(new ThrowingConsumer<RoleOnlineResponse>() {
            public void accept(RoleOnlineResponse response) {
                // On ret 0 the server's comma-separated resultData is matched against the
                // requested ids, so onlineJids holds only ids that were both asked for and
                // returned; other ret values leave flags and onlineJids as they were.
                if (response.getRet() == 0) {
                    onlineJids.clear();
                    List<String> jidList = new ArrayList<>(Arrays.asList(response.getResultData().split(",")));
                    for (String jid : split) {
                        if (!TextUtils.isEmpty(jid) && jidList.contains(jid)) {
                            onlineJids.add(jid);
                        }
                    }
                    int chatSize = chatList.size();
                    // With no one online every "tl_" row is set offline, without the id parsing
                    // below.
                    if (onlineJids.isEmpty()) {
                        for (XmppChatListBean chatBean : chatList) {
                            if (!chatBean.getJid().startsWith("tl_")) {
                                continue;
                            }
                            chatBean.setIsOnline(0);
                        }
                    } else {
                        for (int i = 0; i < chatSize; i++) {
                            XmppChatListBean chatListBean = chatList.get(i);
                            String jid = chatListBean.getJid();
                            if (jid.startsWith("tl_")) {
                                jid = jid.split("/")[0];
                                // Same key as in message 3: "tl_x|y|z/r" becomes "y|z".
                                jid = jid.split("\\|")[1] + "|" + jid.split("\\|")[2];
                                if (onlineJids.contains(jid)) {
                                    chatListBean.setIsOnline(1);
                                } else {
                                    chatListBean.setIsOnline(0);
                                }
                            }
                        }
                    }
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            // Errors are swallowed, so a failed query leaves the last known flags in place.
            public void accept(Throwable throwable) {
            }
        }, () -> {
        }, consumer);
    }

    //跳转好友推荐页
    public final void startFriendRecommend() {
        Intent intent = new Intent(getActivity(), CYChat_FriendRecommend.class);
        this.startActivity(intent);
    }

    /**
     * Releases the view's drawing cache and animation and drops the root view reference;
     * chatListView stays set until onDestroy.
     */
    public void onDestroyView() {
        if (this.rootView != null) {
            this.rootView.destroyDrawingCache();
            this.rootView.clearAnimation();
            this.rootView = null;
        }

        super.onDestroyView();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from the database, since chats may have changed
        // while it was hidden.
        this.reloadChatList();
    }

    public void onDestroy() {
        try {
            // Receivers are unregistered only while an activity is attached; any failure here is
            // printed and cleanup goes on.
            if (getActivity() != null) {
                if (this.chatListReceiver != null) {
                    LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.chatListReceiver);
                }
                if (this.networkReceiver != null) {
                    LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.networkReceiver);
                }
                if (roomDeleteReceiver != null) {
                    LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.roomDeleteReceiver);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.chatManager != null) {
            this.chatManager.close();
        }
        if (this.chatList != null) {
            this.chatList.clear();
        }
        if (this.loadedList != null) {
            this.loadedList.clear();
        }
        if (this.pendingJids != null) {
            this.pendingJids.clear();
        }
        if (this.onlineJids != null) {
            this.onlineJids.clear();
        }
        // Removes queued reload and delete messages so handleChatMessage cannot run after the
        // lists were cleared and the list view released.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.popupWindow2 != null) {
            this.popupWindow2.dismiss();
            this.popupWindow2 = null;
        }
        // Runs before chatListView is nulled, so the link-break tip is still detached from the
        // list.
        hideLinkBreakTip();
        if (this.chatListView != null) {
            this.chatListView.destroyDrawingCache();
            this.chatListView = null;
        }
        super.onDestroy();
    }

    /**
     * Registered for the chat-list action; each broadcast triggers a full reload.
     */
    public class ChatListRefreshReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            FragmentChatDialogueList.this.reloadChatList();
        }
    }

    /**
     * Handles three actions: the network-link action shows or hides the network tip, reconnection
     * broadcasts (only while notifyEnabled is true) show the link-break tip for "show" and hide it
     * for anything else, and any other action is treated as a room rename.
     */
    public class NetworkEventReceiver extends BroadcastReceiver {
        public void onReceive(final Context context, final Intent intent) {
            if ("com.ixraro.asmack.broadcast.netWorkLink".equals(intent.getAction())) {
                String action = intent.getStringExtra("networkTyp");
                if ("noNetwork".equals(action)) {
                    FragmentChatDialogueList.this.showNetworkTip();
                } else {
                    // Any "networkTyp" value other than "noNetwork", including a missing one,
                    // hides the tip.
                    FragmentChatDialogueList.this.hideNetworkTip();
                }
            } else if ("com.ixraro.asmack.reConnection.num".equals(intent.getAction()) && GlobalState.notifyEnabled) {
                String reconnection = intent.getStringExtra("msg");
                if ("show".equals(reconnection)) {
                    FragmentChatDialogueList.this.showLinkBreakTip();
                } else {
                    FragmentChatDialogueList.this.hideLinkBreakTip();
                }
            } else {
                try {
                    String roomId = intent.getStringExtra("roomId");
                    String subject = intent.getStringExtra("subject");
                    // Renames only the first row whose jid equals roomId and redraws at once; a
                    // blank roomId or subject leaves the list as it is.
                    if (!AppUtils.isBlank(roomId) && !AppUtils.isBlank(subject)) {
                        for (int i = 0; i < chatList.size(); i++) {
                            XmppChatListBean chatBean = chatList.get(i);
                            if (chatBean.getJid().equals(roomId)) {
                                chatBean.setUsername(subject);
                                chatAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A push-detail broadcast triggers a full reload; a delete-room broadcast with a roomId shows
     * its message, posts the unread-count event and removes the first matching row without
     * touching the database.
     */
    public class RoomDeleteReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.ixraro.pushdetail".equals(action)) {
                reloadChatList();
            } else if ("com.ixraro.asmack.delete.room".equals(action)) {
                String roomId = intent.getStringExtra("roomId");
                // A blank roomId stops here, before the toast and the event.
                if (AppUtils.isBlank(roomId)) {
                    return;
                }
                String msg = intent.getStringExtra("msg");
                ToastUtil.show(msg);
                EventBus.getDefault().post(new RefreshIMMsgCountEvent());
                try {
                    for (int i = 0, index = chatList.size(); i < index; i++) {
                        XmppChatListBean chatBean = chatList.get(i);
                        if (roomId.equals(chatBean.getJid())) {
                            // Stopping after the first match means the shifted indexes are never
                            // read.
                            chatList.remove(i);
                            break;
                        }
                    }
                    chatAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }
    }
}

/*
 * Shows group notifications from the local message database in a list that supports
 * pull-to-refresh and load-more. initView sets up paging from a message count. loadMessages then
 * reads one page into fetchedMessages and posts code 27 to eventHandler, and handleMsgBean appends
 * that page to messages and redraws. Tapping a row looks up its room through getRoomAt and opens
 * the chat. The row button marks a join request read and asks the server for its validation list.
 * RoomMemberReceiver then opens the validation screen for pendingRoomId when the answer arrives as
 * a local broadcast. A long-press opens a popup whose delete entry removes the notification from
 * both the database and the list.
 */
package com.ixraro.zzb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.activity.CYChat_RoomManagerValid;
import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChatMessageDao;
import unnamed.GlobalState;
import unnamed.GroupRoomDao;
import unnamed.MessageManagePopup;
import unnamed.NetworkUtil;
import unnamed.PageState;
import unnamed.PositionChangeListener;
import unnamed.RoomNotifyAdapter;
import unnamed.ThreadPools;
import unnamed.XmppClient;

/**
 * 功能：群通知
 */
public class CYSecurity_RoomNotify extends BaseActivity implements PositionChangeListener, AdapterView.OnItemLongClickListener {
    /**
     * 展示通知的列表
     */
    public PullRefreshAndLoadMoreListView listView;
    /**
     * Built on the same list instance as messages, so changes to that list appear after
     * notifyDataSetChanged.
     */
    public RoomNotifyAdapter adapter;
    /**
     * The rows on screen; pages are appended to it in handleMsgBean, and pull-to-refresh clears
     * it.
     */
    public List<XmppMessageBean> messages;

    /**
     * 数据库
     */
    public GroupRoomDao roomDao;
    /**
     * Supplies notification pages, the count used for paging, read marking and deletion; it is
     * closed in onDestroy.
     */
    public ChatMessageDao notifyDao;

    /**
     * 分页状态
     */
    public PageState pager;

    /**
     * Holds the page last read by loadMessages until handleMsgBean appends it; it is null when the
     * read returned nothing.
     */
    public List<XmppMessageBean> fetchedMessages;

    /**
     * 删除通知需要选中的位置
     */
    public int selectedPosition;
    /**
     * Popup from the most recent long-press; onClick dismisses it before deleting.
     */
    public MessageManagePopup popupMenu;

    /**
     * 进入群通知界面，处理 群设置时的 请求加群消息
     */
    public RoomMemberReceiver receiver;
    /**
     * Room id from the last row button pressed; the receiver passes it to the validation screen,
     * so a later press replaces it.
     */
    public String pendingRoomId;

    /**
     * 加载结果，更新界面
     */
    @Override
    public void handleMsgBean(AtomMsgIDBean bean, int msgID) {
        // Code 27 comes from loadMessages and from the load-more listener; every other code is
        // handled by the base class.
        if (msgID == 27) {
            // 停止刷新
            listView.onRefreshComplete();

            String msg = bean.getMsg();
            // Only "success" appends rows; "noMore" marks the footer finished, and anything else,
            // such as "exception", resets the footer so loading can be tried again.
            if ("success".equals(msg)) {
                // 返回的消息，添加到本地消息中
                messages.addAll(fetchedMessages);
                adapter.notifyDataSetChanged();
                listView.setNoMore(false);
            } else if ("noMore".equals(msg)) {
                listView.setNoMore(true);
            } else {
                listView.setNoMore(false);
            }
        } else {
            super.handleMsgBean(bean, msgID);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "群通知";
        titleText = pageName;
        layoutResId = R.layout.layout_room_notify;

        super.onCreate(savedInstanceState);

        // 分页显示数据
        pager = new PageState();

        // 消息列表
        messages = new ArrayList<XmppMessageBean>();

        // 消息数据库 和 群聊天室数据库
        notifyDao = new ChatMessageDao(hostActivity);
        roomDao = new GroupRoomDao(hostActivity);

        // 初始化列表
        initView();

        //初次加载数据
        loadMessages();

        // 处理 群设置时的 请求加群消息
        receiver = new RoomMemberReceiver();
        // Registered through the local broadcast manager, so only in-process broadcasts with this
        // action arrive; the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixraro.asmack.refresh.roomMemberList");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // 关闭数据库
        notifyDao.closeDatabase();
        roomDao.close();

        // 取消广播接听者
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 初始化列表及刷新、加载更多逻辑
     */
    public void initView() {
        // 消息列表
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_infoList);
        listView.setSelector(R.drawable.hide_listview_yellow);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        adapter = new RoomNotifyAdapter(hostActivity, messages);
        adapter.setClickListener(this);
        listView.setAdapter(adapter);

        //监听 刷新
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 从第一页重新加载通知
                messages.clear();
                // The list is cleared and the page is reset to "1" before reloading, so the first
                // page replaces the old rows instead of repeating them.
                pager.setCurrentPage("1");
                loadMessages();
            }
        });
        // 监听 加载更多
        listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When the pager reports no more pages, "noMore" is posted so handleMsgBean can
                // mark the footer finished.
                if (pager.hasMore()) {
                    loadMessages();
                } else {
                    eventHandler.obtainMessage(27, "noMore")
                            .sendToTarget();
                }
            }

        });

        // 初始化分页计数，每页20条
        int count = notifyDao.countMessages(userManager.getCurrentUser().getCyjId());
        pager.setTotalCount(count);
        pager.setCurrentPage("1");
        // The page count rounds up. For example, 45 messages / 20.0 = 2.25 gives 3 pages, and 0
        // messages gives 0. hasMore is true only for more than one page, because the first page is
        // loaded at start.
        int sum = (int) Math.ceil(pager.getTotalCount() / 20.0);
        pager.setPageCount(sum);
        if (sum > 1)
            pager.setHasMore(true);
        else
            pager.setHasMore(false);
    }

    /**
     * 加载本地通知
     * 展示从数据库拿出来的 消息
     */
    public final void loadMessages() {
        // The result is not applied here; it goes through eventHandler, and handleMsgBean updates
        // the list.
        fetchedMessages = notifyDao.loadPublicMessages(pager, userManager.getCurrentUser().getCyjId());
        if (null != fetchedMessages) {
            eventHandler.obtainMessage(27, "success").sendToTarget();
        } else {
            eventHandler.obtainMessage(27, "exception").sendToTarget();
        }
    }

    /**
     * 点击通知进入群聊天
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // 获取当前位置的 群聊天室对象
            XmppRoomBean roomBean = getRoomAt(position - 1);
            // Null when the index is past the end of messages or no local room matches.
            if (roomBean == null) {
                return;
            }

            if (parent.getId() != R.id.lv_infoList) {
                return;
            }
            // 进入聊天页面
            openRoomChat(roomBean, "", roomBean.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  长按弹出删除菜单
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //header
        selectedPosition = position - 1;
        Map<Integer, String> clickFuncs = new HashMap<>();
        clickFuncs.put(1, "删除该条群通知");
        popupMenu = new MessageManagePopup(hostActivity, this, "提示", clickFuncs);
        popupMenu.setAnimationStyle(R.style.PopupAnimation);
        popupMenu.showAtLocation((View) findViewById(R.id.lv_infoList),
                Gravity.CENTER, 0, 0);
        return true;
    }

    /**
     * 根据当前位置，确定 当前的 群聊天室对象
     */
    public final XmppRoomBean getRoomAt(int selection) {
        if (selection >= messages.size()) {
            return null;
        }
        final XmppMessageBean message = messages.get(selection);
        String jid = message.getMessageTo();
        // Looks up the room by the current user's id and the notification's recipient jid.
        XmppRoomBean room = roomDao.findRoom(GlobalState.currentUser.getCyjId(), jid);

        // 未加入该群时查询群信息
        if (room == null || "none".equals(room.getAffiliation())) {
            showLoading3();
            ThreadPools.getLargePool().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            XmppClient.getInstance().queryRoomByNo("" + message.getVoiceTime());
                            eventHandler.obtainMessage(-1).sendToTarget();
                        }
                    });
        }
        return room;
    }

    /**
     * 列表项内的点击事件
     */
    @Override
    public void onItemSwapped(int status, int selection) {
        // Here selection is already an adapter index, so no header offset is subtracted.
        XmppRoomBean roomBean = getRoomAt(selection);
        if (roomBean == null) {
            return;
        }
        // 根据不同的按钮处理逻辑
        switch (status) {
            // 点击未读消息
            case R.id.bt_click: {
                // Marks the request read in the database, stores its room id, and requests the
                // validation list. Setting state 0 in memory lets the row redraw as read without a
                // reload.
                XmppMessageBean message = messages.get(selection);
                //加群请求已经读
                notifyDao.markRead(message.getMessageId());
                pendingRoomId = message.getMessageTo();
                sendRoomRequest(pendingRoomId);
                message.setMessageState(0);
                adapter.notifyDataSetChanged();
                break;
            }
            // Tapping the avatar or text area opens the chat, the same as tapping the row.
            case R.id.iv_myImg:
            case R.id.rl_tvInfo: {
                openRoomChat(roomBean, "", roomBean.getName());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemMoved(int selection, int moving) {

    }

    @Override
    public void onClick(View v) {
        // bt1_chat is the popup's delete entry. It uses selectedPosition from the last long-press
        // and removes the same index from the database and then from the list.
        if (v.getId() == R.id.bt1_chat) {
            // 删除选中的通知
            popupMenu.dismiss();
            String msgId = messages.get(selectedPosition).getMessageId();
            notifyDao.deleteMessage(msgId);
            messages.remove(selectedPosition);
            adapter.notifyDataSetChanged();
        } else {
            super.onClick(v);
        }
    }

    /**
     * 请求加群验证列表
     */
    public final void sendRoomRequest(final String roomId) {
        // 没网
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            // With no network, a warning is shown and the method returns before any loading
            // indicator appears.
            showTopPopupWithType(this, "提示",
                    getResources().getString(R.string.NoteNetwork), R.id.lv_infoList, 2);
            return;
        }

        // The loading indicator is dismissed either by the receiver when the list arrives or by
        // the failure runnable. The failure runnable is posted to eventHandler so its UI calls run
        // there rather than on the pool thread.
        showLoading3();
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    XmppClient.getInstance().requestValidationList(roomId, GlobalState.lastAccount);
                } catch (Exception e) {
                    e.printStackTrace();
                    eventHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            showTopPopupWithType(CYSecurity_RoomNotify.this, "提示",
                                    getResources().getString(R.string.NoteNetwork), R.id.lv_infoList, 2);
                        }
                    });
                }
            }
        });
    }

    /**
     * 群通知 广播接听者
     * 监听 加群消息的逻辑
     */
    public class RoomMemberReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only operMem 3 is acted on; a missing extra reads as -1 and is ignored.
            int operMem = intent.getIntExtra("operMem", -1);
            if (operMem == 3) { // 群聊成员验证
                dismissLoading();
                // The list is read as a Serializable and put back into a new bundle, together with
                // pendingRoomId, for CYChat_RoomManagerValid.
                List validBeanList = (List) intent.getSerializableExtra("validMemList");
                //打开成员管理界面
                dismissLoading();
                Intent intent1 = new Intent(hostActivity, CYChat_RoomManagerValid.class);
                intent1.putExtra("roomId", pendingRoomId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("validMemList", (Serializable) validBeanList);
                intent1.putExtras(bundle);
                startActivity(intent1);
            }
        }
    }
}

/*
 * Shows the "pub_2" friend-notification list, built from recent contacts in the local message
 * database and loaded a page at a time with pull-to-refresh and load-more. loadFriends reads a
 * page into friends and copies head, auth, sex and birthday from the local user store into each
 * entry. On a first pass it also asks the server about entries missing from that store, then runs
 * itself once more. It finishes by posting message 27, whose handler appends the page to
 * displayedFriends and moves pager forward. reloadFriends clears the list and restarts at index 0,
 * and a local "com.ixraro.asmack.message" broadcast triggers it while no more than one page has
 * been loaded.
 */
package com.ixraro.asmack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zzb.CYSecurity_FriendVerify;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.ChatMsgDao;
import unnamed.CyjApi;
import unnamed.GlobalState;
import unnamed.ImStorage;
import unnamed.MessageManagePopup;
import unnamed.PageConfig;
import unnamed.PageState;
import unnamed.PositionChangeListener;
import unnamed.ToastUtil;

//好友通知界面
public class CYChat_FriendNew extends CYChat_FriendBase implements PositionChangeListener {
    /**
     * Created anew on each onItemMoved and dismissed when its delete entry is clicked.
     */
    public MessageManagePopup popupMenu;
    public PageState pager;
    public PullRefreshAndLoadMoreListView friendListView;
    public ChatMsgDao friendCache;
    public ImStorage userCache;
    /**
     * Set by onItemMoved and used by the delete branch of onClick, so it is null until a row has
     * been moved.
     */
    public XmppUserBean selectedUser;//当前选中的用户
    public RefreshReceiver refreshReceiver;


    public void initViews() {
        super.initAdapter();
        findViewById(R.id.ll_select).setVisibility(View.GONE);
        findViewById(R.id.rl_roleInfo).setVisibility(View.GONE);
        friendListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_friendList);
        friendListView.setVisibility(View.VISIBLE);
        friendListView.setSelector(R.drawable.hide_listview_yellow);
        friendListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFriends();
            }
        });
        friendListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While the loading helper reports itself unavailable, the load-more state is
                // closed and no page is requested.
                if (!loadingHelper.getHelper().isAvailable()) {
                    friendListView.finishLoadMore(true);
                    return;
                }

                // friends is null until a page has loaded. The "noMore" message reaches case 1
                // of handleMsgBean, which calls finishLoadMore(false).
                if (friends == null || !pager.hasMore()) {
                    eventHandler.obtainMessage(1, "noMore").sendToTarget();
                } else {
                    // Asks for rows from the current index up to index plus pageSize, e.g. 20 to
                    // 40 when pageSize is 20 after one full page.
                    loadFriends(pager.getIndex(), pager.getIndex() + PageConfig.pageSize, true);
                }
            }
        });

        if (adapter != null) {
            // Registers this activity as the adapter's click listener, so row buttons end up in
            // onClick.
            adapter.setClickListener(this);
            adapter.setNotifyMode(true);
            friendListView.setAdapter(adapter);
        }
    }

    /**
     * Refresh replaces the list rather than appending, because handleMsgBean(27) always appends
     * the loaded page to displayedFriends.
     */
    public void reloadFriends() {
        displayedFriends.clear();
        if (adapter != null) {
            // Notifying here empties the visible list at once, before the new page arrives.
            adapter.notifyDataSetChanged();
        }
        pager.setIndex(0);
        loadFriends(pager.getIndex(), pager.getIndex() + PageConfig.pageSize, true);
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.bt1_chat://从菜单中删除对话
                popupMenu.dismiss();
                //清除当前用户的所有消息
                friendCache.deleteMessageFriend("pub_2", selectedUser.getJid(), userSession.getCurrentUser().getCyjId());
                //从数据列表中删除此用户
                displayedFriends.remove(selectedUser);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ToastUtil.show("删除成功");
                break;

            case R.id.bt_Ok://确认添加对方为好友
                dismissSharePopup();
                Intent intent = new Intent(hostActivity, CYSecurity_FriendVerify.class);
                // The verify screen reads the row at selectedIndex, not selectedUser.
                intent.putExtra("UserName", displayedFriends.get(selectedIndex).getNickName());
                intent.putExtra("UserId", displayedFriends.get(selectedIndex).getJid());
                startActivity(intent);
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Page name, layout and title are all set before super.onCreate runs.
        pageName = "好友通知界面";
        layoutResId = R.layout.layout_add_samezone;
        titleText = "好友通知";
        super.onCreate(savedInstanceState);

        // pager and both stores must exist before reloadFriends, because loadFriends reads all
        // three.
        pager = new PageState();
        friendCache = new ChatMsgDao(hostActivity);
        userCache = new ImStorage(hostActivity);
        sourceId = R.id.ll_samezone;
        initViews();
        reloadFriends();//新通知刷新

        //注册好友更新的接收器
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixraro.asmack.message");//消息类型
        // Only in-process broadcasts with this action reach the receiver; onDestroy unregisters
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);

        GlobalState.currentRoomJid = "pub_2";
        GlobalState.currentNickname = GlobalState.lastAccount;
    }

    @Override
    public void onDestroy() {
        friendCache.close();
        userCache.close();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        GlobalState.currentRoomJid = null;
        GlobalState.currentNickname = null;
        super.onDestroy();
    }

    @Override
    public void handleAddFriendResult(String result) {
        // Only "ok", "fail" and "verify" are handled; any other result string is ignored.
        if ("ok".equals(result)) {
            ToastUtil.show("好友添加成功！");
            openChatWithNewFriend(displayedFriends.get(selectedIndex), true);
        } else if ("fail".equals(result)) {
            ToastUtil.show("添加失败，请重试");
        } else if ("verify".equals(result)) {
            showTopPopup(this, "提示", "好友验证失效，请主动添加对方", R.id.ll_samezone);
        }
    }


    // 加载
    public void loadFriends(final int index, final int size, boolean check) {
        // The spinner is closed either in the null branch below or by handleMsgBean.
        showLoading3();
        //读取本地数据库中的好友数据
        friends = friendCache.queryRecentContacts(userSession.getCurrentUser().getCyjId(), index, size);//读取本地数据
        // A null page means the query failed: the list scrolls back 150 pixels and both refresh
        // and load-more states are closed.
        if (friends == null) {
            dismissLoading();
            ToastUtil.show("加载失败，请重试");
            friendListView.smoothScrollBy(-150, 0);
            friendListView.finishLoadMore(true);
            friendListView.onRefreshComplete();
            return;
        }

        //本地存在数据，则从用户数据库中读取用户最新的数据
        String jids = "";
        XmppUserBean dstUser;
        for (int i = 0, size1 = friends.size(); i < size1; i++) {
            XmppUserBean user = friends.get(i);
            dstUser = userCache.findUser(user.getJid(), userSession.getCurrentUser().getCyjId());
            if (dstUser != null) {
                user.setUserHead(dstUser.getUserHead());
                user.setAuth(dstUser.getAuth());
                user.setSex(dstUser.getSex());
                user.setBirthday(dstUser.getBirthday());
            } else if (AppUtils.isNotBlank(user.getNumberId())) {
                jids += user.getNumberId() + ",";
            }
        }
        // Only the first pass (check true) queries the server. Its callback ignores the returned
        // list and re-reads the same page with check false, so the second pass ends without
        // another request.
        if (check && AppUtils.isNotBlank(jids)) {
            CyjApi.queryJidList(this, GlobalState.currentUser.getCyjId(), jids).execute(list -> loadFriends(index, size, false));
        } else {
            eventHandler.obtainMessage(27).sendToTarget();
        }
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean msgIdBean, int msgType) {
        dismissLoading();

        switch (msgType) {
            case 27: {
                // A full page means more rows may follow. With pageSize 20, 20 rows set hasMore
                // and move the index from 0 to 20, while 7 rows clear hasMore and leave the index
                // where it was.
                if (friends.size() == PageConfig.pageSize) {
                    pager.setHasMore(true);
                    pager.setIndex(pager.getIndex() + PageConfig.pageSize);
                } else {
                    pager.setHasMore(false);
                }

                displayedFriends.addAll(friends);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                friendListView.finishLoadMore(true);
                friendListView.onRefreshComplete();
                break;
            }
            case 1://加载数据
                // The string "exception" is treated as a load error; any other value, such as
                // "noMore", just ends load-more with false.
                if ("exception".equals(msgIdBean.getStrewObj())) {
                    ToastUtil.show("加载失败，请重试");
                    friendListView.smoothScrollBy(-150, 0);
                    friendListView.finishLoadMore(true);
                    friendListView.onRefreshComplete();
                } else {
                    friendListView.finishLoadMore(false);
                }
                break;
            default:
                super.handleMsgBean(msgIdBean, msgType);
        }
    }


    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // toPosition indexes displayedFriends directly and becomes the target of the delete menu.
        this.selectedUser = displayedFriends.get(toPosition);
        String name = selectedUser.getNickName();

        Map<Integer, String> menuList = new HashMap<>();
        menuList.put(1, "删除对话");

        popupMenu = new MessageManagePopup(hostActivity, this, name, menuList);
        popupMenu.setAnimationStyle(R.style.PopupAnimation);
        popupMenu.showAtLocation((View) hostActivity.findViewById(R.id.ll_samezone), Gravity.CENTER, 0, 0);
    }


    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //在第一页的情况下，更新显示
            if (pager.getIndex() <= PageConfig.pageSize) {
                reloadFriends();
            }
        }
    }
}

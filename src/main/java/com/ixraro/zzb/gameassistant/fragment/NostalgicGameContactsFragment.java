/*
 * Shows the logged-in game role's friends as an expandable list of groups, each titled with its
 * online and total counts. loadFriends reads the cached friend map from ImStorage and posts
 * message 7; handleUiMessage then rebuilds groupNames, groups and groupedFriends from friendMap,
 * collects roleJids and asks for online status. queryOnlineRoles sends those ids to CyjApi, and
 * markOnline flags each bean, sorts each group online-first and refreshes the titles. When the
 * cache is empty, or a refresh finds it stale, XmppClient reloads the roster on a worker thread,
 * and the local broadcasts handled by ContactsReceiver load the cache again. All list changes run
 * on the main thread through ContactsHandler.
 */
package com.ixraro.zzb.gameassistant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.GroupingBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.event.gameassistant.NostalgicGameLoginSucessEvent;
import com.ixraro.zzb.BaseFragment;
import com.ixraro.zzb.CYSecurity_UserRoleDetail;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.CustomExpandListview;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppUtils;
import unnamed.ChatMessageHelper;
import unnamed.ContactGroupAdapter;
import unnamed.CyjApi;
import unnamed.DateUtils;
import io.reactivex.disposables.Disposable;
import unnamed.GameSettings;
import unnamed.ImStorage;
import unnamed.LoadingHelper;
import unnamed.NetworkUtil;
import unnamed.PopupBuilder;
import unnamed.ResultListener2;
import unnamed.ScreenUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;

/**
 * 怀旧版游戏界面-通讯录
 */
public class NostalgicGameContactsFragment extends BaseFragment implements ResultListener2 {
    /**
     * Inflated on the first onCreateView and reused afterwards, although initViews and
     * bindListeners still run on every onCreateView call.
     */
    public View rootView;
    public boolean keepView = false;
    /**
     * Registered in registerRefreshReceiver and unregistered in onDestroy.
     */
    public ContactsReceiver refreshReceiver;
    /**
     * 加载失败和无数据时的提示文字
     */
    public TextView noDataText;
    /**
     * 好友列表控件
     */
    public CustomExpandListview friendListView;
    public ContactGroupAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * 请求在线状态的网络请求占位符
     */
    public Disposable requestDisposable;
    /**
     * 消息处理器
     */
    public ContactsHandler messageHandler;
    /**
     * 当前好友列表信息
     */
    public Map<String, XmppUserBean> friendMap;
    /**
     * loadFriends overwrites this from GameSettings.getLoginRole; if it is blank, pull-to-refresh
     * only closes the header.
     */
    public String roleId;
    /**
     * 当前角色所有好友角色的id, 以逗号分隔
     */
    public String roleJids;

    public View loadingView;
    public LoadingHelper loadingHelper;

    public ImStorage friendCache;
    /**
     * Set when a friend's detail page opens, so the next onFirstShow skips one reload.
     */
    public boolean skipResume = false;
    /**
     * While true, onResume does not query status, and the next rebuild that finds groups expands
     * group 0 and clears the flag.
     */
    public boolean initialLoad = false;
    /**
     * Keeps showLoading and hideLoading from adding or removing the loading view twice.
     */
    public boolean loadingShown = false;

    /**
     * 保存分组名称的对象
     */
    public TreeMap<Integer, String> groupNames = new TreeMap<>();

    /**
     * 保存xmpp的群组listdata的对象
     */
    public List<GroupingBean> groups = new ArrayList<>();

    /**
     * 保存xmpp的群组内好友的对象
     */
    public HashMap<Integer, List<XmppUserBean>> groupedFriends = new HashMap<>();

    /**
     * 保存xmpp群组<在线>人数对象
     */
    public Map<Integer, String> groupTitles;

    /**
     * Holds the fragment only weakly and drops messages once it is gone. Codes used: 7 rebuild the
     * list (obj "success" or "empty"), 10 clear groups, 16 query online status, 19 roster reload
     * failed, 21 close the refresh header.
     */
    public static class ContactsHandler extends Handler {

        public WeakReference<NostalgicGameContactsFragment> fragmentRef;

        public ContactsHandler(NostalgicGameContactsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            NostalgicGameContactsFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.handleUiMessage(msg);
        }
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        // Loads with refresh=true unless the user is coming back from a friend's detail page.
        if (GameSettings.isRoleLogin() && !skipResume) {
            loadFriends(true);
        }
        // Cleared here, so only a single show is skipped.
        skipResume = false;
    }

    /**
     * 请求角色对应的在线状态
     */
    public final void loadRoleOnlineStatus() {
        if (AppUtils.isBlank(roleJids)) {
            // With no ids to query, message 21 just closes the pull-to-refresh header.
            messageHandler.sendEmptyMessage(21);
        } else {
            queryOnlineRoles(roleJids);
        }
    }

    /**
     * The adapter gets the groups and groupedFriends collections, which handleUiMessage clears and
     * refills in place and never reassigns.
     */
    public final void initAdapter() {
        groupTitles = new HashMap<>();
        adapter = new ContactGroupAdapter(getActivity(), groups, groupedFriends);
        adapter.bindListView(friendListView);
        adapter.setGroupTitles(groupTitles);
        friendListView.setAdapter(adapter); // 绑定适配器
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_nostalgic_grouping, friendListView, false);
        // 自定义分组headview
        friendListView.setHeaderView(headerView);
        //给扩展的listview添加一个底部空白页
        if (friendListView.getFooterViewsCount() <= 0) {
            View footView = new View(getContext());
            footView.setLayoutParams(new AbsListView.LayoutParams
                    (AbsListView.LayoutParams.FILL_PARENT, ScreenUtil.getScreenHeight()));
            friendListView.addFooterView(footView);
        }
    }

    /**
     * 注册广播, 监听好友列表刷新和推送
     * com.ixraro.asmack.refresh.friendlist 这个广播里面有一个getType, 标示是成功还是失败
     * com.ixraro.pushdetail 这个广播里面有一个actionType, 为updataFriends时刷新好友
     */
    public final void registerRefreshReceiver() {
        // Unregistering the old receiver first means a repeated initViews leaves just one
        // registered receiver.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = new ContactsReceiver();
        IntentFilter filter = new IntentFilter("com.ixraro.asmack.refresh.friendlist");
        filter.addAction("com.ixraro.pushdetail");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);
    }

    public final void initViews() {
        // Lets the first rebuild of the list expand group 0.
        initialLoad = true;
        // 消息处理器
        messageHandler = new ContactsHandler(this);
        friendCache = new ImStorage(getActivity());

        // 用于动态刷新好友列表的广播接收器注册
        registerRefreshReceiver();

        noDataText = (TextView) rootView.findViewById(R.id.no_data_tv);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl_contacts);
        friendListView = (CustomExpandListview) rootView.findViewById(R.id.elv_gameFriendList);
        initAdapter();
    }

    /**
     * Inflates the loading view and helper lazily; the flag keeps the view from being shown twice.
     */
    public final void showLoading() {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading, null);
        }
        if (loadingHelper == null) {
            loadingHelper = new LoadingHelper();
        }
        if (!loadingShown) {
            loadingShown = true;
            loadingHelper.show(friendListView, loadingView);
        }
    }

    /**
     * Hides only when the view was shown and exists, so calling it repeatedly does nothing.
     */
    public final void hideLoading() {
        if (loadingHelper == null) {
            loadingHelper = new LoadingHelper();
        }
        if (loadingShown && loadingView != null) {
            loadingShown = false;
            loadingHelper.hide(loadingView);
        }
    }

    public final void bindListeners() {
        friendListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                skipResume = true;
                //得到选中人的个人信息
                XmppUserBean bean = (XmppUserBean) adapter.getChild(groupPosition, childPosition);
                Intent intent = new Intent(getActivity(), CYSecurity_UserRoleDetail.class);
                intent.putExtra("from", 2);
                //得到选中人的jid
                intent.putExtra("jid", groupedFriends.get(groups.get(groupPosition).groupId)
                        .get(childPosition).getJid());
                intent.putExtra("nickName", bean.getNickName());
                intent.putExtra("avatar", bean.getUserHead());
                intent.putExtra("mRoleId", roleId);
                startActivity(intent);
                return true;
            }
        });
        // Pull-down calls onResult2 on this fragment.
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 群组内好友列表按在线和离线顺序排列
     *
     * @param groupOrder 群分组
     */
    public final void sortOnlineFirst(int groupOrder) {
        if (groupedFriends != null) {
            List<XmppUserBean> friends = groupedFriends.get(groupOrder);
            List<XmppUserBean> onLineList = new ArrayList<>();
            List<XmppUserBean> offLineList = new ArrayList<>();
            if (friends != null) {
                int size = friends.size();
                for (int i = 0; i < size; i++) {
                    XmppUserBean userBean = friends.get(i);
                    if (userBean != null && userBean.isOnLine()) {
                        onLineList.add(userBean);
                    } else {
                        offLineList.add(userBean);
                    }
                }
            }
            List<XmppUserBean> newUserBeanList = new ArrayList<>();
            newUserBeanList.addAll(onLineList);
            newUserBeanList.addAll(offLineList);
            groupedFriends.put(groupOrder, newUserBeanList);
        }
    }

    /**
     * Renders the cache first by posting message 7, then decides whether to reload the roster.
     * With refresh=false a reload never starts: an empty cache posts "empty" and returns, and a
     * non-empty cache fails the refresh check below. Without a network connection it returns
     * before touching the view.
     */
    public final void loadFriends(boolean refresh) {
        if (!NetworkUtil.isConnected(getActivity())) {
            return;
        }
        roleId = GameSettings.getLoginRole();
        hideLoading();
        friendMap = friendCache.loadFriendMap(roleId);
        if (friendMap != null && friendMap.size() > 0) {
            messageHandler.obtainMessage(7, "success").sendToTarget();
        } else if (!refresh) {
            messageHandler.obtainMessage(7, "empty").sendToTarget();
            return;
        }

        // Last refresh time for this role, read from a per-role preference key; this method only
        // reads it.
        long lastFriendsRefresh = ChatMessageHelper.getLongPref(getActivity(),
                "IM_RefreshGameFriend_Time" + roleId);

        // Reloads when nothing is cached, or on a refresh that DateUtils.isTimedOut reports as
        // timed out against the limit 30; the spinner shows only when there is nothing cached to
        // display.
        if (friendMap == null || friendMap.size() == 0
                || refresh && DateUtils.isTimedOut(lastFriendsRefresh, System.currentTimeMillis(), 30L)) {
            if (friendMap == null || friendMap.size() == 0) {
                showLoading();
            }
            ThreadPools.getLargePool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        XmppClient.getInstance()
                                .reloadRoster(roleId + XmppClient.domainSuffix);
                    } catch (Exception e) {
                        // On failure, message 19 hides the loading view on the main thread.
                        messageHandler.obtainMessage(19)
                                .sendToTarget();
                        e.printStackTrace();
                    }
                }
            });
        }
        // Runs before the queued message 7 is handled; case 7 sets the visibility again from the
        // rebuilt groups.
        if (friendMap == null || friendMap.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            friendListView.setVisibility(View.GONE);
        }
        refreshLayout.closeHeaderOrFooter();
    }

    /**
     * 请求在线状态接口
     */
    public final void queryOnlineRoles(String jids) {
        // Skips the call while an earlier request is still live; requestDisposable is set from the
        // fourth subscribe callback.
        if (requestDisposable != null && !requestDisposable.isDisposed()) return;
        String userJids[] = jids.split(",");
        if (userJids.length <= 0) return;
        CyjApi.queryOnlineStatus(this, app.getCurrentUser().getCyjId(), jids)
                .subscribe((response) -> {
                    refreshLayout.closeHeaderOrFooter();
                    if (response.getRet() == 0) {
                        String onlineRoles = response.getResultData();
                        HashSet<String> onlineSet = new HashSet<>();
                        if (!TextUtils.isEmpty(onlineRoles)) {
                            List<String> onlineList = new ArrayList<String>(Arrays.asList(onlineRoles.split(",")));
                            for (String jid : userJids) {
                                // Keeps the requested ids that the response lists, e.g. request
                                // "a|1,b|2" and response "b|2,c|3" give {"b|2"}.
                                if (!TextUtils.isEmpty(jid) && onlineList.contains(jid)) {
                                    onlineSet.add(jid);
                                }
                            }
                        }
                        // An empty resultData gives an empty set, so every friend is marked
                        // offline; a non-zero ret leaves the flags as they were.
                        markOnline(onlineSet);
                    }
                }, (error) -> refreshLayout.closeHeaderOrFooter(), () -> {
                }, disposable -> requestDisposable = disposable);
    }

    /**
     * 游戏登录成功时回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nostalgicGameLoginSucess(NostalgicGameLoginSucessEvent event) {
        // loadFriends replaces this with GameSettings.getLoginRole right away.
        roleId = event.getGameUserBean().getJuid();
        if (messageHandler != null) {
            // Message 10 clears the previous role's groups before the new load.
            messageHandler.obtainMessage(10).sendToTarget();
        }
        initialLoad = true;
        loadFriends(true);
    }

    /**
     * 加载布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once; later calls reuse rootView.
        if (!keepView && rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_nostalgic_game_contacts, null);
        }
        initViews();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // 解注册广播
        try {
            // Unregisters the receiver, detaches the refresh listener, closes the cache, then
            // removes queued messages so no handler message runs after destroy.
            if (refreshReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener((ResultListener2) null);
            refreshLayout.clearAnimation();
        }

        if (friendCache != null) {
            friendCache.close();
        }

        //移除所有待处理的消息和回调
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }

        hideLoading();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // During the first load, case 7 queries status itself, so this only runs once that load is
        // done.
        if (GameSettings.isRoleLogin() && !initialLoad) {
            loadRoleOnlineStatus();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (messageHandler == null) {
                return;
            }
            // Removing any pending 16 first collapses repeated visibility changes into one status
            // query.
            messageHandler.removeMessages(16);
            messageHandler.obtainMessage(16).sendToTarget();
        }
    }

    /**
     * 根据在线人数更新群组标题展示
     *
     * @param groupOrder 群分组
     */
    public final void updateGroupTitle(int groupOrder) {
        if (groupedFriends == null) return;
        List<XmppUserBean> friends = groupedFriends.get(groupOrder);
        int total = 0;
        int onLineCount = 0;
        if (friends != null) {
            total = friends.size();
            for (int i = 0; i < total; i++) {
                XmppUserBean userBean = friends.get(i);
                if (userBean != null && userBean.isOnLine()) {
                    onLineCount++;
                }
            }
        }
        groupTitles.put(groupOrder, "(" + onLineCount + "/" + total + ")");
        adapter.setGroupTitles(groupTitles);
        adapter.notifyDataSetChanged();
    }

    public void handleUiMessage(Message msg) {
        // Runs for every message; only message 7 carries a String in obj, and the others give
        // null.
        dismissLoadingDialog();
        String type = (String) msg.obj;
        switch (msg.what) {
            case 10: // 清空好友分组
                groups.clear();
                adapter.notifyDataSetChanged();
                break;
            case 7://刷新好友列表
                friendListView.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                // All three collections are cleared before the rebuild; friends whose group is
                // null are skipped and left out of roleJids.
                groupNames.clear();
                groups.clear();
                groupedFriends.clear();
                if ("success".equals(type)) {
                    roleJids = "";//清空待查询在线状态的角色id
                    List<XmppUserBean> groupingBeanList;
                    for (Map.Entry<String, XmppUserBean> entry : friendMap.entrySet()) {
                        XmppUserBean entryBean = entry.getValue();

                        String group = entryBean.group;
                        if (group == null) {
                            continue;
                        }
                        groupNames.put(entryBean.getGroupOrder(), group);

                        groupingBeanList = groupedFriends.get(entryBean.getGroupOrder());
                        if (groupingBeanList == null) {
                            List<XmppUserBean> items = new ArrayList<>();
                            items.add(entryBean);
                            groupedFriends.put(entryBean.getGroupOrder(), items);
                        } else {
                            groupingBeanList.add(entryBean);
                        }
                        // Takes the text after the first "_", splits it on "|" and joins parts 1
                        // and 2, e.g. "u_a|b|c" gives "b|c". The jid needs a "_" and at least
                        // three "|" parts; markOnline derives the same key as long as no "_"
                        // appears after the first "|".
                        String[] temps = entryBean.getJid().split("_")[1].split("\\|");
                        String roleId = temps[1] + "|" + temps[2];
                        roleJids += roleId + ",";
                    }
                    // With no named groups the list is hidden; loadRoleOnlineStatus still runs,
                    // and the empty roleJids leads to message 21.
                    if (groupNames.size() == 0) {
                        ToastUtil.show("您的该角色没有好友");
                        friendListView.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        Iterator<Integer> keys = groupNames.keySet().iterator();
                        while (keys.hasNext()) {
                            GroupingBean group = new GroupingBean();
                            group.groupId = keys.next();
                            group.groupName = groupNames.get(group.groupId);
                            groups.add(group);
                        }
                    }

                    loadRoleOnlineStatus();
                }

                // Only the first successful rebuild after initViews or a login expands group 0.
                if (groups.size() > 0 && null != friendListView && initialLoad) {
                    friendListView.expandGroup(0);
                    initialLoad = false;
                }

                refreshLayout.closeHeaderOrFooter();

                adapter.notifyDataSetChanged();

                // Covers the "empty" path and a map where every friend has a null group.
                if (groups.isEmpty()) {
                    noDataText.setVisibility(View.VISIBLE);
                    friendListView.setVisibility(View.GONE);
                }
                break;
            case 16: // 更新在线状态
                loadRoleOnlineStatus();
                break;
            case 19: // 重新加载好友失败
                hideLoading();
                break;
            case 21: //结束下拉刷新
                refreshLayout.closeHeaderOrFooter();
                break;
            default:
                break;
        }
    }

    /**
     * Loads from the cache (refresh=false) for a friend-update push or a successful roster
     * refresh, and hides the loading view for any received broadcast. The friendlist action is
     * expected to carry a getType extra.
     */
    public class ContactsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            hideLoading();
            if (("com.ixraro.pushdetail".equals(action) && "updataFriends".equals(intent.getStringExtra("actionType")))
                    || ("com.ixraro.asmack.refresh.friendlist".equals(action) && intent.getStringExtra("getType").equals("success"))) {
                loadFriends(false);
            }
        }
    }

    @Override
    public void onResult2(@NonNull PopupBuilder popupBuilder) {
        if (!NetworkUtil.isConnected(getActivity())) {
            refreshLayout.closeHeaderOrFooter();
            ToastUtil.show(getResources().getString(R.string.NoteNetwork));
            return;
        }
        if (AppUtils.isBlank(roleId)) {
            refreshLayout.closeHeaderOrFooter();
            return;
        }
        messageHandler.removeMessages(16);
        messageHandler.removeMessages(7);
        loadFriends(true);
    }

    /**
     * 根据角色在线状态刷新列表数据
     *
     * @param onlineSet 当前角色下所有在线角色的jid
     */
    public final void markOnline(HashSet<String> onlineSet) {
        for (Map.Entry<String, XmppUserBean> entry : friendMap.entrySet()) {
            XmppUserBean bean = entry.getValue();
            String jid = bean.getJid();
            String[] temps = jid.split("\\|");
            String strRoleId = temps[1] + "|" + temps[2];
            if (onlineSet.contains(strRoleId)) {
                bean.setOnLine(true);
            } else {
                bean.setOnLine(false);
            }
        }
        for (int i = 0; i < groups.size(); i++) {
            int groupOrder = groups.get(i).groupId;
            //群组内排序: 在线好友在前, 离线好友在后
            sortOnlineFirst(groupOrder);
            // 设置在线人数和总数
            updateGroupTitle(groupOrder);
        }
    }
}

/*
 * Shows the user's friends as a pull-to-refresh list grouped by initial letter, with a letter
 * sidebar for jumping between groups. Data comes from the local friend cache in ImStorage. The
 * cache is refreshed from the server through ChatMessageHelper when it is empty or on pull-down,
 * and loads also run on resume, on tapping the empty view and on a matching local broadcast. Every
 * load path ends by posting message 2 to FriendListHandler, which calls handleFriendMessage on the
 * main thread to rebuild the sections. The adapter, the letter sidebar and the click handler all
 * read the same section lists and position map, so these are rebuilt together in one pass.
 */
package com.ixraro.zzb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.entity.event.comm.TabHeightChangedEvent;
import com.ixraro.zzb.selfview.LetterIndexView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.RoomMember;
import unnamed.NetworkUtil;
import unnamed.AppUtils;
import unnamed.ToastUtil;
import unnamed.ScreenUtil;
import unnamed.PinyinUtils;
import unnamed.ActivityLauncher;
import unnamed.ImStorage;
import unnamed.ChatFriendListAdapter;
import unnamed.ChatMessageHelper;

public class FragmentMobileFriendsList extends BaseFragment {
    /**
     * The only message code handleFriendMessage acts on; every load path sends it, and whether
     * allFriends is null at that moment decides between a retry toast and a rebuild.
     */
    private static final int HANDLERTAG_ERRORGETFRIENDLIST = 2;//获取好友列表

    public PullToRefreshListView listView;
    public ChatFriendListAdapter<RoomMember> adapter;//列表适配器
    /**
     * Snapshot read from the friend cache; null marks a failed load and is what makes the rebuild
     * show the retry toast instead.
     */
    public List<RoomMember> allFriends;//所有好友信息
    /**
     * Backing list handed to the adapter: the cached friends followed by three fixed entries,
     * cleared and refilled in place on each rebuild.
     */
    public List<RoomMember> friendList;//TA的好友列表
    public Map<String, List<RoomMember>> sectionMap;//好友分组数据
    public List<String> sectionKeys;//列表每一组分隔字符
    /**
     * Maps each section key to its first row, counted in sectionKeys order; the letter sidebar
     * adds one to it before scrolling.
     */
    public Map<String, Integer> sectionPositions;//二级联动锚点
    /**
     * The same first rows as sectionPositions, stored in sectionKeys order and passed to the
     * adapter.
     */
    public List<Integer> sectionOffsets;//二级联动偏移
    public FrameLayout rootContainer;//Fragment布局
    public LetterIndexView letterIndexView;//快速索引
    public FriendListHandler handler;//更新列表适配器
    public FriendListReceiver friendReceiver;//广播处理
    public View rootView;//根视图
    public View emptyView;//无数据
    public ImStorage friendsDataManager;//数据管理


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation so the list and its data survive. On a
        // later call it is detached from its old parent instead of being inflated again, because a
        // view that still has a parent cannot be added to a new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_fragment_mobilefriends, container, false);
            initViews();//初始化界面
            setListeners();//初始化回调方法
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return rootView;
    }


    /**
     * 初始化界面
     */
    public final void initViews() {
        sectionPositions = new HashMap<String, Integer>();
        friendList = new ArrayList<RoomMember>();

        sectionMap = new HashMap<String, List<RoomMember>>();
        sectionKeys = new ArrayList<String>();
        sectionOffsets = new ArrayList<Integer>();
        friendReceiver = new FriendListReceiver();

        // Listens for the friend-list refresh action plus two actions that FriendListReceiver
        // skips; the receiver is unregistered in onDestroy.
        IntentFilter iFilter = new IntentFilter("com.ixraro.asmack.refresh.friendlist");
        iFilter.addAction("com.ixraro.pushdetail");
        iFilter.addAction("com.ixraro.asmack.delete.room");
        //注册广播接收对象
        LocalBroadcastManager.getInstance(context).registerReceiver(friendReceiver, iFilter);

        // Created on the main thread, so results posted from the subscription callbacks are
        // handled there, where the views can be touched.
        handler = new FriendListHandler(this);
        friendsDataManager = new ImStorage(getActivity());

        rootContainer = (FrameLayout) rootView.findViewById(R.id.fl_mobilefriendsRoot);
        adjustBottomPadding();

        emptyView = rootView.findViewById(R.id.data_empty_phone);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_phoneFriendList);
        listView.setSelector(R.drawable.hide_listview_yellow);
        listView.setEmptyView(emptyView);
        // Adds a blank footer as tall as the tab bar only once, even if initViews runs again on
        // the same list, so the last rows can scroll clear of the tabs.
        if (listView.getFooterViewsCount() <= 0) {
            View footer = new View(getContext());
            footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.getTabHeight()));
            listView.addFooterView(footer);
        }

        // The adapter keeps these exact list and map objects, which is why handleFriendMessage
        // clears and refills them rather than assigning new ones.
        adapter = new ChatFriendListAdapter<RoomMember>(getActivity(), friendList, sectionMap, sectionKeys, sectionOffsets);
        listView.setAdapter(adapter);
        letterIndexView = (LetterIndexView) rootView.findViewById(R.id.liv_letter);
    }

    /**
     * 调整底部留白
     */
    public final void adjustBottomPadding() {
        // Does nothing until initViews has found the container, since the tab height event may
        // arrive earlier.
        if (rootContainer != null) {
            rootContainer.setPadding(0, 0, 0, ScreenUtil.getTabHeight());
        }
    }


    /**
     * 初始化回调方法
     */
    public final void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Shifts the clicked position down by one, the same one-row shift the letter sidebar
            // adds. After the shift, rows 0, 1 and 2 open add-friend, the room list and public
            // accounts, and any later row is looked up in the adapter.
            position = position - 1;
            if (position == 0) {
                ActivityLauncher.openAddFriend(getActivity(),1);
            } else if (position == 1) {
                ActivityLauncher.openRoomList(getActivity(),position);
            } else if (position == 2) {
                ActivityLauncher.openPubAccount(getActivity());
            } else {
                RoomMember user = (RoomMember) adapter.getItem(position);
                // Rows for which the adapter returns no member are ignored.
                if (user == null) {
                    return;
                }
                ActivityLauncher.openPersonHome(getActivity(),user.getUserId(), user.getName(),user.getHeadIcon());
            }
        }
    });
    listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull-down fetches friend ids from the server; on success the cache is reread, on
            // failure allFriends becomes null so the rebuild ends in the retry toast.
            ChatMessageHelper.fetchFriendIds(getActivity()).subscribe(result -> {
                if (result) {
                    allFriends = friendsDataManager.loadCachedFriends();
                } else {
                    allFriends = null;
                }
                // 2 is HANDLERTAG_ERRORGETFRIENDLIST, so this triggers the same rebuild as every
                // other load path.
                handler.sendEmptyMessage(2);
            });
        }
    });

        letterIndexView.setOnItemClickListener(new LetterIndexView.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(String letter) {
                // '*' jumps to the top, where the fixed entries sit. '#' falls back to the last
                // row when no member is filed under '#'. Any other letter without a section leaves
                // the list where it is. Example: with sections *:3, A:2 and B:1, tapping B selects
                // row 5 + 1 = 6.
                if ("*".equals(letter)) {
                    listView.setSelection(0);
                } else if ("#".equals(letter)) {
                    if (sectionPositions.get(letter) != null) {
                        listView.setSelection(sectionPositions.get(letter) + 1);
                    } else {
                        listView.setSelection(listView.getCount() - 1);
                    }
                } else {
                    if (sectionPositions.get(letter) != null) {
                        listView.setSelection(sectionPositions.get(letter) + 1);
                    }
                }
            }
        });

        // Tapping the empty placeholder retries the load with the loading dialog shown.
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 重新刷新
                loadFriendList(true);
            }
        });
    }



    @Override
    public void onDestroy() {
        // Unregistering is wrapped so that a failure here does not stop the rest of the teardown.
        try {
            if (friendReceiver != null && getActivity() != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(friendReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (friendsDataManager != null) {
            friendsDataManager.close();
        }
        // Drops any queued load message so none reaches handleFriendMessage after the collections
        // below are cleared and nulled.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (friendList != null) {
            friendList.clear();
        }
        if (allFriends != null) {
            allFriends.clear();
            allFriends = null;
        }
        if (sectionKeys!=null){
            sectionKeys.clear();
            sectionKeys=null;
        }
        if (sectionOffsets!=null){
            sectionOffsets.clear();
            sectionOffsets=null;
        }
        if (sectionMap!=null){
            sectionMap.clear();
            sectionMap=null;
        }
        if (sectionPositions!=null){
            sectionPositions.clear();
            sectionPositions=null;
        }


        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads the list from the cache, without a loading dialog.
        loadFriendList(false);
    }

    /**
     * 获取好友列表
     * @param isNeedShowLoadingDialog
     */
    public void loadFriendList(boolean isNeedShowLoadingDialog) {
        // Returns early when initViews has not yet created the handler and storage.
        if (handler == null || friendsDataManager == null) {
            return;
        }
        allFriends = friendsDataManager.loadCachedFriends();
        // Offline, whatever the cache returned is shown as is; a null cache result ends in the
        // retry toast.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            handler.sendEmptyMessage(HANDLERTAG_ERRORGETFRIENDLIST);
            return;
        }
        if (isNeedShowLoadingDialog) {
            showLoadingDialog();
        }
        // An empty or missing cache triggers a server fetch. The success callback only rereads the
        // cache, and the rebuild is posted from both the error and completion callbacks, so it
        // runs once the stream ends either way.
        if (allFriends == null || allFriends.size() == 0) {//缓存无数据或者初次打开,从服务器获取数据
            ChatMessageHelper.fetchFriendList(getContext()).subscribe(result -> {
                // 保持数据同步
                allFriends = friendsDataManager.loadCachedFriends();
            }, error -> {
                handler.sendEmptyMessage(HANDLERTAG_ERRORGETFRIENDLIST);
            }, () -> {
                handler.sendEmptyMessage(HANDLERTAG_ERRORGETFRIENDLIST);
            });
        } else {
            // A non-empty cache is shown at once with no server call.
            handler.sendEmptyMessage(HANDLERTAG_ERRORGETFRIENDLIST);
        }

    }

    /**
     * 广播接收处理
     */
    public class FriendListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Because the filter holds only three actions, this reloads only for the refresh
            // action, and only when its 'which' extra equals 'common'.
            String action = intent.getAction();
            String what = intent.getStringExtra("which");
            // 推送与解散群聊广播不处理，其余来源为common时刷新列表
            if (!"com.ixraro.pushdetail".equals(action) && !"com.ixraro.asmack.delete.room".equals(action)
                    && "common".equals(what)) {
                loadFriendList(false);
            }
        }
    }

    /**
     * Holds the fragment weakly so queued messages do not keep a destroyed fragment in memory; a
     * message whose fragment has been collected is dropped.
     */
    public static class FriendListHandler extends Handler {
        public WeakReference<FragmentMobileFriendsList> activityRef;

        public FriendListHandler(FragmentMobileFriendsList fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                return;
            }
            FragmentMobileFriendsList fragment = activityRef.get();
            if (fragment == null) {
                return;
            }
            fragment.handleFriendMessage(msg);
        }
    }


    /**
     * 处理好友列表请求后的消息
     * @param msg
     */
    public void handleFriendMessage(Message msg) {
        // The loading dialog is dismissed for any message, including codes that the switch
        // ignores.
        dismissLoadingDialog();
        switch (msg.what) {
            case HANDLERTAG_ERRORGETFRIENDLIST:
                listView.onRefreshComplete();
                // Null means the cache read or fetch failed; the list already on screen is left
                // untouched.
                if (allFriends==null){
                    ToastUtil.show("获取好友失败，请重试");
                    return;
                }
                // Each collection is cleared in place when it exists so the adapter keeps seeing
                // the same objects; a new one is created only after onDestroy has nulled it.
                if (friendList != null) {
                    friendList.clear();
                } else {
                    friendList = new ArrayList<RoomMember>();
                }
                friendList.addAll(allFriends);

                if (sectionKeys != null) {
                    sectionKeys.clear();
                } else {
                    sectionKeys = new ArrayList();
                }
                if (sectionMap != null) {
                    sectionMap.clear();
                } else {
                    sectionMap = new HashMap();
                }
                if (sectionOffsets != null) {
                    sectionOffsets.clear();
                } else {
                    sectionOffsets = new ArrayList();
                }
                if (sectionPositions != null) {
                    sectionPositions.clear();
                } else {
                    sectionPositions = new HashMap();
                }

                // The three fixed entries are appended after the friends with item type 1, which
                // routes them into the '*' section.
                RoomMember newFriend = new RoomMember("newFriend");
                newFriend.setName("新的朋友");
                newFriend.setItemType(1);
                newFriend.setHeadIconRes(R.drawable.chat_icon_new_friend);
                friendList.add(newFriend);

                RoomMember qunItem = new RoomMember("groupChat");
                qunItem.setName("群聊");
                qunItem.setItemType(1);
                qunItem.setHeadIconRes(R.drawable.chat_icon_qun);
                friendList.add(qunItem);

                RoomMember pubAccItem = new RoomMember("publicAcc");
                pubAccItem.setName("公众号");
                pubAccItem.setItemType(1);
                pubAccItem.setHeadIconRes(R.drawable.chat_icon_pubaccount);
                friendList.add(pubAccItem);
                for (RoomMember user : friendList) {
                    // Each member is filed under exactly one key. Item type 1 goes to '*'.
                    // Otherwise the key is the upper-cased first character of the pinyin initials
                    // of the name, and blank initials or any character other than A to Z go to
                    // '#'. Example: initials 'wl' give 'W', initials starting with '3' give '#'.
                    if (user.getItemType() == 1) {
                        if (sectionKeys.contains("*")) {//索引是否已存在*
                            sectionMap.get("*").add(user);
                        } else {
                            sectionKeys.add("*");
                            List<RoomMember> itemList = new ArrayList<RoomMember>();
                            itemList.add(user);
                            sectionMap.put("*", itemList);
                        }
                    } else {
                        String firstText = PinyinUtils.toPinyinInitials(user.getName());
                        if (AppUtils.isBlank(firstText)){
                            firstText="#";
                        }
                        firstText = firstText.substring(0, 1).toUpperCase();
                        if (firstText.matches("^[a-zA-Z].*$")) {//只有英文字母才有首字母转拼音后的数据
                            if (sectionKeys.contains(firstText)) {//索引是否已存在此索引
                                sectionMap.get(firstText).add(user);
                            } else {
                                sectionKeys.add(firstText);
                                List<RoomMember> itemList = new ArrayList<RoomMember>();
                                itemList.add(user);
                                sectionMap.put(firstText, itemList);
                            }
                        } else {//其它字符归入#
                            if (sectionKeys.contains("#")) {
                                sectionMap.get("#").add(user);
                            } else {
                                sectionKeys.add("#");
                                List<RoomMember> itemList = new ArrayList<RoomMember>();
                                itemList.add(user);
                                sectionMap.put("#", itemList);
                            }
                        }
                    }
                }
                // '#' sorts ahead of '*' and the letters, so it is moved to the end; '*' then
                // stays first because it sorts before uppercase letters.
                Collections.sort(sectionKeys);
                if (sectionKeys.contains("#")){
                    sectionKeys.remove("#");
                    sectionKeys.add("#");
                }
                // A running total of section sizes gives each section's first row. Example:
                // sections *:3, A:2, Z:4 and #:1 give 0, 3, 5 and 9.
                int offset = 0;
                for (int i = 0, j = sectionKeys.size(); i < j; i++) {
                    sectionPositions.put(sectionKeys.get(i), offset);
                    sectionOffsets.add(offset);
                    offset += sectionMap.get(sectionKeys.get(i)).size();
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Reapplies the bottom padding when the tab bar height changes; the footer keeps the height it
     * was given in initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabHeightChanged(TabHeightChangedEvent event) {
        adjustBottomPadding();
    }

    public void onChatNewSelected(Fragment_ChatNew fragment_chatNew) {

    }
}

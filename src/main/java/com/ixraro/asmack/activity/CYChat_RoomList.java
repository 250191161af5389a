/*
 * Lists the user's chat rooms in one of two modes. For a role id starting with "tl_" the rooms are
 * grouped by letter with a side index; otherwise they are split into created and joined sections.
 * onCreate picks the mode, room prefix and refresh key from the intent, then builds the shared
 * collections and views. Every onResume calls refreshRooms, which reads rooms from the local
 * database and, with network available and the refresh key absent, also from the server on a pool
 * thread. Both paths post message 1 to RoomListHandler, and handleRoomMessage then joins each
 * room, rebuilds the sections and offsets in place and notifies the adapter that holds those same
 * collections. Typing in the search box swaps the grouped list for a filtered list over
 * searchSourceRooms.
 */
package com.ixraro.asmack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.LetterIndexView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smackx.muc.MultiUserChat;

import unnamed.AppUtils;
import unnamed.ChatRoomListAdapter;
import unnamed.DeviceInfoReporter;
import unnamed.GlobalState;
import unnamed.GroupRoomDao;
import unnamed.InputMethodUtil;
import unnamed.NetworkUtil;
import unnamed.PinyinComparator;
import unnamed.RoomListAdapter2;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;

/**
 * The activity is registered as the text watcher and as the click and item-click listener for both
 * lists, so those callbacks tell their sources apart by view id.
 */
public class CYChat_RoomList extends BaseActivity implements TextWatcher {

    public ListView roomListView;
    public ListView searchListView;
    public EditText searchEdit;
    public RoomListAdapter2<XmppRoomBean> roomAdapter;
    public ChatRoomListAdapter searchAdapter;
    public LetterIndexView letterIndexView;
    public RelativeLayout searchLayout;
    public View roomListContainer;
    public ImageButton clearSearchButton;
    /**
     * Rooms of the current load, rebuilt on each message 1; the room adapter was given this very
     * list, so it is cleared and refilled rather than replaced.
     */
    public List<XmppRoomBean> allRooms;
    public List<XmppRoomBean> fetchedRooms; // 本地获取到的对接查询到的结果
    public List<String> sectionTitles; // 头部字母集
    /**
     * Rooms per section title; every title in sectionTitles has a non-empty list here after a
     * rebuild.
     */
    public Map<String, List<XmppRoomBean>> sectionRooms;
    /**
     * For each section in title order, the number of rooms in all sections before it.
     */
    public List<Integer> sectionOffsets;
    /**
     * The same offsets keyed by title, read by the letter index to jump to a section.
     */
    public Map<String, Integer> sectionIndexMap;
    /**
     * Source list of the search adapter, filled with the same rooms as allRooms.
     */
    public List<XmppRoomBean> searchSourceRooms;
    public RoomListHandler roomHandler;
    /**
     * True when roleId starts with "tl_"; it selects letter grouping and the letter index, and
     * leaves out the create button.
     */
    public boolean isHelperMode;
    /**
     * Appended to the refresh preference key and passed to the server fetch.
     */
    public String refreshKeySuffix;
    public String roleId;
    /**
     * Passed to the local query and, in helper mode, picks the search hint.
     */
    public String roomPrefix;

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    // 加入群组，并按自己创建和自己加入进行分组
    public final void groupRoomsByOwner() {
        MultiUserChat multiuserchat;
        // Each fetched room is joined and registered before grouping; appending is fine because
        // handleRoomMessage clears allRooms and searchSourceRooms first, so rooms are not doubled
        // across refreshes.
        for (XmppRoomBean xmppRoom : fetchedRooms) {
            multiuserchat = XmppClient.getInstance().joinRoom(xmppRoom.getJid());
            GlobalState.registerRoom(hostActivity, multiuserchat);
            allRooms.add(xmppRoom);
            searchSourceRooms.add(xmppRoom);
        }
        List<XmppRoomBean> filteredList1 = new ArrayList<XmppRoomBean>();
        List<XmppRoomBean> filteredList2 = new ArrayList<XmppRoomBean>();
        String firstLetter = "";
        // 按照群组为自己创建和自己加入对数据进行划分
        for (XmppRoomBean xmppRoom : allRooms) {
            firstLetter = xmppRoom.getPinyinHeader();
            // Only a non-empty pinyin header sets the first name; other rooms keep whatever first
            // name they already had.
            if (!TextUtils.isEmpty(firstLetter)) {
                xmppRoom.setFirstName(firstLetter.substring(0, 1).toUpperCase());
            }
            // Any affiliation other than "owner", including null, counts as a joined room.
            if ("owner".equals(xmppRoom.getAffiliation())) { //自己创建的群
                filteredList1.add(xmppRoom);
            } else { //自己加入的群
                filteredList2.add(xmppRoom);
            }
        }
        PinyinComparator comparator = new PinyinComparator();
        // A section is added only when it has rooms, so sectionTitles ends with zero, one or two
        // titles, and the created section always comes before the joined one.
        if (filteredList1.size() > 0) {
            Collections.sort(filteredList1, comparator);
            sectionTitles.add("我创建的群");
            sectionRooms.put("我创建的群", filteredList1);
        }
        if (filteredList2.size() > 0) {
            Collections.sort(filteredList2, comparator);
            sectionTitles.add("我加入的群");
            sectionRooms.put("我加入的群", filteredList2);
        }
    }

    public final void groupRoomsByLetter() {
        // A room whose pinyin header is null or empty goes into the "#" section.
        MultiUserChat multiuserchat;
        for (XmppRoomBean xmppRoom : fetchedRooms) {
            multiuserchat = XmppClient.getInstance().joinRoom(xmppRoom.getJid());
            GlobalState.registerRoom(hostActivity, multiuserchat);
            allRooms.add(xmppRoom);
            searchSourceRooms.add(xmppRoom);
        }
        String firstLetter = "";
        // 按照群名称对群组数据进行字母划分
        for (XmppRoomBean xmppRoom : allRooms) {
            firstLetter = TextUtils.isEmpty(xmppRoom.getPinyinHeader())
                    ? "#" : xmppRoom.getPinyinHeader().substring(0, 1).toUpperCase();
            // A header starting with a non-letter also goes to "#"; e.g. header "3guo" gives "3",
            // which fails the match.
            if (firstLetter.matches("^[a-zA-Z].*$")) {
                // Lookup uses the upper-cased letter, so headers starting with "a" and "A" share
                // section "A".
                if (sectionTitles.contains(firstLetter)) {
                    sectionRooms.get(firstLetter).add(xmppRoom);
                } else {
                    sectionTitles.add(firstLetter);
                    List<XmppRoomBean> lists = new ArrayList<XmppRoomBean>();
                    lists.add(xmppRoom);
                    sectionRooms.put(firstLetter, lists);
                }
            } else {
                if (sectionTitles.contains("#")) {
                    sectionRooms.get("#").add(xmppRoom);
                } else {
                    sectionTitles.add("#");
                    List<XmppRoomBean> lists = new ArrayList<XmppRoomBean>();
                    lists.add(xmppRoom);
                    sectionRooms.put("#", lists);
                }
            }
        }
        // Sorting puts "#" before the letters because its code point is lower, so it is moved to
        // the end afterwards; e.g. [C, #, A] sorts to [#, A, C] and ends as [A, C, #].
        Collections.sort(sectionTitles);
        if (sectionTitles.contains("#")) {
            sectionTitles.remove("#");
            sectionTitles.add("#");
        }
    }

    // 先通过本地数据库查询，然后判断是否需要再和服务器进行交互
    public final void refreshRooms() {
        GroupRoomDao dao = new GroupRoomDao(hostActivity);
        fetchedRooms = dao.queryRooms(app.getCyjUser().getCyjId(), roomPrefix, roleId);
        dao.close();
        // The local result is posted at once, so the list shows without waiting for the network.
        roomHandler.obtainMessage(1).sendToTarget();
        // 判断网络连接情况
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            return;
        }

        // The server is asked only while the key is absent. It is recorded after a successful
        // fetch. For example, roleId "tl_7/r" with suffix "qz_tl" gives
        // "IM_RefreshRoom_Timetl_7qz_tl".
        if (!app.getPrefs().contains(
                "IM_RefreshRoom_Time" + roleId.split("/")[0] + refreshKeySuffix)) {
            ThreadPools.getLargePool().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            // fetchedRooms is replaced on the pool thread and read later by
                            // handleRoomMessage on the handler's thread.
                            fetchedRooms = XmppClient.getInstance().refreshRooms(hostActivity, app.getCyjUser().getCyjId(),
                                    refreshKeySuffix, roleId + XmppClient.domainSuffix);
                            // A null result posts message 0, which toasts and closes the page; the
                            // key is not recorded, so the server is asked again on a later load.
                            if (fetchedRooms == null) {
                                roomHandler.obtainMessage(0).sendToTarget();
                                return;
                            }
                            roomHandler.obtainMessage(1).sendToTarget();
                            // The key is recorded only after the success message has been posted.
                            app.recordKey("IM_RefreshRoom_Time"
                                    + roleId.split("/")[0] + refreshKeySuffix);
                        }
                    });
        }
    }

    public final void initViews() {
        searchEdit = (EditText) findViewById(R.id.search_edit);
        // Outside helper mode the hint is always the group one; in helper mode a prefix starting
        // with "qz" gives the group hint and any other prefix gives the guild (帮会) hint.
        if (!isHelperMode) {
            searchEdit.setHint("搜索本地群组");
        } else {
            searchEdit.setHint(roomPrefix.startsWith("qz") ? "搜索本地群组" : "搜索本地帮会");
        }
        searchEdit.addTextChangedListener(this);
        clearSearchButton = (ImageButton) findViewById(R.id.ib_clear_text);
        clearSearchButton.setOnClickListener(this);
        roomListContainer = findViewById(R.id.fl_roomList);
        roomListView = (ListView) findViewById(R.id.lv_roomList);
        roomListView.setOnItemClickListener(this);
        roomListView.setSelector(R.drawable.hide_listview_yellow);
        // The adapter is given the activity's own collections, so the in-place rebuilds in
        // handleRoomMessage appear after notifyDataSetChanged without a new adapter.
        roomAdapter = new RoomListAdapter2<XmppRoomBean>(
                this,
                allRooms,
                sectionRooms,
                sectionTitles,
                sectionOffsets,
                isHelperMode);
        roomListView.setAdapter(roomAdapter);
        // 游戏角色模式下添加右侧字母索引
        if (isHelperMode) {
            letterIndexView = (LetterIndexView) findViewById(R.id.liv_letter);
            letterIndexView.setVisibility(View.VISIBLE);
            letterIndexView.setOnItemClickListener(new LetterIndexView.OnLetterSelectedListener() {
                @Override
                public void onLetterSelected(String str) {
                    // *表示置顶
                    if ("*".equals(str)) {
                        roomListView.setSelection(0);
                        return;
                    }
                    // 表示末尾
                    if ("#".equals(str)) {
                        // sectionIndexMap only has sections that hold rooms; with no "#" section
                        // the list jumps to its last row, and max keeps the target at 0 for an
                        // empty list.
                        if (sectionIndexMap.get(str) != null) {
                            roomListView.setSelection(sectionIndexMap.get(str));
                        } else {
                            // 没有#分组时落在底部
                            roomListView.setSelection(Math.max(roomListView.getCount() - 1, 0));
                        }
                        return;
                    }
                    // A letter with no section is ignored and the list position stays unchanged.
                    if (sectionIndexMap.get(str) != null) {
                        roomListView.setSelection(sectionIndexMap.get(str));
                    }
                }
            });
        }
        searchLayout = (RelativeLayout) findViewById(R.id.fl_search);
        searchListView = (ListView) findViewById(R.id.lv_searchList);
        searchListView.setEmptyView(findViewById(R.id.search_empty));
        searchListView.setOnItemClickListener(this);
        searchListView.setSelector(R.drawable.hide_listview_yellow);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_backbtn:
                finish();
                break;
            case R.id.bt_helpbtn:
                // In helper mode the create icon is never added, so this click does nothing.
                if (isHelperMode) {
                    return;
                }
                Intent creatIntent = new Intent(CYChat_RoomList.this, CYChat_RoomCreate.class);
                // titleText is passed under the key "which", so the create page receives the title
                // string.
                creatIntent.putExtra("which", titleText);
                startActivity(creatIntent);
                break;
            case R.id.ib_clear_text:
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    // Clearing the text triggers onTextChanged, which brings back the grouped list
                    // and hides this button.
                    searchEdit.setText("");
                }
                break;
        }
    }

    /**
     * Runs on the main thread through RoomListHandler. Message 0 reports a failed server fetch and
     * closes the page; message 1 rebuilds every collection from fetchedRooms.
     */
    public void handleRoomMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtil.show("获取列表失败，请重试");
                finish();
                break;
            case 1:
                dismissLoading();
                // A null result, or a page already destroyed, leaves the current list as it is.
                if (fetchedRooms == null || allRooms == null) {
                    return;
                }
                // Each shared collection is cleared in place rather than reassigned, because the
                // room adapter holds references to them.
                if (allRooms != null) {
                    allRooms.clear();
                }
                if (searchSourceRooms != null) {
                    searchSourceRooms.clear();
                }
                if (sectionTitles != null) {
                    sectionTitles.clear();
                }
                if (sectionRooms != null) {
                    sectionRooms.clear();
                }
                if (sectionOffsets != null) {
                    sectionOffsets.clear();
                }
                if (sectionIndexMap != null) {
                    sectionIndexMap.clear();
                }
                // 字母索引
                if (isHelperMode) {
                    groupRoomsByLetter();
                } else {//头部索引
                    groupRoomsByOwner();
                }

                // Offsets add up section sizes in title order; e.g. sections of 3 and 2 rooms get
                // offsets 0 and 3.
                int previous = 0;
                for (int i = 0; i < sectionTitles.size(); i++) {
                    sectionIndexMap.put(sectionTitles.get(i), previous);
                    sectionOffsets.add(previous);
                    previous += sectionRooms.get(sectionTitles.get(i)).size();
                }

                roomListContainer.setVisibility(View.VISIBLE);
                roomAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // pageName, layoutResId and titleText are set before super.onCreate runs, and the mode
        // fields are set before initViews, which reads isHelperMode and roomPrefix.
        pageName = "群聊列表界面";
        layoutResId = R.layout.layout_chat_room_list;
        // 判断是群聊还是帮会
        int intExtra = getIntent().getIntExtra("which", 0);
        // 获取角色ID
        roleId = getIntent().getStringExtra("roleId");
        // For example, roleId "tl_5" with which 1 gives prefix "gh-tl_" and suffix "gh_tl"; a
        // blank or other roleId is replaced by "cyj_" plus the current user's id.
        if (!AppUtils.isBlank(roleId) && roleId.startsWith("tl_")) {
            isHelperMode = true;
            if (intExtra == 0) {//游戏群聊
                roomPrefix = "qz-tl_";
                titleText = "游戏群聊";
                refreshKeySuffix = "qz_tl";
            } else {//帮会
                roomPrefix = "gh-tl_";
                titleText = "帮会";
                refreshKeySuffix = "gh_tl";
            }
        } else {
            isHelperMode = false;
            roleId = "cyj_" + GlobalState.currentUser.getCyjId();
            refreshKeySuffix = "qz_cyj";
            roomPrefix = "qz-cyj_";
            titleText = "群聊";
        }
        super.onCreate(savedInstanceState);
        // 非游戏角色模式下，右上角添加创建群组按钮
        if (!isHelperMode) {
            // 注意布局内外定义的类型...
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.dip_35),
                    getResources().getDimensionPixelSize(R.dimen.dip_35));
            params.setMargins(0, 0, 20, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            setHelpIconWithParams(R.drawable.add_chat, params);
        }
        // The collections are created before initViews because the room adapter is built from
        // them.
        allRooms = new ArrayList<XmppRoomBean>();
        sectionTitles = new ArrayList<String>();
        sectionRooms = new HashMap<String, List<XmppRoomBean>>();
        sectionOffsets = new ArrayList<Integer>();
        sectionIndexMap = new HashMap<String, Integer>();
        searchSourceRooms = new ArrayList<XmppRoomBean>();
        roomHandler = new RoomListHandler(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped first; a message posted later by a fetch that is still
        // running finds allRooms null and returns at the guard in handleRoomMessage.
        if (roomHandler != null) {
            roomHandler.removeCallbacksAndMessages(null);
        }
        if (allRooms != null) {
            allRooms.clear();
            allRooms = null;
        }
        if (fetchedRooms != null) {
            fetchedRooms.clear();
            fetchedRooms = null;
        }
        if (sectionTitles != null) {
            sectionTitles.clear();
            sectionTitles = null;
        }
        if (sectionRooms != null) {
            sectionRooms.clear();
            sectionRooms = null;
        }
        if (sectionOffsets != null) {
            sectionOffsets.clear();
            sectionOffsets = null;
        }
        if (sectionIndexMap != null) {
            sectionIndexMap.clear();
            sectionIndexMap = null;
        }
        if (searchSourceRooms != null) {
            searchSourceRooms.clear();
            searchSourceRooms = null;
        }
        ThreadPools.getLargePool().shutdown();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view,
                            int which, long arg3) {
        // The id of the clicked list decides which adapter supplies the room; an unknown list or a
        // null item ends the click.
        XmppRoomBean roomBean = null;
        switch (listView.getId()) {
            case R.id.lv_roomList:
                roomBean = (XmppRoomBean) roomAdapter.getItem(which);
                break;
            case R.id.lv_searchList:
                roomBean = (XmppRoomBean) searchAdapter.getItem(which);
                break;
            default:
                break;
        }
        if (roomBean == null) {
            return;
        }
        Intent intent = new Intent(CYChat_RoomList.this, CYChat_RoomChat.class);
        intent.putExtra("jidFrom", roleId);
        // 带上资源ID
        if (roomBean.getJid().contains("tl_")) {
            intent.putExtra("userId", roomBean.getJid() + "/" + roleId);
        } else {
            intent.putExtra("userId", roomBean.getJid());
        }
        intent.putExtra("username", roomBean.getName());
        intent.putExtra("userhead", roomBean.getAvatar());
        intent.putExtra("auth", roomBean.getAuth());
        startActivity(intent);
        // After a room is opened from search, the search text is cleared, which restores the
        // grouped list, and the keyboard is hidden.
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            searchEdit.setText("");
            InputMethodUtil.hideSoftInput(hostActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt from the database each time the page resumes, so changes made on
        // other pages are read again.
        refreshRooms();
        roomAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                              int arg3) {
        DeviceInfoReporter.sendMappedEvent(hostActivity, "clickIMFindGroup");
        // A new adapter over searchSourceRooms is built on every change, including when the text
        // is cleared.
        searchAdapter = new ChatRoomListAdapter(hostActivity, searchSourceRooms);
        searchListView.setAdapter(searchAdapter);
        searchListView.setTextFilterEnabled(true);
        // Search results show only when there is at least one room and the text is non-empty;
        // otherwise the grouped list shows and the clear button is hidden.
        if (allRooms.size() >= 1 && !TextUtils.isEmpty(arg0)) {
            roomListContainer.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            clearSearchButton.setVisibility(View.VISIBLE);
            searchAdapter.getFilter().filter(arg0);
        } else {
            roomListContainer.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            clearSearchButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1,
                                  int arg2, int arg3) {
    }

    // 通过弱引用持有Activity的Handler
    public static class RoomListHandler extends Handler {
        public WeakReference<CYChat_RoomList> activityRef;

        public RoomListHandler(CYChat_RoomList activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped.
            CYChat_RoomList activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.handleRoomMessage(msg);
        }
    }
}

/*
 * Lets the user pick contacts from a letter-indexed friend list, then creates and joins a
 * multi-user chat room with them. Friends come from a local cache or, when the cache is empty,
 * from a remote fetch. They are grouped by the upper-case pinyin initial of their name, with
 * anything else under "#", and the list and side index are built from that grouping. Loading and
 * room creation report each result as a Message to RoomCreateHandler, which passes it to
 * handleMessage3 so that view and navigation work runs on the handler's thread. An optional
 * default friend passed in the intent is always added to the room and its row ignores clicks.
 */
package com.ixraro.asmack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.LetterIndexView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

import unnamed.AppUtils;
import unnamed.AvatarCollageUtil;
import unnamed.ChatMessageHelper;
import unnamed.DeviceInfoReporter;
import unnamed.GlobalState;
import unnamed.ImStorage;
import unnamed.MemberAdapter;
import unnamed.NetworkUtil;
import unnamed.PinyinUtils;
import unnamed.RoomMember;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;

public class CYChat_RoomCreate extends BaseActivity {

    public ListView listView;
    public LetterIndexView letterView;
    public MemberAdapter adapter;
    public List<RoomMember> friends;
    public List<String> letters;
    /**
     * Maps each index key (an upper-case letter or "#") to the friends filed under it;
     * indexFriends fills it together with letters.
     */
    public Map<String, List<RoomMember>> friendsByLetter;
    /**
     * Starting adapter position of each group, in the same order as letters; groups A (3 friends),
     * B (2) and # (1) give 0, 3 and 5.
     */
    public List<Integer> letterPositions;
    /**
     * The same group starting positions keyed by index letter, used to scroll the list when a
     * letter on the side index is tapped.
     */
    public Map<String, Integer> letterIndex;
    public RoomCreateHandler handler;
    /**
     * Friend given through the intent extras; when set, it is added to every room this screen
     * creates and its row cannot be toggled.
     */
    public RoomMember defaultFriend;

    /**
     * roomJid, roomName and roomAvatar are written on the pool thread in createIMGroup and read in
     * handleMessage3 after message 1 arrives.
     */
    public String roomJid;
    public String roomName = "";
    public String roomAvatar;

    public MultiUserChat chatRoom;
    public XMPPConnection connection;

    /**
     * Kept equal to the size of selectedFriends by onItemClick; createIMGroup checks it against
     * the minimum member count.
     */
    public int selectedCount;
    /**
     * Selected friends keyed by adapter position, so a second click on the same row removes the
     * same entry.
     */
    public Map<Integer, RoomMember> selectedFriends;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "聊天室创建界面";
        layoutResId = R.layout.layout_chat_room_create;
        titleText = "选取成员";
        String defaultUserId = getIntent().getStringExtra("defaultUserId");
        String defaultUserName = getIntent().getStringExtra("defaultUserName");

        if (AppUtils.isNotBlank(defaultUserId)) {
            defaultFriend = new RoomMember(defaultUserId);
            defaultFriend.setName(defaultUserName);
        }
        helpButtonText = "完成";

        super.onCreate(savedInstanceState);

        connection = XmppClient.getInstance().getConnection();
        // The collections are created before initViews and loadFriends because the letter listener
        // and indexFriends read from and write into them.
        friends = new ArrayList<>();
        letters = new ArrayList<>();
        friendsByLetter = new HashMap<>();
        letterPositions = new ArrayList<>();
        letterIndex = new HashMap<>();
        // Handler() binds to the looper of the thread running onCreate, so posted messages are
        // handled on that thread.
        handler = new RoomCreateHandler(this);
        selectedFriends = new HashMap<>();
        initViews();
        loadFriends();
    }

    public final void initViews() {
        listView = findViewById(R.id.lv_roomcreate_friendList);
        listView.setOnItemClickListener(this);
        listView.setSelector(R.drawable.hide_listview_yellow);
        letterView = findViewById(R.id.liv_letter);
        letterView.setOnItemClickListener(new LetterIndexView.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(String s) {
                // "*" jumps to the top; any other key scrolls to its recorded group start, and a
                // key with no entry in letterIndex is ignored.
                if ("*".equals(s)) {
                    listView.setSelection(0);
                } else if ("#".equals(s)) {
                    if (letterIndex.get(s) != null) {
                        listView.setSelection(letterIndex.get(s));
                    }
                } else {
                    if (letterIndex.get(s) != null) {
                        listView.setSelection(letterIndex.get(s));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_helpbtn_new:
                createIMGroup();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    public final void createIMGroup() {
        DeviceInfoReporter.sendMappedEvent(hostActivity, "clickIMCreateGroup");
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_roomCreate, 2);
            return;
        }

        // Two other members are required. With a default friend, one more selection is enough;
        // without one, at least two must be chosen. For example, selectedCount 1 passes only when
        // a default friend exists.
        if ((defaultFriend != null && selectedCount < 1) || (defaultFriend == null && selectedCount <= 1)) {
            ToastUtil.show("请至少选择两名联系人");
            return;
        }
        showLoading3();

        // The network calls run on a pool thread, and results come back only through handler
        // message 1 (created and joined) or message 2 (failed).
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {

                // The room's local part is the prefix plus a UUID with its hyphens removed (32 hex
                // characters), placed on the server's muc subdomain.
                String randomId = UUID.randomUUID().toString().replaceAll("-", "");
                List<RoomMember> newRoomFriends = new ArrayList<>();
                if (defaultFriend != null){
                    newRoomFriends.add(defaultFriend);
                }

                // 创建俱乐部
                roomJid = "qz-cyj_" + randomId + "@muc." + connection.getServiceName();
                // 默认群名为自己与第一位成员的名字，超过12个字符时截断
                int i = 0;
                roomName = app.getUserInfo().getNickName() + "、";
                // HashMap iteration order is not the click order, so without a default friend the
                // name uses whichever entry comes first; every entry is still added to the member
                // list.
                for (Map.Entry<Integer, RoomMember> entry : selectedFriends.entrySet()) {
                    RoomMember friend = entry.getValue();
                    // 只取第一个成员的名字
                    if (i < 1) {
                        if(defaultFriend != null){
                            roomName += defaultFriend.getName() + "、";
                        }else{
                            roomName += friend.getName() + "、";
                        }
                    }

                    newRoomFriends.add(friend);
                    i++;
                }

                // The name is cut to 12 characters and "..." is always appended. For example,
                // "Alexandra、Benjamin、" (19 characters) becomes "Alexandra、Be...", while a short
                // "Al、Bo、" stays whole and becomes "Al、Bo、...".
                if (roomName.length() > 12) {
                    roomName = roomName.substring(0, 12);
                }
                roomName += "...";
                // 生成头像
                roomAvatar = AvatarCollageUtil.createAvatar(hostActivity, newRoomFriends,
                        app.getUserInfo().getUserHead());
                // A configuration failure and a failed join both post message 2, which closes this
                // screen.
                if (!XmppClient.getInstance().configRoom(roomJid,
                        roomName, roomAvatar, newRoomFriends,
                        "member", "", null)) {
                    handler.obtainMessage(2).sendToTarget();
                    return;
                }

                chatRoom = XmppClient.getInstance().joinRoom(roomJid);
                if (chatRoom == null) {
                    handler.obtainMessage(2).sendToTarget();
                    return;
                } else {
                    // The room is registered only after a successful join, before message 1 tells
                    // the handler thread to move on.
                    GlobalState.registerRoom(hostActivity, chatRoom);
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        });
    }

    public final void loadFriends() {
        showLoading3();
        final ImStorage imStorage = new ImStorage(hostActivity);
        // The cached list is tried first; when it is non-empty, indexing runs at once on this
        // thread.
        List<RoomMember> list = imStorage.loadCachedFriends();
        imStorage.close();
        if (list != null && list.size() > 0) {
            friends.addAll(list);
            indexFriends();
        } else {
            try {
                // After a remote fetch the cache is read again. Friends are added here but indexed
                // only when "getFriend" reaches handleMessage3. A fetch error and an empty cache
                // both report "noFriend".
                ChatMessageHelper.fetchFriendList(hostActivity).subscribe(result -> {
                    List<RoomMember> l = imStorage.loadCachedFriends();
                    if (l != null && l.size() != 0) {
                        friends.addAll(l);
                        handler.obtainMessage(0, "getFriend").sendToTarget();
                    } else {
                        handler.obtainMessage(0, "noFriend").sendToTarget();
                    }
                }, error -> handler.obtainMessage(0, "noFriend").sendToTarget());
            } catch (Exception e) {
                // A synchronous failure posts a result that handleMessage3 treats as a generic
                // load failure.
                e.printStackTrace();
                handler.obtainMessage(0, "roster null").sendToTarget();
            }
        }
    }

    public final void indexFriends() {
        for (RoomMember friend : friends) {
            // The key is the first pinyin initial, upper-cased; anything that is not an ASCII
            // letter is filed under "#".
            String lname = PinyinUtils.toPinyinInitials(friend.getName()).substring(0, 1).toUpperCase();
            if (lname.matches("^[a-zA-Z].*$")) {
                if (letters.contains(lname)) {
                    friendsByLetter.get(lname).add(friend);
                } else {
                    letters.add(lname);
                    List<RoomMember> contactList = new ArrayList<RoomMember>();
                    contactList.add(friend);
                    friendsByLetter.put(lname, contactList);
                }
            } else {
                if (letters.contains("#")) {
                    friendsByLetter.get("#").add(friend);
                } else {
                    letters.add("#");
                    List<RoomMember> contactList = new ArrayList<RoomMember>();
                    contactList.add(friend);
                    friendsByLetter.put("#", contactList);
                }
            }
        }
        // Letters sort alphabetically, then "#" is moved to the end so it follows the letters.
        Collections.sort(letters);
        if (letters.contains("#")) {
            letters.remove("#");
            letters.add("#");
        }
        // Each group's start is the running total of the sizes of earlier groups, recorded in both
        // letterIndex and letterPositions.
        int count = 0;
        for (int i = 0; i < letters.size(); i++) {
            letterIndex.put(letters.get(i), count);
            letterPositions.add(count);
            count += friendsByLetter.get(letters.get(i)).size();
        }
        // The "ok" message makes handleMessage3 build the adapter, so all indexing must finish
        // before it is sent.
        handler.obtainMessage(0, "ok").sendToTarget();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoomMember item = (RoomMember) adapter.getItem(position);
        // Clicks on the default friend's row are ignored, so that friend never enters
        // selectedFriends and is not added to the room a second time.
        if (defaultFriend != null && item.getJid().equals(defaultFriend.getJid())){
            return;
        }
        SparseBooleanArray mChecked = adapter.getCheckedStates();
        MemberAdapter.MemberViewHolder holder = (MemberAdapter.MemberViewHolder) view.getTag();
        // The toggle follows the row's visible checkbox; the adapter's checked states,
        // selectedFriends and selectedCount change together so they stay in step.
        if (holder.checkBox.isChecked()) {
            mChecked.put(position, false);
            selectedFriends.remove(position);
            selectedCount--;
        } else {
            mChecked.put(position, true);
            selectedFriends.put(position, item);
            selectedCount++;
        }
        adapter.notifyDataSetChanged();
    }

    public void handleMessage3(Message msg) {
        // The loading indicator is dismissed for every message, including the intermediate
        // "getFriend" one that leads to indexing.
        dismissLoading();
        switch (msg.what) {
            case 0:
                String result = (String) msg.obj;
                if ("ok".equals(result)) {
                    // The set given to the adapter holds the default friend's jid when there is
                    // one.
                    String defaultFriendId = defaultFriend==null?"":defaultFriend.getJid();

                    Set<String> disEnableSet = new HashSet<>();

                    disEnableSet.add(defaultFriendId);
                    adapter = new MemberAdapter(hostActivity, friends, friendsByLetter, letters,
                            letterPositions,-1,disEnableSet);
                    listView.setAdapter(adapter);
                } else if ("noFriend".equals(result)) {
                    ToastUtil.show("您还没有好友");
                } else if ("getFriend".equals(result)) {
                    indexFriends();
                } else {
                    ToastUtil.show("获取失败，请重试");
                }
                break;
            case 1:
                // With a default friend, a local broadcast carries that friend's jid under the
                // shown action before the room opens.
                if (defaultFriend != null) {
                    Intent myIntent = new Intent();
                    myIntent.putExtra("jid", defaultFriend.getJid());
                    myIntent.setAction("com.ixraro.asmack.click.chat");
                    LocalBroadcastManager.getInstance(CYChat_RoomCreate.this).sendBroadcast(myIntent);
                }
                ToastUtil.show("群创建成功");
                try {
                    // The handler thread pauses for one second after the success toast. The room
                    // chat then opens with the room's local part as userId, and this screen
                    // finishes.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intentSend = new Intent(CYChat_RoomCreate.this, CYChat_RoomChat.class);
                intentSend.putExtra("userId", roomJid.split("@")[0]);
                intentSend.putExtra("username", roomName);
                intentSend.putExtra("userhead", roomAvatar);
                startActivity(intentSend);
                finish();
                break;
            case 2:
                // Any failure in creation closes this screen after the toast, so the user starts
                // over.
                ToastUtil.show("创建失败，请重试");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished screen alive; messages
     * that arrive after it has been collected are dropped.
     */
    public static class RoomCreateHandler extends Handler {

        public WeakReference<CYChat_RoomCreate> activityRef;

        public RoomCreateHandler(CYChat_RoomCreate roomCreate) {
            this.activityRef = new WeakReference<>(roomCreate);
        }

        @Override
        public void handleMessage(Message msg) {
            CYChat_RoomCreate roomCreate = activityRef.get();
            if (roomCreate == null) {
                return;
            }
            roomCreate.handleMessage3(msg);
        }
    }
}

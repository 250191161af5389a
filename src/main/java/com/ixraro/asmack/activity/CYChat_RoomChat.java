/*
 * Shows a group chat built on the shared chat base. The first load counts stored messages to set
 * up paging, then reads the member list from the local DAO on a pool thread, falling back to the
 * server. It posts 66 or 67 back to the handler, which fills memberCache and the admin list before
 * loadMessages2 reads a page and posts 1 to insert it. Typing "@" opens a member picker (request
 * 16); each chosen member is kept in `mentions` and in extraInfo as "#id", and sendText drops
 * those whose text was removed. Two local broadcast receivers registered in onCreate are
 * unregistered in onDestroy.
 */
package com.ixraro.asmack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zzb.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.DeviceInfoReporter;
import unnamed.DialogHelper;
import unnamed.GlobalState;
import unnamed.InputMethodUtil;
import unnamed.MessageAdapter;
import unnamed.PageState;
import unnamed.RoomMember;
import unnamed.RoomMemberDao;
import unnamed.StatusBarUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.UnreadManager;
import unnamed.ContactManager;
import unnamed.XmppClient;

/**
 * 打开群聊
 */
public class CYChat_RoomChat extends CYChat_ChatBase {
    /**
     * Assigned on the loader thread and read on the handler thread in case 66.
     */
    public List<XmppUserBean> members;
    /**
     * Stays 0 until the loader runs, and remains 0 when neither the DAO nor the server returns
     * members; onClick then refuses to open room management.
     */
    public int memberCount;
    public Map<String, String> mentions = new HashMap<String, String>();
    public CYChat_RoomChat.RenameReceiver renameReceiver;
    public CYChat_RoomChat.PushDetailReceiver pushReceiver;
    /**
     * Keyed by jid with anything from "/" on removed, filled in case 66 and read by loadMessages2
     * and getUserBean.
     */
    public Map<String, XmppUserBean> memberCache = new HashMap<String, XmppUserBean>();
    /**
     * Jids of owners and admins, each followed by ";", passed whole to the adapter in case 66.
     */
    public String adminList = "";

    @Override
    public boolean shouldShowTitle() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.layout_chat_chat;
        isRoom = true;
        helpIconRes = R.drawable.icon_title_room_chat;
        StatusBarUtil.applyStyle(this, 0, null);
        super.onCreate(savedInstanceState);
        pageState = new PageState();
        // Server time used as the time bound passed to loadMessagePage for every page.
        lastTime = DialogHelper.getServerTime();

        setupInput();
        // true takes the member-loading path first; messages are read only after members arrive.
        loadMessages(true);

        if (forbidden) {
            ToastUtil.show("该群组消息已被您屏蔽");
        }
        // Both receivers are local-only and must stay registered until onDestroy unregisters them.
        pushReceiver = new PushDetailReceiver();
        IntentFilter detailIntentFilter = new IntentFilter();
        detailIntentFilter.addAction("com.ixraro.pushdetail");
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver,
                detailIntentFilter);

        renameReceiver = new RenameReceiver();
        IntentFilter renameIntentFilter = new IntentFilter();
        renameIntentFilter.addAction("com.ixraro.asmack.room.rename");
        LocalBroadcastManager.getInstance(this).registerReceiver(renameReceiver,
                renameIntentFilter);
        DeviceInfoReporter.sendMappedEvent(hostActivity, "clickIMCreateConversation");
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(renameReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onPause() {
        // On leaving, the room's "@" flag is cleared and its unread count is reset to 0 for the
        // current user.
        UnreadManager.getInstance().setAtFlag(userId, false);
        chatterListDao.updateUnread(userId, GlobalState.currentUser.getCyjId(), 0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Posts 11 with no text, so case 11 refreshes the adapter.
            handler.obtainMessage(11).sendToTarget();
            refreshForbiddenState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadMessages(boolean action) {
        // true means the first load (members, then the first page); false loads the next page
        // directly.
        if (action) {
            loadMembers(action);
        } else {
            loadMessages2(action);
        }
    }

    /**
     * Reads one page of messages on the calling thread and attaches a sender bean to each, then
     * hands the page to case 1 of the handler.
     */
    private void loadMessages2(boolean action) {
        // Saved before the draft fills a blank input, so case 1 can restore it if the field ends
        // up blank.
        savedInput = replyEdit.getText().toString();
        chatMsgDao.openDb(hostActivity);
        // The first load queries unconditionally; later calls query only while pageState reports
        // more pages.
        if (action || pageState.hasMore()) {
            messageCache = chatMsgDao.loadMessagePage(userId, pageState,
                    lastTime, GlobalState.currentUser.getCyjId(), jidFrom);
            if (messageCache == null) {
                // A null page is reported with message 3 and nothing is added to the list.
                handler.sendEmptyMessage(3);
                return;
            }
            pageIndex = messageCache.size();// 本次加载的消息数，用于定位列表位置

            for (XmppMessageBean bean : messageCache) {
                try {
                    XmppUserBean userBean = null;
                    // Incoming messages with a sender use the cached member. An outgoing message,
                    // or one with a blank sender, gets the self nickname and head instead.
                    if (bean.isFrom() && AppUtils.isNotBlank(bean.getMessageFrom())) {
                        String messageFrom = bean.getMessageFrom();
                        userBean = memberCache.get(messageFrom);
                        // On a cache miss the bean comes from the current user's own info or from
                        // the contact manager. It is not added to memberCache, so each message
                        // from that sender repeats this lookup.
                        if (userBean == null) {
                            if (messageFrom.equals("cyj_" + GlobalState.currentUser.getCyjId())) {
                                userBean = new XmppUserBean(messageFrom);
                                userBean.setNickName(app.getUserInfo().getNickName());
                                userBean.setUserHead(app.getUserInfo().getUserHead());
                                bean.setUserBean(userBean);
                            } else if (messageFrom.startsWith("cyj_")) {
                                RoomMember roomMember = ContactManager
                                        .getInstance().getEntry(messageFrom);
                                if (roomMember != null) {
                                    userBean = new XmppUserBean(roomMember.getUserId());
                                    userBean.setNickName(roomMember.getNickName());
                                    userBean.setUserHead(roomMember.getHeadUrl());
                                    bean.setUserBean(userBean);
                                }
                            } else if (messageFrom.startsWith("tl_")) {
                            }
                            // Skips the shared setUserBean below, so a miss with no match (for
                            // example a "tl_" sender) leaves the message without a user bean
                            // instead of setting null.
                            continue;
                        }
                    } else {
                        userBean = new XmppUserBean(bean.getJid());
                        userBean.setNickName(selfNickName);
                        userBean.setUserHead(selfHead);
                    }
                    bean.setUserBean(userBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Pages hold 20 messages; a smaller page, for example 7, means the oldest messages
            // have been reached.
            if (pageIndex < 20) {
                listView.setNoMore(true);
            }

            // obj carries action, so case 1 scrolls to the bottom on first load and to
            // pageIndex when paging.
            handler.obtainMessage(1, action).sendToTarget();

            // 显示草稿
            if (AppUtils.isBlank(replyEdit.getText().toString())) {
                // The draft only fills an empty field, so text already typed is not overwritten.
                replyEdit.setText(draftText);
            }
            if (draftText != null && !"".equals(draftText)) {
                // 打开键盘
                InputMethodUtil.showKeyboardDelayed(this, 200);
                replyEdit.setSelection(replyEdit.getText().toString().length());
            }
        } else {
            // No more pages: message 2 is posted instead of 1.
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Computes the page count from the stored message count, for example 45 → ceil(2.25) = 3 pages
     * with more to load, 20 → 1 page and 0 → 0 pages (no more in both), then loads members off the
     * main thread.
     */
    private void loadMembers(final boolean action) {
        pageState
                .setTotal(chatMsgDao.countChatMessages(userId, GlobalState.currentUser.getCyjId()));
        pageState.setCurrentPage("1");
        int count = pageState.getTotal();
        int pageCount = (int) Math.ceil(count / 20.0);
        pageState.setPageCount(pageCount);
        if (pageCount > 1) {
            pageState.setHasMore(true);
        } else {
            pageState.setHasMore(false);
        }

        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                RoomMemberDao dao = new RoomMemberDao(hostActivity);
                List<XmppUserBean> list = dao.listMembers(userId);
                // The DAO is closed as soon as the list is read; the rest of the run does not
                // touch the database.
                dao.close();
                memberCount = list.size();
                // An empty local list falls back to the server. If that also returns null or
                // empty, 67 is posted, memberCount stays 0 and messages load without member setup.
                if (memberCount == 0) {
                    XmppClient xmppClient = XmppClient.getInstance();
                    list = xmppClient.fetchRoomMembers(userId, jidFrom);
                    if (list == null || list.size() == 0) {
                        handler.obtainMessage(67, action).sendToTarget();
                        return;
                    }
                    memberCount = list.size();
                }
                members = list;
                handler.obtainMessage(66, action).sendToTarget();
            }
        });
    }

    private void setupInput() {
        // The adapter shares messageList and this handler, so case 9 and case 11 can redraw the
        // list.
        messageAdapter = new MessageAdapter(this, messageList, "groupChat",
                chatOptions, jidFrom, userId, handler, "");
        listView.setAdapter(messageAdapter);
        replyEdit.addTextChangedListener(new MentionWatcher());
        replyEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Returning false below leaves the delete key to its normal handling after a
                    // whole mention has been trimmed.
                    removeIncompleteMention(replyEdit);
                }
                return false;
            }
        });
    }

    @Override
    public XmppUserBean getUserBean(String from) {
        XmppUserBean bean = memberCache.get(from);
        if (bean == null) {
            bean = new XmppUserBean(from);
        }
        bean.setUserHead(bean.getUserHead());
        bean.setNickName(bean.getNickName());
        bean.setDescription(bean.getDescription());
        bean.setMemBanned(bean.getMemBanned());
        return bean;
    }

    @Override
    public void handleChatMessage(Message msg) {
        super.handleChatMessage(msg);
        try {
            int what = msg.what;
            switch (what) {
                // Each cached bean is inserted at index 0, so the page order is reversed above the
                // existing items: cache [m1, m2] over list [x] becomes [m2, m1, x].
                case 1:
                    loadingBar.setVisibility(View.GONE);
                    if (messageCache != null && messageCache.size() > 0) {
                        for (XmppMessageBean bean : messageCache) {
                            messageList.add(0, bean);
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                    // obj is the Boolean action from loadMessages2: the first load scrolls to the
                    // last row, while paging keeps the position at pageIndex.
                    if ((boolean) msg.obj) {
                        listView.setSelection(listView.getCount() - 1);
                    } else {
                        listView.setSelection(pageIndex);
                    }
                    // Restores the text saved in loadMessages2 when the field is blank at this
                    // point.
                    if (AppUtils.isBlank(replyEdit.getText().toString())) {
                        replyEdit.setText(savedInput);
                        replyEdit.setSelection(savedInput.length());
                    }
                    messageAdapter.loadedCount += pageIndex;
                    break;
                case 9:
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    }
                    break;
                // Requires non-blank userid, nickname and pd. Only pd "0" appends "@nickname " to
                // the input; any other pd records the mention without changing the text. Example:
                // userid "abc@host" is stored under "abc".
                case 10:
                    Bundle data = msg.getData();
                    if (data == null) {
                        return;
                    }
                    String userid = data.getString("userid");
                    String nickname = data.getString("nickname");
                    String pd = data.getString("pd");
                    if (AppUtils.isBlank(userid) || AppUtils.isBlank(nickname)
                            || AppUtils.isBlank(pd)) {
                        return;
                    }
                    String content = replyEdit.getText().toString();
                    if (!mentions.containsValue("@" + nickname + " ")) {
                        mentions.put(userid.split("@")[0], "@" + nickname + " ");
                    }
                    if ("0".equals(pd)) {
                        content += "@" + nickname + " ";
                        replyEdit.setText(content);
                        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                            InputMethodUtil.showKeyboardDelayed(this, 200);
                        }
                        replyEdit.setSelection(replyEdit.getText().toString().length());
                    }
                    // Below 51 mentions, the id is also appended to extraInfo as "#id".
                    if (mentions.size() < 51) {
                        extraInfo += "#" + userid.split("@")[0];
                    }
                    break;
                case 11:
                    if (AppUtils.isNotBlank((String) msg.obj)) {
                        ToastUtil.show((String) msg.obj);
                    }
                    messageAdapter.notifyDataSetChanged();
                    break;
                case 12:
                    dismissLoading();
                    loadingBar.setVisibility(View.GONE);
                    RoomMemberDao dao = new RoomMemberDao(hostActivity);
                    int count = dao.countMembers(userId);
                    dao.close();
                    // Reloads only when the local DAO holds at least one member for the room; the
                    // list is cleared first so the first page is not shown twice.
                    if (count <= 0) {
                        return;
                    }
                    messageList.clear();
                    loadMessages(true);
                    break;
                case 13:
                    String tip = (String) msg.obj;
                    if (AppUtils.isNotBlank(tip)) {
                        ToastUtil.show(tip);
                    }
                    break;
                case 66:
                    if (members != null) {
                        for (int i = 0; i < members.size(); i++) {
                            XmppUserBean userBean = members.get(i);
                            // The resource after "/" is dropped from the key, so lookups by bare
                            // jid in loadMessages2 hit this entry.
                            memberCache.put(userBean.getJid().split("/")[0], userBean);
                            if ("owner".equals(userBean.getDescription())
                                    || "admin".equals(userBean.getDescription())) {
                                adminList += userBean.getJid() + ";";
                                if ("owner".equals(userBean.getDescription())) {
                                    messageAdapter.addOwner(userBean.getJid());
                                }
                            }
                        }
                    }
                    messageAdapter.setAdminList(adminList);
                    loadMessages2((boolean) msg.obj);
                    break;
                case 67:
                    // Reached when no members could be loaded; the page is read with whatever
                    // memberCache holds.
                    loadMessages2((boolean) msg.obj);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeIncompleteMention(EditText editText) {
        String content = editText.getText().toString();
        if (AppUtils.isBlank(content)) {
            return;
        }
        int position = editText.getSelectionStart();
        String tmp = content.substring(0, position);
        int index = tmp.lastIndexOf("@");
        // Nothing is removed when the cursor is at the start, no "@" precedes it, or the text
        // after "@" is not an exact stored mention.
        if (position <= index || position < 1) {
            return;
        } else if (index <= -1) {
            return;
        } else if (!mentions.containsValue(tmp.substring(index, position))) {
            return;
        }
        int start = editText.getSelectionStart();
        editText.getText().delete(index + 1, start);
    }

    /**
     * Before sending, each mention whose text no longer appears in the content has its "#id"
     * removed from extraInfo, and a leading "#" is then cut. Example: "#a#b" with only b's text
     * kept becomes "b"; with both kept it becomes "a#b". The pruned value is in place during
     * super.sendText and is cleared afterwards.
     */
    @Override
    public void sendText(String content) {
        for (String userid : mentions.keySet()) {
            String mention = mentions.get(userid);
            if (content.contains(mention)) {
                continue;
            }
            if (extraInfo.contains("#" + userid)) {
                extraInfo = extraInfo.replace("#" + userid, "");
            } else {
                extraInfo = extraInfo.replace(userid, "");
            }
        }
        if (extraInfo.startsWith("#")) {
            extraInfo = extraInfo.substring(1, extraInfo.length());
        }
        mentions.clear();
        super.sendText(content);
        extraInfo = "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only result code 17 from the member picker is handled; any other result leaves the
            // input unchanged.
            case 16:
                if (resultCode != 17) {
                    return;
                }
                String nickname = data.getStringExtra("atnickname");
                String userid = data.getStringExtra("atuserid").split("@")[0];
                int tmpIndex = replyEdit.getSelectionEnd();
                if (!mentions.containsValue("@" + nickname + " ")) {
                    mentions.put(userid, "@" + nickname + " ");
                }
                if (mentions.size() < 51) {
                    extraInfo += "#" + userid;
                }
                String inputText = replyEdit.getText().toString();
                // The "@" is already in the field, so only "nickname " is inserted at the old
                // selection end: "hi @" with the cursor at 4 and nickname "Tom" becomes "hi @Tom
                // ". The cursor then moves to the end of the whole text.
                String newText = inputText.substring(0, tmpIndex) + nickname + " "
                        + inputText.substring(tmpIndex, inputText.length());
                replyEdit.setText(newText);
                // 打开键盘
                InputMethodUtil.showKeyboardDelayed(this, 200);
                replyEdit.setSelection(newText.length());
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_helpbtn:
                // A memberCount of 0 means no member list was found, so the management screen is
                // not opened.
                if (memberCount == 0) {
                    ToastUtil.show("您已不是该群成员");
                    return;
                }
                InputMethodUtil.hideKeyboard(hostActivity);
                Intent intent = new Intent(this, CYChat_RoomManage.class);
                intent.putExtra("jidFrom", jidFrom);
                intent.putExtra("roomId", userId);
                startActivity(intent);
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Redraws the message list when a "com.ixraro.pushdetail" broadcast arrives.
     */
    public class PushDetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("com.ixraro.pushdetail".equals(action)) {

                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the member picker when "@" is typed as the whole text, or after a character other than
     * a letter, digit or underscore. For example "hi @" opens it, while "user@" does not.
     */
    public class MentionWatcher implements TextWatcher {
        public int lastLength = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Deletions and same-length edits never open the picker.
            if (s.length() <= lastLength) {
                return;
            }
            String content = s.toString();
            if (content.equals("@")) {
                Intent intent = new Intent(hostActivity,
                        CYChat_RoomMemberAdd.class);
                intent.putExtra("roomId", userId);
                intent.putExtra("jidFrom", jidFrom);
                intent.putExtra("operMem", 0);
                intent.putExtra("roomname", userName);
                startActivityForResult(intent, 16);
                return;
            }
            int tmpStart = replyEdit.getSelectionEnd();
            // At least two characters and a cursor at 2 or more keep both substrings below within
            // range.
            if (content.length() < 2 || tmpStart < 2) {
                return;
            }
            String lastChar = content.substring(tmpStart - 1, tmpStart);
            if (!lastChar.equals("@")) {
                return;
            }
            String tmpChar = content.substring(tmpStart - 2, tmpStart - 1);
            if (!tmpChar.matches("[A-Za-z0-9_]+") || tmpChar.equals(" ")) {
                Intent intent = new Intent(hostActivity,
                        CYChat_RoomMemberAdd.class);
                intent.putExtra("roomId", userId);
                intent.putExtra("jidFrom", jidFrom);
                intent.putExtra("operMem", 0);
                intent.putExtra("roomname", userName);
                startActivityForResult(intent, 16);
            }
        }
    }

    /**
     * Updates the title only when the broadcast's "roomId" equals this room's id and a "subject"
     * is present.
     */
    public class RenameReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String roomId = intent.getStringExtra("roomId");
                if (roomId == null) {
                    return;
                }
                if (!roomId.equals(userId)) {
                    return;
                }
                String newName = intent.getStringExtra("subject");
                if (newName != null) {
                    setTitle2(newName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

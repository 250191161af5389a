/*
 * Shows a one-to-one chat screen on top of CYChat_HJ_ChatBase and drives it through handler
 * messages. loadHistory reads a page of stored messages on a background pool and posts each one as
 * a 2001 message, then a 1 message that binds or refreshes the list adapter on the UI thread. The
 * block button does its network work on another pool and reports back with 1003 on success or 13
 * on failure. A local broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * closes the screen when this friend is deleted elsewhere. The shared fields (draftText,
 * loadedCount, pageState, isBlocked, cancelled) carry state between the worker threads and
 * handleMessage2.
 */
package com.ixraro.asmack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zzb.CYSecurity_FriendVerify;
import com.ixraro.zzb.CYSecurity_pubinfo;
import com.ixraro.zzb.R;

import java.util.List;

import unnamed.HJCallback;
import unnamed.AppUtils;
import unnamed.ChatMessageHelper;
import unnamed.CyjApi;
import unnamed.DialogHelper;
import unnamed.GameSettings;
import unnamed.InputMethodUtil;
import unnamed.NetworkUtil;
import unnamed.NotifyConfig;
import unnamed.PageState;
import unnamed.RoomMember;
import unnamed.StatUtils;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.ContactManager;
import unnamed.XmppClient;

/**
 * 一对一聊天的界面
 *
 */
public class CYChat_HJ_Chat extends CYChat_HJ_ChatBase {
    /**
     * Set only by loadHistory when the certification query returns ret 69; after that, showText
     * swaps any text for the cancel notice.
     */
    public boolean cancelled=false;
    @Override
    public void showText(String txt) {
        if(cancelled){
            ToastUtil.show(R.string.cancel_des);
            return;
        }
        super.showText(txt);
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 1:
                // The history worker may finish after the user has left, so its result is dropped
                // once the host is finishing.
                if (hostActivity.isFinishing()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                boolean isForward = (Boolean) msg.obj;

                // A first load, or a missing adapter, builds a fresh adapter and jumps to the
                // newest message. A load of older pages only refreshes the adapter and selects
                // index loadedCount, so the row the user was reading stays in view below the
                // prepended messages.
                if (isForward || null == messageAdapter) {
                    setTitle2(friendName);
                    HJCallback adapter = new HJCallback(this, messageList,
                            "chat", myJid, "",
                            handler, friendName);
                    this.messageAdapter = adapter;
                    messageListView
                            .setAdapter(this.messageAdapter);
                    // 丢到最后
                    messageListView.setSelection(messageListView.getCount() - 1);
                } else {
                    messageAdapter.notifyDataSetChanged();
                    messageListView
                            .setSelection(loadedCount);
                }

                // The draft saved at the start of loadHistory is put back only if nothing was
                // typed while the load ran.
                if (AppUtils.isBlank(inputEdit.getText()
                        .toString())) {
                    inputEdit
                            .setText(draftText);
                    inputEdit.setSelection(draftText.length());
                    // 将光标移至文字末尾
                }
                // 向前添加的消息个数
                messageAdapter.prependedCount += loadedCount;
                break;
            case 4:
                ToastUtil.show("操作失败，请重试");
                break;
            case 5:
                // Result code 2 goes back to the caller, together with resultMessage, before the
                // screen closes.
                setResult(2);
                ToastUtil.show(resultMessage);
                finish();
                break;
            case 6:
                updateFriendStatus();
                break;
            case 9:
                if (null != messageAdapter)
                    messageAdapter.notifyDataSetChanged();
                break;
            case 13:
                String errorStr = (String) msg.obj;
                if (AppUtils.isNotBlank(errorStr))
                    ToastUtil.show(errorStr);
                break;
            case 1000:
                // addContact reports "ok" for a direct add, or "verify" when the friend needs a
                // verification request, which opens CYSecurity_FriendVerify with this friend's
                // name and id.
                if ("ok".equals(msg.obj)) {
                    ToastUtil.show("好友添加成功！");
                } else if ("verify".equals(msg.obj)) {
                    Intent intent = new Intent(hostActivity, CYSecurity_FriendVerify.class);
                    intent.putExtra("UserName", friendName);
                    intent.putExtra("UserId", friendId);
                    startActivity(intent);
                }
                break;
            case 1003:
                refreshBlockState();// 更新拉黑状态
                updateFriendStatus();
                ToastUtil.show(R.string.chat_manage_forbidden);
                break;
            default:
                break;
        }
    }

    /**
     * Applies only to ids with the "cyj_" prefix, and only while the user has not closed the
     * notice with iv_close. For "cyj_123" it asks ContactManager whether "123" is a friend.
     */
    public final void updateFriendStatus(){
        if(!friendId.startsWith("cyj_")){
            return;
        }
        String key = "IM_Chat_Close" + friendId;
       // The stored value is 1 after iv_close is tapped, so any positive value means the notice is
       // dismissed.
       int closeStatus = ChatMessageHelper.getIntPref(hostActivity, key);// 加载关闭状态
        if (closeStatus > 0) {
            return;
        }
        ContactManager.getInstance().isCyjFriend(friendId.substring(4));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_forbidden:
                // 拉黑
                showTopPopup(this, "拉黑用户",
                        "您将无法接收该用户的信息", R.id.ll_chat);
                break;
            case R.id.bt_Ok:
                dismissSharePopup();// 在线弹窗消失
                setSelectedPanel(-1);
                // A pending network dialog type takes priority, then the no-network popup; the
                // block request runs only when neither applies.
                if (getDialogType() > -1) {
                    NetworkUtil.showNetworkDialog(hostActivity, getDialogType());
                } else if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
                    showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_chat, 2);
                } else {
                    ThreadPools.getLargePool().execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // The friend's full jid is friendId plus XmppClient.domainSuffix.
                                // On success the notify count is updated and isBlocked is flipped
                                // before 1003 is posted, so refreshBlockState in the handler sees
                                // the new value.
                                if (XmppClient.getInstance().blockUser(myJid,
                                        friendId + XmppClient.domainSuffix)) {
                                    NotifyConfig.getInstance()
                                            .updateCount(friendId, 1);
                                    isBlocked = !isBlocked;
                                    handler.obtainMessage(1003, "拉黑成功")
                                            .sendToTarget();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reached when blockUser returns false and also after an exception, so
                            // both cases show the same retry toast.
                            handler.obtainMessage(13,
                                    "拉黑失败，请稍候再试").sendToTarget();
                        }
                    });
                }
                break;
            case R.id.bt_helpbtn:
                InputMethodUtil.hideSoftInput(hostActivity);
                // Public accounts open their info page with pubNews set to false; every other
                // friend opens the chat settings screen.
                if (friendId.startsWith("pub_")) {
                    Intent intent = new Intent(this, CYSecurity_pubinfo.class);
                    intent.putExtra("pubId", friendId);
                    intent.putExtra("name", friendName);
                    intent.putExtra("pubNews", false);
                    startActivity(intent);
                } else {
                    Intent mChatSet = new Intent(this,
                            Nostalgic_Chat_Settings.class);
                    mChatSet.putExtra("jid", friendId);
                    mChatSet.putExtra("jidFrom", myJid);
                    mChatSet.putExtra("userHead", friendHead);
                    mChatSet.putExtra("userName", friendName);
                    startActivity(mChatSet);
                }
                break;
            case R.id.bt_addFriend:
            {
                StatUtils.onEvent(hostActivity, "AddFriend14", "一对一聊天页的加好友", 1);
                // 增加好友步骤和统计
                XmppUserBean userBean = new XmppUserBean(friendJid);
                addContact(handler, "0", userBean, "6");
                break;
            }
            case R.id.iv_close:
            {
                String key = "IM_Chat_Close" + friendId;
                // Writes 1 under the same key that updateFriendStatus checks, so later
                // friend-status checks for this chat are skipped.
                ChatMessageHelper.putPref(hostActivity, key,1);// 存储关闭信息
            }
            break;
            default:
                super.onClick(v);
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and help icon are assigned before super.onCreate, so they are already set
        // when the base setup runs.
        this.layoutResId = R.layout.layout_chat_chat_hj;
        this.helpIconRes = R.drawable.icon_title_more;
        super.onCreate(savedInstanceState);
        delFriendReceiver = new DelFriendReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixraro.asmack.delFriend.fromInfo");
        // Delete broadcasts sent with this action reach DelFriendReceiver, which may close this
        // screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(delFriendReceiver, intentFilter);

        pageState = new PageState();
        if (isBlocked) {
            ToastUtil.show("该好友已经被您拉黑");
        }
        setupHeader();
        // true makes this a first load: it counts messages, starts at page 1 and runs the
        // certification check.
        loadHistory(true);
    }

    @Override
    public void onDestroy() {
        if (null != handler) {
            // Clearing all queued messages keeps late worker results from touching the views after
            // destroy.
            handler.removeCallbacksAndMessages(null);
        }
        try {
            if (delFriendReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(delFriendReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Public accounts get the public-account icon when userFlag is 1; other users get the
            // certified card icon when the flag check passes.
            if (friendJid.startsWith("pub_")) {
                if (1 == userFlag)
                    setTitleIconResource(R.drawable.chat_icon_pubacc);
            } else {
                if (ChatMessageHelper.isFlagSet(userFlag, -1))
                    setTitleIconResource(R.drawable.renzhengcard);
            }
            // 重新设置标题
            RoomMember roomMember = ContactManager.getInstance()
                    .getEntry(friendId);
            if (roomMember != null)
                friendName = roomMember.getNickName();
            setTitle2(friendName);
            refreshBlockState();// 更新拉黑状态
            updateFriendStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public DelFriendReceiver delFriendReceiver;
    public class DelFriendReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String jid = intent.getStringExtra("jid");
                if (jid == null) {
                    return;
                }
                // A substring match is used, so a jid carrying extra text after friendId plus
                // domainSuffix still closes the chat.
                if (jid.contains(friendId + XmppClient.domainSuffix)) {
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadHistory(final boolean forward) {
        // The current input is saved before loading so that handleMessage2 can restore it once the
        // list is rebuilt.
        draftText = inputEdit.getText().toString();
        if(forward){
           // Asynchronous and independent of the history load below; ret 69 sets cancelled and
           // shows the cancel notice.
           CyjApi.queryCerStatus(this,friendJid).subscribe(result -> {
               if(result.getRet()==69){
                   cancelled=true;
                   ToastUtil.show(R.string.cancel_des);
               }
           });
        }
        ThreadPools.getMediumPool().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    messageDao.openDatabase(hostActivity);
                    if (forward) {
                        // A first load fixes serverTime and recounts. Pages hold 20 messages: 45
                        // messages give ceil(2.25) = 3 pages and hasMore is true; 20 messages give
                        // 1 page and 0 give 0 pages, both with hasMore false.
                        serverTime = DialogHelper
                                .getServerTime();
                        pageState
                                .setTotalCount(messageDao
                                        .countMessages(
                                                friendJid,
                                                app
                                                        .getCyjUser()
                                                        .getCyjId(),
                                                GameSettings
                                                        .getLoginRole()));
                        // 起始页面设为1
                        pageState
                                .setPageNo("1");
                        int pageCount = (int) Math.ceil(pageState
                                .getTotalCount()
                                / 20.0);
                        pageState
                                .setPageCount(pageCount);
                        if (pageCount > 1) {
                            pageState
                                    .setHasMore(true);
                        } else {
                            pageState
                                    .setHasMore(false);
                        }
                    }
                    // Older pages are loaded only while hasMore is true; otherwise message 2 is
                    // posted.
                    if (forward
                            || pageState
                                    .hasMore()) {
                        List<XmppMessageBean> messageBeans = messageDao
                                .loadMessages(friendJid,
                                        pageState,
                                        serverTime,
                                        app
                                                .getCyjUser()
                                                .getCyjId(),
                                        GameSettings
                                                .getLoginRole(),
                                        myJid);
                        if (null == messageBeans) {
                            // 通知Handler处理
                            handler
                                    .sendEmptyMessage(3);
                        } else {
                            loadedCount = messageBeans
                                    .size();
                            for (XmppMessageBean item : messageBeans) {
                                // Types 1000, 2000 and 1001 are posted without a user bean; every
                                // other message gets the friend's or the user's nickname and
                                // avatar, chosen by isFrom.
                                if (1000 == item.getMessageType() || 2000 == item.getMessageType() || 1001 == item.getMessageType()) {
                                    // 这些类型的消息不设置用户信息
                                    handler.obtainMessage(2001, item).sendToTarget();
                                } else {
                                    XmppUserBean bean = new XmppUserBean("0");
                                    if (item.isFrom()) {
                                        bean.setNickName(friendName);
                                        bean.setUserHead(friendHead);
                                    } else {
                                        bean.setNickName(myNickName);
                                        bean.setUserHead(myHead);
                                    }
                                    item.setUserBean(bean);
                                    handler.obtainMessage(2001, item).sendToTarget();
                                }
                            }
                            // A page shorter than 20 rows means the oldest messages have been
                            // reached, so the list's load-more is turned off.
                            if (loadedCount < 20) {
                                messageListView.setNoMore(true);
                            }
                            handler.obtainMessage(1, forward)
                                    .sendToTarget();
                        }
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            }
        });
        // Runs right away on the calling thread while the worker is still loading; pendingText
        // replaces whatever is in the input box.
        inputEdit.setText(pendingText);

        if (!AppUtils.isBlank(pendingText)) {
            InputMethodUtil.showSoftInput(this, 200);
            inputEdit.setSelection(inputEdit.getText()
                    .toString().length());
        }
    }

    @Override
    public XmppUserBean createUserBean(String msg) {
        XmppUserBean userBean = new XmppUserBean(msg);
        userBean.setNickName(friendName);
        userBean.setUserHead(friendHead);
        return userBean;
    }

    public final void setupHeader() {
    }
}

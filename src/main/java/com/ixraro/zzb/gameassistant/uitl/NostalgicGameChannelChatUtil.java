/*
 * Keeps the chat list for one game channel (the channel type given at construction) in step with
 * XMPP traffic and the user's scroll position. Incoming messages reach it through two local
 * broadcasts: one for new messages and one for send results. Both are filtered to this channel,
 * saved as a snapshot under a per-user, per-channel key, and passed to addMessage. addMessage
 * either shows them at once or holds them as unread behind the scroll-down button until the user
 * returns to the bottom. Outgoing messages arrive through onSendChannelEvent, wait in
 * sendingMessages until the server confirms them, and get an 11-second timeout that marks them
 * failed. release must be called at teardown to clear the lists and unregister both receivers.
 */
package com.ixraro.zzb.gameassistant.uitl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.asmack.bean.NewSessionBean;
import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.entity.event.gameassistant.GameSendChannelEvent;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.adapter.NostalgicGameChannelChatAdapter;
import com.ixraro.zzb.gameassistant.bean.HyperLinkBean;
import com.ixraro.zzb.gameassistant.fragment.NostalgicGameWorldFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.LoginManager;
import unnamed.Logger;
import unnamed.ListItem;
import unnamed.ToastUtil;
import unnamed.LinkInfo;
import unnamed.DialogHelper;
import unnamed.DialogHelper2;
import unnamed.XmppClient;
import unnamed.ItemListener;
import unnamed.GameSettings;
import unnamed.ThreadPools;
import unnamed.BaseObserver;
import unnamed.CyjApi;
import unnamed.ChatMessageHelper;
import unnamed.GlobalState;

public class NostalgicGameChannelChatUtil {
    public int channelType;
    public LinkedList<XmppMessageBean> messages; // 老游戏消息数据源
    /**
     * Staging list used when the user is at the bottom; addMessage fills it and appendMessages
     * empties it straight away.
     */
    public LinkedList<XmppMessageBean> bufferedMessages;
    /**
     * Messages that arrived while the user was scrolled up; they are appended only when
     * scrollToBottom runs.
     */
    public LinkedList<XmppMessageBean> unreadMessages;
    /**
     * Scratch list rebuilt before each save: all current messages plus the newly added one, stored
     * through LoginManager.
     */
    public LinkedList<XmppMessageBean> cacheMessages; // 存储消息
    public NostalgicGameChannelChatAdapter adapter;
    public ChatBackReceiver chatBackReceiver; // 监听消息是否发送成功
    public NewSessionReceiver newSessionReceiver; // 监听新消息广播

    public RecyclerView recyclerView;
    public ImageView scrollDownButton; // 底部newMsgBtn

    /**
     * Updated only from scroll-state changes and scrollToBottom, so it decides whether addMessage
     * shows a message or holds it as unread.
     */
    public boolean atBottom = true; //是否在最底部未滑动的状态
    public NostalgicGameWorldFragment fragment;

    public ConcurrentLinkedQueue<XmppMessageBean> sendingQueue = new ConcurrentLinkedQueue();

    public final DialogHelper loadingHelper;
    /**
     * While false, appendMessages still changes the messages list but does not refresh the
     * adapter; setVisible(true) does the deferred refresh.
     */
    public boolean visible = true;
    public MessageHandler handler;

    public NostalgicGameChannelChatUtil(NostalgicGameWorldFragment fragment, int channelType, RecyclerView recyclerView, ImageView scrollDownButton) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.scrollDownButton = scrollDownButton;
        this.channelType = channelType;
        loadingHelper = new DialogHelper(fragment.getActivity());
        handler = new MessageHandler(this);
        // Created before the receivers are registered because ChatBackReceiver reads this list on
        // every send-result broadcast.
        sendingMessages = new ArrayList<>();
        registerChatBackReceiver();
        registerNewSessionReceiver();
        initAdapter();
        setupListeners();
    }

    public void destroy() {
       release();
    }

    public int getMessageCount() {
        return messages.size();
    }

    /**
     * Builds the lists before the adapter, because the adapter is given the same messages
     * instance. Every later change to messages is therefore what the list shows once the adapter
     * is notified.
     */
    public final void initAdapter() {
        messages = new LinkedList<>();
        bufferedMessages = new LinkedList<>();
        unreadMessages = new LinkedList<>();
        cacheMessages = new LinkedList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), RecyclerView.VERTICAL, false));
        adapter = new NostalgicGameChannelChatAdapter(R.layout.item_nostalgic_game_channel, messages, spanClickListener);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(messages);
        adapter.setListener(itemListener);
        // With an empty list this asks for position -1, so nothing moves until messages are set.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    public final void registerNewSessionReceiver() {
        newSessionReceiver = new NewSessionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixraro.asmack.multichat");
        LocalBroadcastManager.getInstance(fragment.getActivity()).registerReceiver(newSessionReceiver, filter);
    }

    public final void registerChatBackReceiver() {
        chatBackReceiver = new ChatBackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixraro.asmack.message.back");
        LocalBroadcastManager.getInstance(fragment.getActivity()).registerReceiver(chatBackReceiver, filter);
    }

    public final void setupListeners() {
        // 设置滚动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Taken on every state change, so any drag or fling makes atBottom false until the
                // list settles at the last item again.
                atBottom = isScrolledToEnd(recyclerView);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && atBottom
                        && scrollDownButton.getVisibility() == View.VISIBLE) {
                    scrollToBottom();
                }

            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        scrollDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });
    }

    /**
     * Returns true only when rows are laid out, the last visible row is the final adapter item,
     * and the list is idle (state 0). A list with no rows counts as not at the end.
     */
    public static boolean isScrolledToEnd(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int childCount = linearLayoutManager.getChildCount();
        int lastVisibleItemPos = linearLayoutManager.findLastVisibleItemPosition();
        int itemCount = linearLayoutManager.getItemCount();
        int scrollState = recyclerView.getScrollState();

        if (childCount > 0 && (lastVisibleItemPos == itemCount - 1) && scrollState == 0) {
            return true;
        }

        return false;
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom() {
        // Set even when nothing is unread, so a tap on the button always resumes live display of
        // new messages.
        atBottom = true;
        if (unreadMessages.size() == 0) return;
        appendMessages(unreadMessages);
        scrollDownButton.setVisibility(View.GONE);

    }

    /**
     * 拼接消息
     *
     * @param incomingMessages 接收消息数组
     */
    public final void appendMessages(LinkedList<XmppMessageBean> incomingMessages) {
        if (messages == null) return;
        messages.addAll(incomingMessages);
        incomingMessages.clear();
        //最多存200条
        try {
            if (messages.size() > 200) {
                while (messages.size() > 200) {
                    messages.remove(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (visible) {
            adapter.setNewData(messages);
            adapter.notifyDataSetChanged();
            // A fresh layout manager with a pending scroll to the last item replaces the old one,
            // which leaves the view on the newest message after the data reset.
            LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
            layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (visible && adapter != null && recyclerView != null && messages != null) {
            // Refreshes only if the user was at the bottom with no unread button showing, so a
            // hidden channel with pending unread keeps its position.
            if (atBottom && scrollDownButton.getVisibility() == View.GONE) {
                adapter.setNewData(messages);
                adapter.notifyDataSetChanged();
                LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
                layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    /**
     * 设置messges
     *
     * @param list        list数组
     * @param channelType 频道类型
     */
    public void setMessages(List<XmppMessageBean> list, int channelType) {
        // Ignores lists for other channels. Unlike appendMessages, this does not apply the
        // 200-message cap.
        if (messages != null && adapter != null && channelType == this.channelType) {
            messages.clear();
            if (list != null && list.size() > 0) {
                messages.addAll(list);
            }
            //  消息长度不做限制
            adapter.setNewData(messages);
            adapter.notifyDataSetChanged();
        }
    }

    public void addMessage(XmppMessageBean bean) {
        if (!atBottom) {
            // Drops one oldest unread before adding, so the unread list can hold at most 201
            // entries.
            if (unreadMessages.size() > 200) {
                unreadMessages.remove(0);
            }
            unreadMessages.add(bean);
            // The button is shown on the first unread message only; later ones just add to the
            // list.
            if (unreadMessages.size() == 1) {
                scrollDownButton.setVisibility(View.VISIBLE);
            }
        } else {
            bufferedMessages.add(bean);
        }

        // In the unread branch this list is normally empty, so only the at-bottom path causes a
        // refresh.
        if (bufferedMessages.size() > 0) {
            appendMessages(bufferedMessages);
        }
    }

    /**
     * Nulls every list, so any later call on this object that touches them will fail. Both
     * receivers are unregistered here, which stops further broadcasts.
     */
    public void release() {
        messages.clear();
        messages = null;

        bufferedMessages.clear();
        bufferedMessages = null;

        unreadMessages.clear();
        unreadMessages = null;

        cacheMessages.clear();
        cacheMessages = null;

        sendingQueue.clear();
        sendingQueue = null;

        sendingMessages.clear();
        sendingMessages = null;

        try {
            LocalBroadcastManager.getInstance(fragment.getActivity()).unregisterReceiver(chatBackReceiver);
            LocalBroadcastManager.getInstance(fragment.getActivity()).unregisterReceiver(newSessionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guard against repeated link taps; it is cleared on request error, or 500 ms after a
     * successful response through handler message 90001.
     */
    public boolean linkClicking = false;
    public NostalgicGameChannelChatAdapter.Listener itemListener = new NostalgicGameChannelChatAdapter.Listener() {

    };
    public ItemListener spanClickListener = new ItemListener() {
        @Override
        public void accept(ListItem bean) {
            if (bean == null) {
                return;
            }
            Logger.log("XmppSpanClickListener");
            // Type 1 items do nothing; only type 2 items are treated as link spans.
            if (bean.getType() == 1) {

            } else if (bean.getType() == 2) {
                LinkInfo superBean = (LinkInfo) bean;
                Logger.log("XmppSpanClickListener superBean = " + superBean.linkId);
                // 加一个防快速点击
                if (!linkClicking) {
                    linkClicking = true;
                    CyjApi.getHyperLink(fragment, "game_12tl", superBean.linkId)
                            .subscribe(new BaseObserver<HyperLinkBean>(null) {
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    linkClicking = false;
                                }

                                @Override
                                public void doOnNext(HyperLinkBean value) {
                                    // linkType 0 opens the pet dialog and 1 the equipment dialog.
                                    // Any other value shows nothing but still releases the guard.
                                    if (value.linkType == 0) {
                                        DialogHelper2.showHyperLinkPetDialog(fragment.getFragmentManager(), value);
                                    } else if (value.linkType == 1) {
                                        DialogHelper2.showHyperLinkEquipDialog(fragment.getFragmentManager(), value, 1);
                                    }
                                    handler.sendEmptyMessageDelayed(90001, 500);
                                }
                            });
                }
            }
        }
    };

    /**
     * Messages waiting for a send-result broadcast; ChatBackReceiver matches them by message id
     * and channel, then removes them.
     */
    public List<XmppMessageBean> sendingMessages;

    public void onSendChannelEvent(GameSendChannelEvent event) {

        // A successful local send starts the timeout watch. A failed one is removed from the
        // global pending map, marked state 2 and reported at once.
        if (event.isbMsgSend()) {
            ThreadPools.getInstance().execute(new SendTimeoutTask(handler, event.getMsgId()));
        } else {
            GlobalState.pendingMessages.remove(event.getMsgId());
            event.getXmppMessageBean().setMessageState(2);
            ToastUtil.show("消息发送失败");
        }
        // Both branches tag the message with its channel and the user's nickname and queue it, so
        // a later send-result broadcast can still match it.
        XmppMessageBean xmppMessageBean = event.getXmppMessageBean();
        xmppMessageBean.setChannelType(event.getChannelType());
        xmppMessageBean.setFromName(GameSettings.getNickName());
        sendingMessages.add(xmppMessageBean);
    }

    /**
     * Holds the util only through a weak reference, so pending delayed messages do not keep it
     * alive. Messages that arrive after it is collected are dropped. As a plain Handler, it runs
     * on the looper of the thread that builds the util.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<NostalgicGameChannelChatUtil> ownerRef;

        public MessageHandler(NostalgicGameChannelChatUtil activity) {
            ownerRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NostalgicGameChannelChatUtil activity = ownerRef.get();
            if (activity == null)
                return;
            activity.onHandlerMessage(msg);
        }
    }

    public final void onHandlerMessage(Message msg) {
        try {
            switch (msg.what) {
                // Sent by SendTimeoutTask after it marks a message failed, so the row redraws with
                // its new state.
                case 9:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 90001:
                    linkClicking = false;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a pool thread. If the message is still in GlobalState.pendingMessages 11 seconds
     * after sending, it is treated as failed. A confirmation that removes it from that map first
     * makes this a no-op.
     */
    public class SendTimeoutTask implements Runnable {
        public String messageId;
        public Handler handler;

        public SendTimeoutTask(Handler handler, String messageId) {
            this.handler = handler;
            this.messageId = messageId;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(11 * 1000);
                XmppMessageBean xmppMessageBean = GlobalState.pendingMessages.get(messageId);
                if (xmppMessageBean != null) {
                    GlobalState.pendingMessages.remove(messageId);
                    xmppMessageBean.setMessageState(2);

                    // A persisted failure counter. With a stored value of 1, this gives 2, so the
                    // chat service is restarted if the connection exists and is connected. If it
                    // is not connected, 2 is stored, and the next failure reaches 3.
                    int fail_count = ChatMessageHelper.getInt(fragment.getActivity(), "IM_SendMessage_Fail_Count") + 1;

                    if (fail_count >= 2 && XmppClient.getInstance().getConnection() != null && XmppClient.getInstance().getConnection().isConnected()) {
                        ChatMessageHelper.put(fragment.getActivity(), "IM_SendMessage_Fail_Count", 0);
                        XmppChatService.restartService();
                    } else {
                        ChatMessageHelper.put(fragment.getActivity(), "IM_SendMessage_Fail_Count", fail_count);
                    }

                    // The toast is posted to the UI thread because this code runs on a pool
                    // thread.
                    fragment.getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtil.show("发送失败，请重试");
                        }
                    });
                    // Notifying the adapter also has to happen on the handler's thread, so it is
                    // done through message 9 rather than directly.
                    handler.obtainMessage(9).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //监听服务器是否发送信息成功
    public class ChatBackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String sendStatusMessageId = intent.getStringExtra("msgId");
                int errorCode = intent.getIntExtra("errorCode", -1);
                String errorMsg = intent.getStringExtra("errorMsg");
                // Walks backwards so remove(i) does not shift entries that have not been checked
                // yet.
                for (int i = sendingMessages.size() - 1; i >= 0; i--) {
                    XmppMessageBean pMsgBean = sendingMessages.get(i);
                    if (pMsgBean.getMessageId().equals(sendStatusMessageId) && channelType == pMsgBean.getChannelType()) {
                        // Error 1027 shows the server's text, or a default if there is none, and
                        // the message is not added to the list. When the extra is missing, the
                        // default of -1 is treated as success.
                        if (errorCode == 1027) {
                            ToastUtil.show(TextUtils.isEmpty(errorMsg) ? "消息发送失败" : errorMsg);
                        } else {
                            if (messages.size() == 0) {
                                fragment.hideEmptyView(channelType);
                            }
                            cacheMessages.clear();
                            cacheMessages.addAll(messages);
                            cacheMessages.add(pMsgBean);
                            // The saved snapshot is the full list plus the new message, keyed by
                            // user JID, the literal "channl_type" and the channel number.
                            LoginManager.getInstance().put(GameSettings.getUserJid() + "channl_type" + pMsgBean.getChannelType(), cacheMessages);
                            addMessage(pMsgBean);
                        }

                        // The entry is removed once matched, whether the result was an error or a
                        // success.
                        sendingMessages.remove(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class NewSessionReceiver extends BroadcastReceiver {
        public String currentChannel;
        public String targetChannel;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                NewSessionBean newSessionBean = (NewSessionBean) intent.getSerializableExtra("message");
                int channelType = intent.getIntExtra("channel_type", -1);

                // A missing channel extra (-1) or another channel's broadcast is ignored.
                if (channelType == -1 || channelType != NostalgicGameChannelChatUtil.this.channelType) {
                    return;
                }
                // Channels 0, 1 and 2 map to the world, camp and tiange room JIDs. For any other
                // type, currentChannel stays unset, so the next check returns.
                if (NostalgicGameChannelChatUtil.this.channelType == 0) {
                    currentChannel = GameSettings.getWorldRoomJid();
                } else if (NostalgicGameChannelChatUtil.this.channelType == 1) {
                    currentChannel = GameSettings.getCampRoomJid();
                } else if (NostalgicGameChannelChatUtil.this.channelType == 2) {
                    currentChannel = GameSettings.getTiangeRoomJid();
                }
                if (TextUtils.isEmpty(currentChannel) || currentChannel.contains("-1")) {
                    return;
                }
                List<XmppMessageBean> msgs = newSessionBean.getMsgs();
                String role = GameSettings.getUserJid();
                for (int i = 0; i < msgs.size(); i++) {
                    XmppMessageBean xmppMessage = msgs.get(i);
                    String msgFrom = xmppMessage.getMessageFrom();
                    String msgTo = xmppMessage.getMessageTo();
                    // With "room@host/nick", targetChannel becomes "room@host". A recipient with
                    // no "/" leaves targetChannel as it was, from an earlier message or broadcast.
                    String[] split = msgTo.split("/");
                    if (split.length > 1) {
                        targetChannel = split[0];
                    }

                    // The channel-type comparisons always hold after the early return. So a
                    // message passes when its room matches and it either has a sender name or was
                    // sent by the current user.
                    boolean pass = (channelType == NostalgicGameChannelChatUtil.this.channelType
                            && !TextUtils.isEmpty(xmppMessage.getFromName())
                            && currentChannel.equals(targetChannel))
                            || (channelType == NostalgicGameChannelChatUtil.this.channelType
                            && msgFrom.equals(role)
                            && currentChannel.equals(targetChannel));
                    if (!pass) {
                        continue;
                    }

                    if (messages.size() == 0) {
                        fragment.hideEmptyView(NostalgicGameChannelChatUtil.this.channelType);
                    }
                    // Only the user's own messages can pass with an empty name, so they take the
                    // user's nickname.
                    if (TextUtils.isEmpty(xmppMessage.getFromName())) {
                        xmppMessage.setFromName(GameSettings.getNickName());
                    }
                    cacheMessages.clear();
                    cacheMessages.addAll(messages);
                    cacheMessages.add(xmppMessage);
                    LoginManager.getInstance().put(GameSettings.getUserJid() + "channl_type" + channelType, cacheMessages);
                    addMessage(xmppMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}

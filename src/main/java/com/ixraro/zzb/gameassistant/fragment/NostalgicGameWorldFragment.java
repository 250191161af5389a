/*
 * A chat screen for one channel, selected by an argument: 0 for world, 1 for gang, 2 for alliance.
 * It loads cached messages from LoginManager under a key built from the login role and the channel
 * type, passes them to NostalgicGameChannelChatUtil, and switches between the placeholder text,
 * the chat list with its gang bar, and the connection-exception panel. Changes reach it through
 * EventBus handlers for exceptions, channel changes, sends, login and say-something events, and
 * through a local broadcast receiver that turns reconnection messages into
 * ChannelDataExceptionEvent. showRoomList saves room jids into GameSettings and reloads the
 * channel when a saved jid changes. initView creates the views and chatUtil, and the other methods
 * depend on them.
 */
package com.ixraro.zzb.gameassistant.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.entity.event.gameassistant.ChannelDataExceptionEvent;
import com.ixraro.entity.event.gameassistant.ChannelSaySomethingEvent;
import com.ixraro.entity.event.gameassistant.GameSendChannelEvent;
import com.ixraro.entity.event.gameassistant.NostalgicGameChangeChannelEvent;
import com.ixraro.entity.event.gameassistant.NostalgicGameLoginSucessEvent;
import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.uitl.NostalgicGameChannelChatUtil;
import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameWorldContract$View;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppUtils;
import unnamed.DialogHelper2;
import unnamed.GameSettings;
import unnamed.LoginManager;
import unnamed.NetworkUtil;
import unnamed.NostalgicGameWorldPresenter;

/**
 * 怀旧区聊天
 */
public class NostalgicGameWorldFragment extends BaseMvpFragment<NostalgicGameWorldPresenter> implements
        NostalgicGameWorldContract$View {

    public TextView noDataText, gangNameText;
    public ImageView saySomethingButton, newNewsImage;
    public ImageView connectionExceptionButton;
    public RelativeLayout contentLayout;
    public RelativeLayout gangLayout;
    public RelativeLayout connectionExceptionLayout;
    public RelativeLayout manualOperationLayout, reconnectingLayout;
    public RecyclerView chatRecyclerView;
    /**
     * Filled by readArguments and compared against the channel carried by every event, so each
     * instance reacts only to its own channel.
     */
    public int channelType;
    public NostalgicGameChannelChatUtil chatUtil;
    /**
     * Created by the manual reconnect click. It is dismissed by exception events, by reconnect
     * broadcasts and by showConnectionException.
     */
    public Dialog loadingDialog3;
    public String gangName;
    /**
     * Keeps the flag from the last exception event, so a later loadChatHistory shows the same
     * exception panel again instead of the chat state.
     */
    public boolean showButton = false;
    public FragmentActivity activity2;
    /**
     * The login role from GameSettings, reread before each load. It is the prefix of the message
     * cache key and is passed to the presenter's joinRoom.
     */
    public String roomJid;

    public ReConnectionReceiver reConnectionReceiver;

    public static NostalgicGameWorldFragment newInstance(int channelType) {
        NostalgicGameWorldFragment fragment = new NostalgicGameWorldFragment();
        Bundle bundle = new Bundle();
        // The key written here is the one readArguments reads back. Without arguments the channel
        // falls back to 0.
        bundle.putInt("NostalgicGameWorldFragment.type", channelType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param dataException 连接异常标志
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChannelDataException(ChannelDataExceptionEvent dataException) {
        // A true exception flag shows the exception panel, with the manual button when isShowBtn
        // is set. A false flag dismisses any loading dialog and redraws from the stored channel
        // membership.
        boolean isDataException = dataException.isDataException();
        showButton = dataException.isShowBtn();
        if (isDataException) {
            //显示异常提示
            showConnectionException(showButton);
        } else {
            if (null != loadingDialog3) {
                loadingDialog3.dismiss();
            }
            updateChannelState();
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Tells chatUtil the channel is not on screen. onShown turns it back on through
        // loadChatHistory.
        if (chatUtil != null) {
            chatUtil.setVisible(false);
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        loadChatHistory();
        String jid = "";
        // The channel's stored room jid decides whether a join is needed. An unknown channel type
        // leaves jid empty, so it also triggers joinRoom.
        switch (channelType) {
            case 0://世界区
                jid = GameSettings.getRoleWorldId();
                break;
            case 1://帮派区
                jid = GameSettings.getLeaderId();
                break;
            case 2://联盟区
                jid = GameSettings.getLeagueId();
                break;
            default:
                break;
        }
        // For example, a gang channel with an empty leader id asks the presenter to join rooms. A
        // non-empty id skips the request.
        if (TextUtils.isEmpty(jid)) {
            joinRoom();
        }
    }

    @Override
    public void initView() {
        readArguments();
        // Registering before the views are found means reconnect broadcasts are heard from the
        // moment the view is built.
        registerReconnectionReceiver();
        roomJid = GameSettings.getLoginRole();

        contentLayout = (RelativeLayout) findView(R.id.nostalgic_game_rela);
        gangLayout = (RelativeLayout) findView(R.id.gangs_rela);
        gangNameText = (TextView) findView(R.id.gangs_name_tv);
        chatRecyclerView = (RecyclerView) findView(R.id.recyclerview);

        newNewsImage = (ImageView) findView(R.id.new_news_iv);
        saySomethingButton = (ImageView) findView(R.id.say_something_btn);

        noDataText = (TextView) findView(R.id.no_data_tv);
        connectionExceptionLayout = (RelativeLayout) findView(R.id.connection_exception_rela);
        manualOperationLayout = (RelativeLayout) findView(R.id.manual_operation);
        connectionExceptionButton = (ImageView) findView(R.id.connection_exception_btn);
        reconnectingLayout = (RelativeLayout) findView(R.id.reconnecting);
        // chatUtil gets this fragment, the channel type, the list and the new-message icon, and
        // from here on drives the list contents.
        chatUtil = new NostalgicGameChannelChatUtil(this, channelType, chatRecyclerView, newNewsImage);
    }

    @Override
    public void initData() {
        // The fragment is the click listener for both buttons, and onClick dispatches on the view
        // id.
        connectionExceptionButton.setOnClickListener(this);
        saySomethingButton.setOnClickListener(this);
    }

    public final void registerReconnectionReceiver() {
        // Any earlier receiver is unregistered first, so calling this twice never leaves two
        // receivers handling the same broadcast.
        if (reConnectionReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reConnectionReceiver);
        }
        reConnectionReceiver = new ReConnectionReceiver();
        IntentFilter intentFilter = new IntentFilter("com.ixraro.asmack.reConnection.num");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reConnectionReceiver, intentFilter);
    }

    public final void readArguments() {
        if (null != getArguments()) {
            channelType = getArguments().getInt("NostalgicGameWorldFragment.type", 0);
        }
    }

    public final void joinRoom() {
        if (presenter != null) {
            // The room argument is passed unchanged. This does nothing when the presenter has not
            // been created.
            presenter.joinRoom(roomJid, getActivity(), "hjall_tl");
        }
    }

    public final void loadChatHistory() {
        //本地获取消息
        if (NetworkUtil.isNetworkAvailable()) {
            roomJid = GameSettings.getLoginRole();
            if (chatUtil != null) {
                try {
                    // The cache key joins the role, a fixed middle part and the channel. For
                    // example, role r1 on channel 1 gives r1channl_type1. A failed read or set is
                    // printed and ignored so the panel update below still runs.
                    List<XmppMessageBean> messageBeans = LoginManager.getInstance().getMessages(roomJid + "channl_type" + channelType);
                    chatUtil.setMessages(messageBeans, channelType);
                    chatUtil.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //连接异常
                if (showButton) {
                    showConnectionException(showButton);
                } else {
                    updateChannelState();
                }
            }
        }
    }

    /**
     * 按当前频道的加入状态刷新界面
     */
    public final void updateChannelState() {
        // chatUtil must already exist, because the message count is read first. For each channel,
        // an empty stored jid or one containing -1 counts as not joined and gets only the
        // placeholder text. Otherwise showChatState shows the list or, when the count is 0, the
        // no-messages text.
        int messgeCount = chatUtil.getMessageCount();
        String jid;
        switch (channelType) {
            case 0://世界
                jid = GameSettings.getRoleWorldId();
                if (TextUtils.isEmpty(jid) || jid.contains("-1")) {
                    showEmptyText((String) getResources().getText(R.string.no_world_news_yet));
                } else {
                    showChatState((String) getResources().getText(R.string.no_world_news_yet), messgeCount, null);
                }
                break;
            case 1://帮派
                jid = GameSettings.getLeaderId();
                // The gang name is refreshed from settings each time so the gang bar shows the
                // latest stored name.
                gangName = GameSettings.getLeaderName();
                if (TextUtils.isEmpty(jid) || jid.contains("-1")) {
                    showEmptyText((String) getResources().getText(R.string.dont_have_gang_yet));
                } else {
                    showChatState((String) getResources().getText(R.string.no_have_gang_yet), messgeCount, gangName);
                }
                break;
            case 2://联盟
                jid = GameSettings.getLeagueId();
                if (TextUtils.isEmpty(jid) || jid.contains("-1")) {
                    showEmptyText((String) getResources().getText(R.string.dont_have_alliance_yet));
                } else {
                    showChatState((String) getResources().getText(R.string.no_have_alliance_yet), messgeCount, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改怀旧区频道
     *
     * @param channelType 频道Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeChannel(NostalgicGameChangeChannelEvent channelType) {
        // Only the matching channel reloads, because refreshChannel ignores other channel types.
        refreshChannel(channelType.getChannelType());
    }

    /**
     * 通知本地消息管理类改变
     *
     * @param gameSendChannelEvent 怀旧区发消息Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealSendUi(final GameSendChannelEvent gameSendChannelEvent) {
        if (chatUtil != null) {
            // Hands the send event to chatUtil, which keeps the local message list in step.
            chatUtil.onSendChannelEvent(gameSendChannelEvent);
        }
    }

    /**
     * 修改怀旧区显示
     *
     * @param channel 频道类型
     */
    public void showChannelView(int channel) {
        // Shows the list whatever the message count, unlike showChatState, which can fall back to
        // the placeholder.
        if (channel == channelType) {
            noDataText.setVisibility(View.GONE);
            chatRecyclerView.setVisibility(View.VISIBLE);
            // An empty gangName leaves the current bar text untouched rather than blanking it.
            if (!TextUtils.isEmpty(gangName)) {
                gangNameText.setText(channelType == 1 ? gangName : "");
            }
            gangLayout.setVisibility(channelType == 1 ? View.VISIBLE : View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            connectionExceptionLayout.setVisibility(View.GONE);
            saySomethingButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 频道切换
     */
    public final void refreshChannel(int channelType) {
        // Runs only when the network is up and the requested channel is this instance's channel.
        if (NetworkUtil.isNetworkAvailable() && channelType == this.channelType) {
            roomJid = GameSettings.getLoginRole();
            String key;
            key = roomJid + "channl_type" + this.channelType;
            // For gang or alliance, an empty jid or one containing -1 means membership is gone, so
            // the cached messages under the key are cleared before reloading. The world channel
            // cache is never cleared here.
            if (this.channelType == 1) {
                String jid2 = GameSettings.getLeaderId();
                if (TextUtils.isEmpty(jid2) || jid2.contains("-1")) {
                    LoginManager.getInstance().clearMessages(key);
                }
            } else if (this.channelType == 2) {
                String jid2 = GameSettings.getLeagueId();
                if (TextUtils.isEmpty(jid2) || jid2.contains("-1")) {
                    LoginManager.getInstance().clearMessages(key);
                }
            }
            if (chatUtil != null) {
                try {
                    List<XmppMessageBean> messageBeans = LoginManager.getInstance().getMessages(key);
                    chatUtil.setMessages(messageBeans, this.channelType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Redraws from the stored jids after the messages are replaced, so the panel
                // matches the new message count.
                updateChannelState();
            }
        }
    }

    /**
     * 显示无数据提示
     */
    public final void showEmptyText(String message) {
        // The say-something button keeps its current visibility here. Only the content, gang bar
        // and exception panels change.
        gangLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        noDataText.setText(message);
        connectionExceptionLayout.setVisibility(View.GONE);
    }

    /**
     * 登录成功,初始聊天状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nostalgicGameLoginSucess(NostalgicGameLoginSucessEvent event) {
        // After login the cache is reloaded first, so the scroll reaches the newest loaded
        // message.
        loadChatHistory();
        if (chatUtil != null) {
            chatUtil.scrollToBottom();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is captured at attach time for the loading dialog and the service calls in
        // onClick.
        activity2 = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Failures while unregistering the receiver are printed and ignored so teardown finishes.
        if (chatUtil != null) {
            chatUtil.destroy();
        }
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reConnectionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public NostalgicGameWorldPresenter createPresenter() {
        return new NostalgicGameWorldPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cache is reloaded on every resume as well as on onShown.
        loadChatHistory();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nostalgic_game_world;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saySomethingEvent(ChannelSaySomethingEvent event) {
        int channelType = event.getChannelType();
        boolean onClickSaySomething = event.isOnClickSaySomething();
        // Only events for this channel that are not from a button press bring the button back. The
        // fragment's own click posts a true flag, which this check ignores, so the button stays
        // hidden.
        if (channelType == this.channelType && !onClickSaySomething) {
            if (saySomethingButton != null) {
                saySomethingButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showRoomList(List<XmppRoomBean> beanList) {
        // A null list is ignored. The loop stops at the first null entry, so later rooms are not
        // looked at. Each room is handled only when its jid holds the marker for this fragment's
        // channel type.
        if (null == beanList) {
            return;
        }
        int messgeCount = chatUtil.getMessageCount();
        for (int i = 0; i < beanList.size(); i++) {
            XmppRoomBean xmppRoomBean = beanList.get(i);
            if (null != xmppRoomBean) {
                String jid = xmppRoomBean.getJid();
                //世界频道
                if (jid.contains("hjsj-tl") && channelType == 0) {
                    // The old world id is read before it is overwritten, so a change can be
                    // detected. For example, a stored id a and a room jid b saves b and calls
                    // refreshChannel(0).
                    String jid2 = GameSettings.getRoleWorldId();
                    //未加入世界频道
                    if (xmppRoomBean.getJid().contains("-1")) {
                        showEmptyText((String) getResources().getText(R.string.no_world_news_yet));
                    } else {
                        //加入世界频道成功
                        showChatState((String) getResources().getText(R.string.no_world_news_yet),
                                messgeCount, null);
                    }
                    String jid3 = xmppRoomBean.getJid();
                    GameSettings.setRoleWorldId(jid3);
                    //jid有更新
                    if (!jid2.equals(jid3)) {
                        refreshChannel(channelType);
                    }
                } else if (jid.contains("hjbp-tl") && channelType == 1) {//帮派频道
                    String jid2 = GameSettings.getLeaderId();
                    if (xmppRoomBean.getJid().contains("-1")) {
                        //未加入帮派频道
                        showEmptyText((String) getResources().getText(R.string.dont_have_gang_yet));
                    } else {
                        //加入帮派频道成功
                        gangName = xmppRoomBean.getName();
                        // The gang name comes from the room rather than from settings, and is then
                        // stored in both the field and GameSettings.
                        showChatState((String) getResources().getText(R.string.no_have_gang_yet),
                                messgeCount, xmppRoomBean.getName());
                    }
                    // The jid and name are saved even when the room is not joined, so a -1 jid
                    // leads the next updateChannelState to show the no-gang text.
                    String jid3 = xmppRoomBean.getJid();
                    GameSettings.setLeaderId(jid3);
                    GameSettings.setLeaderName(xmppRoomBean.getName());
                    //jid有更新
                    if (!jid2.equals(jid3)) {
                        refreshChannel(channelType);
                    }
                } else if (jid.contains("hjtm-tl") && channelType == 2) {
                    String jid2 = GameSettings.getLeagueId();
                    if (xmppRoomBean.getJid().contains("-1")) {
                        showEmptyText((String) getResources().getText(R.string.dont_have_alliance_yet));
                    } else {
                        showChatState((String) getResources().getText(R.string.no_have_alliance_yet), messgeCount, null);
                    }
                    String jid3 = xmppRoomBean.getJid();
                    // As with the other channels, a changed alliance jid triggers a reload, which
                    // may clear the cached messages in refreshChannel.
                    GameSettings.setLeagueId(jid3);
                    //jid有更新
                    if (!jid2.equals(jid3)) {
                        refreshChannel(channelType);
                    }
                }
            } else {
                return;
            }
        }
    }

    /**
     * 显示聊天内容
     *
     * @param noWorldText 无聊天内容显示
     * @param messgeCount 消息数量
     * @param name        帮派名称
     */
    public final void showChatState(String noWorldText, int messgeCount, String name) {
        // A count of 0 shows the given text in place of the list.
        if (messgeCount == 0) {
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(noWorldText);
            chatRecyclerView.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.GONE);
            chatRecyclerView.setVisibility(View.VISIBLE);
        }
        // A null or empty name leaves the gang bar text as it was. The gang bar itself shows only
        // for channel 1.
        if (!TextUtils.isEmpty(name)) {
            // 帮派频道显示帮派名字,其他频道清空
            gangNameText.setText(channelType == 1 ? name : "");
        }
        gangLayout.setVisibility(channelType == 1 ? View.VISIBLE : View.GONE);
        connectionExceptionLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        saySomethingButton.setVisibility(View.VISIBLE);
    }

    /** The first message of this channel arrived: the placeholder text gives way to the list. */
    public final void hideEmptyView(int type) {
        // Does nothing for other channels or before the views are found.
        if (type != channelType || noDataText == null || chatRecyclerView == null) {
            return;
        }
        noDataText.setVisibility(View.GONE);
        chatRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示异常提示
     *
     * @param showButton isShow按钮标志,是：手动断开需要手动打开　反之：自动打开
     */
    public final void showConnectionException(boolean showButton) {
        if (null != loadingDialog3) {
            loadingDialog3.dismiss();
        }
        connectionExceptionLayout.setVisibility(View.VISIBLE);
        // A manual flag shows the layout with the manual reconnect button; otherwise the
        // reconnecting layout shows. The chat content below stays as it was.
        if (showButton) {
            manualOperationLayout.setVisibility(View.VISIBLE);
            reconnectingLayout.setVisibility(View.GONE);
        } else {
            manualOperationLayout.setVisibility(View.GONE);
            reconnectingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connection_exception_btn://网络异常手动登录按钮
                // Does nothing when offline or while a loading dialog is already showing, so
                // repeated taps do not restart the service again and again.
                if (NetworkUtil.isNetworkAvailable()) {
                    if (null != loadingDialog3 && loadingDialog3.isShowing()) {
                        return;
                    }
                    loadingDialog3 = DialogHelper2.showLoadingDialog(activity2, true);
                    // The chat service is stopped before a new start is requested, and then the
                    // rooms are joined again.
                    XmppChatService.stopXmppService(activity2);
                    XmppChatService.requestStart();
                    joinRoom();
                }
                break;
            case R.id.say_something_btn://说点什么
                saySomethingButton.setVisibility(View.GONE);
                // Hides the button and posts the channel with a true flag. saySomethingEvent
                // ignores events carrying that flag.
                EventBus.getDefault().post(new ChannelSaySomethingEvent(this.channelType, true));
                break;
        }
        super.onClick(v);
    }

    /**
     * An inner class, so it can call joinRoom and reach loadingDialog3 on the enclosing fragment.
     */
    public class ReConnectionReceiver extends BroadcastReceiver {
        public ReConnectionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String msg = intent.getStringExtra("msg");
                // 空消息或 "hide" 表示已重连，其余表示连接异常
                if (AppUtils.isBlank(msg) || "hide".equals(msg)) {
                    if (NetworkUtil.isNetworkAvailable()) {
                        joinRoom();
                        EventBus.getDefault().post(new ChannelDataExceptionEvent(false, false));
                        if (null != loadingDialog3) {
                            loadingDialog3.dismiss();
                        }
                    }
                } else {
                    EventBus.getDefault().post(new ChannelDataExceptionEvent(true, "showbtn".equals(msg) ? true : false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

package com.ixraro.asmack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.NewSessionBean;
import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.PullToRefreshListViewWithoutFeel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ChatMessageStore;
import unnamed.ChatterListDao;
import unnamed.GameSettings;
import unnamed.GlobalState;
import unnamed.HJCallback;
import unnamed.InputMethodUtil;
import unnamed.NotifyConfig;
import unnamed.PageState;
import unnamed.TextMessageTask;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.UnreadManager;
import unnamed.XmppMessageManager;

/**
 * 怀旧游戏一对一聊天页的公共部分：会话对象、消息列表和输入框、收发消息、
 * 草稿和拉黑状态。子类负责加载历史消息（loadHistory）和页面上的具体操作
 */
public class CYChat_HJ_ChatBase extends BaseActivity {

    /** 发出的消息有了结果 */
    public static final int MSG_SEND_RESULT = 2002;
    /** 往列表末尾加一条消息 */
    public static final int MSG_APPEND = 2001;

    /** 页面自己的消息处理，交给 handleMessage2 */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                handleMessage2(msg);
            }
        }
    };

    public String friendId;
    public String friendJid;
    public String friendName;
    public String friendHead;
    public String myJid;
    public String myNickName = "";
    public String myHead = "";
    public int userFlag;
    public boolean isOnline;
    public boolean isBlocked;

    public List<XmppMessageBean> messageList = new ArrayList<XmppMessageBean>();
    public HJCallback messageAdapter;
    public PullToRefreshListViewWithoutFeel messageListView;
    public EditText inputEdit;
    public View sendButton;
    public View loadingView;
    public PageState pageState;
    public ChatMessageStore messageDao;
    public long serverTime;
    public int loadedCount;
    /** 加载历史前输入框中的文字 */
    public String draftText = "";
    /** 进入页面时带来的草稿 */
    public String pendingText = "";
    public String resultMessage = "";
    public int selectedPanel = -1;

    public NewMessageReceiver newMessageReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        Intent intent = getIntent();
        friendId = intent.getStringExtra("userId");
        if (friendId == null) {
            friendId = "";
        }
        friendJid = friendId;
        friendName = intent.getStringExtra("username");
        friendHead = intent.getStringExtra("userhead");
        userFlag = intent.getIntExtra("auth", 0);
        isOnline = intent.getIntExtra("isOnline", 0) == 1;
        pendingText = intent.getStringExtra("caogao");
        if (pendingText == null) {
            pendingText = "";
        }
        myJid = intent.getStringExtra("jidFrom");
        if (AppUtils.isBlank(myJid)) {
            myJid = GameSettings.getCurrentRoleJid();
        }
        if (app != null && app.getUserInfo() != null) {
            myNickName = app.getUserInfo().getNickName();
            myHead = app.getUserInfo().getUserHead();
        }
        messageDao = new ChatMessageStore(this);
        refreshBlockState();
        initChatViews();

        GlobalState.currentRoomJid = friendId;
        UnreadManager.getInstance().consumeUnread(friendId);
        newMessageReceiver = new NewMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixraro.asmack.message");
        LocalBroadcastManager.getInstance(this).registerReceiver(newMessageReceiver, filter);
    }

    /** 找到或生成消息列表、输入框和发送按钮 */
    public void initChatViews() {
        View listView = findViewById(R.id.lv_chat);
        View edit = findViewById(R.id.edit_input);
        sendButton = findViewById(R.id.btn_send);
        ViewGroup root = findViewById(R.id.ll_chat);
        if (root == null) {
            root = (ViewGroup) findViewById(android.R.id.content);
        }
        if (listView instanceof PullToRefreshListViewWithoutFeel) {
            messageListView = (PullToRefreshListViewWithoutFeel) listView;
        } else {
            messageListView = new PullToRefreshListViewWithoutFeel(this);
            root.addView(messageListView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        if (edit instanceof EditText) {
            inputEdit = (EditText) edit;
        } else {
            inputEdit = new EditText(this);
            root.addView(inputEdit, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        loadingView = findViewById(R.id.pb_loading);
        if (loadingView == null) {
            loadingView = new View(this);
        }
        messageListView.setOnRefreshListener(new PullToRefreshListViewWithoutFeel.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (pageState != null && pageState.hasMore()) {
                    pageState.setPageNo(String.valueOf(AppUtils.parseIntSafe(pageState.getPageNo()) + 1));
                    loadHistory(false);
                } else {
                    messageListView.setNoMore(true);
                }
            }
        });
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendText(inputEdit.getText().toString());
                }
            });
        }
    }

    /** 拉黑状态以本地的屏蔽标志为准 */
    public void refreshBlockState() {
        isBlocked = friendId != null && NotifyConfig.getInstance().hasUnreadFlag(friendId);
    }

    /** 显示提示文字 */
    public void showText(String txt) {
        if (!AppUtils.isBlank(txt)) {
            ToastUtil.show(txt);
        }
    }

    /** 当前展开的输入面板（表情、颜色），-1 为都收起 */
    public void setSelectedPanel(int panel) {
        selectedPanel = panel;
        if (panel < 0) {
            InputMethodUtil.hideSoftInput(this);
        }
    }

    /**
     * 加载历史消息；forward 为 true 时从最新一页开始
     */
    public void loadHistory(boolean forward) {
    }

    /** 收到的消息的发送者信息 */
    public XmppUserBean createUserBean(String msg) {
        return new XmppUserBean(msg);
    }

    /** 处理页面消息：2001 加一条消息，2002 发送结果，2/3 加载结束或失败 */
    public void handleMessage2(Message msg) {
        switch (msg.what) {
            case MSG_APPEND:
                if (msg.obj instanceof XmppMessageBean) {
                    XmppMessageBean bean = (XmppMessageBean) msg.obj;
                    if (messageAdapter != null && messageAdapter.prependedCount >= 0 && loadedCount > 0
                            && messageList.size() < loadedCount) {
                        messageList.add(0, bean);
                    } else {
                        messageList.add(bean);
                    }
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case MSG_SEND_RESULT:
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
                if (Boolean.FALSE.equals(msg.obj)) {
                    showText(getString(R.string.send_fail_please_retry));
                }
                break;
            case 2:
                messageListView.setNoMore(true);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                showText("加载失败，请重试");
                break;
            default:
                break;
        }
    }

    /** 发送一条文字消息 */
    public void sendText(final String text) {
        if (AppUtils.isBlank(text)) {
            showText("消息不能为空");
            return;
        }
        if (isBlocked) {
            showText("该好友已经被您拉黑");
            return;
        }
        inputEdit.setText("");
        ThreadPools.getMediumPool().execute(new Runnable() {
            @Override
            public void run() {
                TextMessageTask task = new TextMessageTask(CYChat_HJ_ChatBase.this, friendId, myJid, myNickName, myHead);
                task.setBody(text);
                boolean result = task.send();
                XmppMessageBean bean = task.getMessageBean();
                bean.setMessageState(result ? 1 : 2);
                messageDao.insertMessage(bean);
                handler.obtainMessage(MSG_APPEND, bean).sendToTarget();
                handler.obtainMessage(MSG_SEND_RESULT, result).sendToTarget();
            }
        });
    }

    /** 离开时保存输入框中的草稿 */
    public void saveDraft() {
        if (inputEdit == null || GlobalState.currentUser == null) {
            return;
        }
        try {
            ChatterListDao dao = new ChatterListDao(this);
            dao.updateCaogao(inputEdit.getText().toString(), GlobalState.currentUser.getCyjId(), friendId);
            dao.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the badge icon next to the title (public account or certified user). */
    public void setTitleIconResource(int resId) {
        android.widget.ImageView icon = (android.widget.ImageView) findViewById(R.id.iv_titleIcon);
        if (icon != null) {
            icon.setImageResource(resId);
            icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        saveDraft();
    }

    @Override
    public void onDestroy() {
        if (newMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(newMessageReceiver);
        }
        if (friendId != null && friendId.equals(GlobalState.currentRoomJid)) {
            GlobalState.currentRoomJid = null;
        }
        if (messageDao != null) {
            messageDao.closeDatabase();
        }
        super.onDestroy();
    }

    /** 新消息广播：属于本会话的消息加到列表末尾并记为已读 */
    public class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Object extra = intent.getSerializableExtra("message");
            if (!(extra instanceof NewSessionBean)) {
                return;
            }
            NewSessionBean session = (NewSessionBean) extra;
            if (friendId == null || !friendId.equals(session.getJid())) {
                return;
            }
            for (XmppMessageBean bean : session.getMsgs()) {
                // 广播来的都是收到的消息
                bean.setFrom(true);
                if (bean.getUserBean() == null) {
                    bean.setUserBean(createUserBean(bean.getMessageFrom()));
                }
                messageList.add(bean);
                XmppMessageManager.getInstance().addDeleteId(bean.getMessageId());
            }
            UnreadManager.getInstance().consumeUnread(friendId);
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
                messageListView.setSelection(messageList.size() - 1);
            }
        }
    }
}

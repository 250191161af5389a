/*
 * Runs a one-to-one chat screen: it reads who the chat is with from the launching intent, shows
 * the message list, and sends text, voice and image messages. Each send path ends in onSendResult,
 * which stores the message, updates the chat-list row, appends it to the list and, on success,
 * starts SendTimeoutTask to mark it failed if it is still pending after 11 seconds. Local
 * broadcast receivers registered in onCreate and unregistered in onDestroy append incoming
 * messages, apply send acknowledgements, toggle the reconnect banner, clear history or finish the
 * screen. Voice recording is a touch-driven state machine: recordState, recordHandler,
 * recordRunnable and amplitudeTask share the timing fields and the file name built from
 * recordStartTime. loadMessages, getUserBean and onPrepareExit are empty in this class.
 */
package com.ixraro.asmack.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.ixraro.asmack.adapter.XmppFaceAdapter;
import com.ixraro.asmack.bean.NewSessionBean;
import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.imgetc.ImgFileDirectoryActivity;
import com.ixraro.zzb.selfview.PullToRefreshListViewWithoutFeel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ChatActions;
import unnamed.ChatMessageHelper;
import unnamed.ChatOptions;
import unnamed.ChatMsgDao;
import unnamed.ChatterListDao;
import unnamed.CyjApi;
import unnamed.AppInfo;
import unnamed.ContactUtil;
import unnamed.DeviceInfoReporter;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.GlobalState;
import unnamed.ImageMessage;
import unnamed.InputMethodUtil;
import unnamed.BitmapCache;
import unnamed.MaxLengthFilter;
import unnamed.MessageAdapter;
import unnamed.MyRoleDao;
import unnamed.NetworkUtil;
import unnamed.NotifyConfig;
import unnamed.OutgoingMessage;
import unnamed.AppUtils;
import unnamed.PageState;
import unnamed.PermissionRequest;
import unnamed.PermissionUtils;
import unnamed.TextMessageTask;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.UnreadManager;
import unnamed.VoiceMessageTask;
import unnamed.XmppClient;

/**
 * 聊天窗口（单聊）
 *
 */
public class CYChat_ChatBase extends BaseActivity implements View.OnTouchListener {

    /**
     * Checked one at a time, in this order, by requestPermissionsSequentially before the camera
     * opens; the recursion walks the array by index, so order decides which tip appears first.
     */
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public NotificationManager notificationManager = null;
    /**
     * 下拉刷新
     */
    public PullToRefreshListViewWithoutFeel listView;
    public List<XmppMessageBean> messageCache;
    /**
     * 显示消息列表
     */
    public List<XmppMessageBean> messageList;
    public MessageAdapter messageAdapter;
    public PageState pageState;
    public int pageIndex;
    public long lastTime;
    /**
     * 草稿
     */
    public String draftText;
    /**
     * Not read or written anywhere in this class.
     */
    public String extraText;
    /**
     * Put back into the reply box by handler messages 2 and 3, but only when the box is blank, so
     * text typed meanwhile is never overwritten.
     */
    public String savedInput;
    public ChatBackReceiver chatBackReceiver;
    public ChatNoticeReceiver chatNoticeReceiver;
    public ChatterListDao chatterListDao;
    public ChatMsgDao chatMsgDao;
    /**
     * For a normal chat this is userId unchanged; for a role chat ("tl_" ids) it is the part of
     * userId before the first "/".
     */
    public String chatterId;
    /**
     * Timestamp of the previous title touch; onTouch compares against it to detect a second touch
     * within 600 ms.
     */
    public long lastTitleTouchTime = 0L;
    /**
     * Both flags are re-read from NotifyConfig by refreshForbiddenState; forbidden is also read
     * once in onCreate, falling back to false on any exception.
     */
    public boolean topFlag;
    public boolean forbidden;
    /**
     * Kept current by the list's scroll listener; receivers scroll new messages into view only
     * when this is true, and otherwise raise the unread badge.
     */
    public boolean atBottom = true;
    public RelativeLayout friendNoteLayout;
    /**
     * 输入方式：0为文字，1为语音
     */
    public int inputMode;
    public EditText replyEdit;
    public Button sendButton;
    /**
     * Width and height of the press-to-speak view, re-read on every touch so the hit zones below
     * follow layout changes.
     */
    public float pressWidth;
    public float pressHeight;
    public TextView pressSpeakText;
    public ImageView switchButton;
    public View voicePopup;
    public View popUi;
    public ImageView voiceSizeImage;
    public TextView voiceText;
    public ProgressBar voiceLoading;
    public ImageView faceButton;
    public ViewPager facePager;
    public View faceDeleteView;
    public ImageView imageButton;
    public View addImagePanel;
    public ImageView addCameraButton;
    public ImageView addImgButton;
    /**
     * 拍照临时照片路径
     */
    public String cameraPhotoPath;
    /**
     * Paths returned by the image picker under the "files" extra; its size is passed to the picker
     * as "imgNum", and the list is cleared after all are sent.
     */
    public ArrayList<String> selectedImages;
    public TextView unreadText;
    /**
     * Counts arrivals while the list is scrolled away from the bottom; the scroll listener lowers
     * it as those rows come into view and zeroes it at the bottom.
     */
    public int unreadCount;
    public ProgressBar loadingBar;
    /**
     * 录音工具类
     */
    public ChatOptions chatOptions;
    /**
     * 按住录音键的时间（毫秒）
     */
    public long recordStartTime;
    /**
     * 放开录音键的时间（毫秒）
     */
    public long recordEndTime;
    /**
     * 放开手指动画（取消发送）
     */
    public boolean cancelPending;
    /**
     * 计时满60秒自动结束录音的标记
     */
    public boolean timerStopped;
    /**
     * Countdown frames indexed by amplitude minus 100, i.e. by the seconds left (0 to 10) in the
     * last ten seconds of a 60-second recording.
     */
    public int[] ampTimeImages = {R.drawable.amp_time0,
            R.drawable.amp_time1, R.drawable.amp_time2,
            R.drawable.amp_time3, R.drawable.amp_time4,
            R.drawable.amp_time5, R.drawable.amp_time6,
            R.drawable.amp_time7, R.drawable.amp_time8,
            R.drawable.amp_time9, R.drawable.amp_time10};
    /**
     * 录音键松开状态：默认是1
     */
    public int recordState = 1;
    /**
     * Main-thread handler that runs recordRunnable, amplitudeTask and the delayed stop-and-delete;
     * onDestroy removes everything posted to it.
     */
    public Handler recordHandler = new Handler();
    /**
     * 收到重连消息，显示连接中提示
     */
    public ReConnectionReceiver reConnectionReceiver;
    /**
     * Read from the "derect" extra in initViews; when true, exitChat just finishes instead of
     * routing back to a tab or setting a result.
     */
    public boolean direct = false;

    /**
     * Own address for this chat: for role chats the second "/"-separated part of userId plus
     * XmppClient.domainSuffix, otherwise GlobalState.lastAccount. Its part before "@" decides
     * which incoming messages count as sent by us.
     */
    public String jidFrom;
    public String userId;
    public String userName;
    public String userHead;
    /**
     * Name and avatar stamped on every outgoing task and on echoed own messages; they stay "" if
     * the role lookup or user info in onCreate throws.
     */
    public String selfNickName = "";
    public String selfHead = "";
    /**
     * Taken from the "auth" extra and written into each chat-list row by saveChatListItem.
     */
    public int auth = 0;

    /**
     * True only for role chats; initViews then caps the reply box at 255 characters with
     * MaxLengthFilter.
     */
    public boolean limitInputLength;
    /**
     * Each send replaces the stored task, so only the most recent voice and image sends are
     * cancelled in onDestroy.
     */
    public AsyncTask<Void, Void, OutgoingMessage> voiceSendTask, imageSendTask;
    public MessageHandler messageHandler;
    /** The chat screens post to handler (hiding BaseActivity's): it is messageHandler. */
    public MessageHandler handler;

    /**
     * 显示是否连接中提示窗口
     */
    public TextView noConnText;
    /**
     * 触摸点横坐标
     */
    public float touchX;
    /**
     * 触摸点纵坐标
     */
    public float touchY;

    /**
     * Starts false and becomes true only when the "prohibit_chat_upload" config call answers code
     * "200" with a false value; the image button is shown only while this is true.
     */
    public boolean uploadAllowed;
    /**
     * The face pager and the add-image panel are kept mutually exclusive through these flags, and
     * hideBottomUIMenu reads them to decide whether back closes a panel or leaves the chat.
     */
    public boolean faceShown = false;
    public boolean addImageShown = false;

    /**
     * Starts false here and is copied into every chat-list row.
     */
    public boolean isRoom = false;

    /**
     * Attached to every text message built by sendText.
     */
    public String extraInfo = "";

    /**
     * Set in onCreate when userId contains "tl_"; switches identity parsing, self profile lookup
     * and the input length cap.
     */
    public boolean roleChat = false;

    /**
     * Last trimmed reply text captured by saveDraft and written as the draft.
     */
    public String inputText = "";

    /**
     * 单聊
     *
     */
    public class NewMessageReceiver extends BroadcastReceiver {
        /**
         * Reads a NewSessionBean from the "message" extra and appends its messages after tagging
         * each with a direction and user bean. The whole body is inside a try, so a missing or
         * malformed extra only logs a stack trace. The unread badge rises once per broadcast, not
         * once per message.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                NewSessionBean messageArray = (NewSessionBean) intent
                        .getSerializableExtra("message");
                List<XmppMessageBean> messages = messageArray.getMsgs();

                int size = messages.size();
                for (int i = 0; i < size; i++) {
                    XmppMessageBean messageBean = messages.get(i);
                    // Messages from these two sender values are skipped entirely and never reach
                    // the list.
                    if ("pub_3".equals(messageBean
                            .getMessageFrom())
                            || "pub_5".equals(messageBean
                            .getMessageFrom())) {
                        continue;
                    }

                    XmppUserBean userBean;
                    // The sender is compared with the local part of jidFrom: with jidFrom
                    // "abc@host", a message from "abc" is marked as not incoming and gets a bean
                    // built from chatterId, selfNickName and selfHead.
                    if (messageBean.getMessageFrom().equals(jidFrom.split("@")[0])) {
                        messageBean.setFrom(false);

                        userBean = new XmppUserBean(chatterId);
                        userBean.setNickName(selfNickName);
                        userBean.setUserHead(selfHead);

                    } else {
                        messageBean.setFrom(true);
                        String messageFrom = messageBean.getMessageFrom();
                        // getUserBean returns null in this class, so messages from others carry a
                        // null user bean here.
                        userBean = getUserBean(messageFrom);
                    }
                    messageBean.setUserBean(userBean);
                    messageList.add(messageBean);
                }

                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }

                if (atBottom) {
                    //位于底部
                    listView.setSelection(listView.getCount() - 1);
                } else {
                    // Tracing the cap: at 99 the count becomes 100 and shows "100"; every later
                    // arrival leaves it at 100 and shows "99+".
                    if (unreadCount < 100) {
                        unreadCount++;
                        unreadText.setText("" + unreadCount + "");
                    } else {
                        unreadText.setText("99+");
                    }

                    //不在底部，手动滚动了消息列表
                    unreadText.setVisibility(View.VISIBLE);
                }
                // Called only after every message has been copied into messageList.
                messageArray.clearUp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 不同用户登陆超时，在此清除记录
     *
     */
    public class ClearRecordReceiver extends BroadcastReceiver {
        /**
         * Ignores a blank curId; when it matches this chat's chatterId the list is emptied and
         * loadMessages(false) is called, which does nothing in this class.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String curId = intent.getStringExtra("curId");
                if (AppUtils.isBlank(curId)) {
                    return;
                }

                if (curId.equals(chatterId)) {
                    messageList.clear();
                    loadMessages(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 聊天记录提交成功后，返回提示
     *
     */
    public class ChatBackReceiver extends BroadcastReceiver {
        /**
         * Finds the acknowledged message by searching newest first, since recent sends are near
         * the end, and stops at the first match. The chat-list row is set to success state 0.
         * Error code 1027 is stored as the state unchanged, any other positive code becomes state
         * 2, and zero or the default -1 (extra missing) becomes state 1.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String msgId = intent.getStringExtra("msgId");
                int errorCode = intent.getIntExtra("errorCode", -1);

                for (int i = messageList.size() - 1; i >= 0; i--) {
                    XmppMessageBean messageBean = messageList.get(i);
                    if (messageBean.getMessageId().equals(msgId)) {
                        chatterListDao.updateIsSuccess(
                                messageBean.getMessageTo(),
                                app.getLoginInfo().getCyjId(), 0);

                        if (errorCode == 1027) {
                            messageBean.setMessageState(1027);
                        } else if (errorCode > 0) {
                            messageBean.setMessageState(2);
                        } else {
                            messageBean.setMessageState(1);
                        }

                        messageAdapter.notifyDataSetChanged();
                        listView.setSelection(listView.getCount() - 1);
                        break;
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * 临时会话聊天未读消息提示
     *
     */
    public class ChatNoticeReceiver extends BroadcastReceiver {
        /**
         * Accepts the broadcast only when msgFrom is non-null and occurs inside chatterId, and
         * only when the "chatList" extra holds at least one message. Unlike NewMessageReceiver, it
         * appends the messages as received, without setting direction or user bean.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String msgFrom = intent.getStringExtra("msgFrom");
            if (msgFrom == null || !chatterId.contains(msgFrom)) {
                return;
            }

            ArrayList<XmppMessageBean> list = (ArrayList<XmppMessageBean>) intent.getSerializableExtra("chatList");
            if (list == null || list.size() <= 0) {
                return;
            }
            messageList.addAll(list);
            messageAdapter.notifyDataSetChanged();
            if (atBottom) {
                listView.setSelection(listView.getCount() - 1);
            } else {
                // Same capped badge as NewMessageReceiver: one step per broadcast, showing "99+"
                // once the count has reached 100.
                if (unreadCount < 100) {
                    unreadCount++;
                    unreadText.setText("" + unreadCount + "");
                } else {
                    // 消息未读数超过一百
                    unreadText.setText("99+");
                }
                unreadText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 重连提示
     *
     */
    public class ReConnectionReceiver extends BroadcastReceiver {
        /**
         * A blank "msg" extra or the value "hide" hides the not-connected banner; any other text
         * shows it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String msg = intent.getStringExtra("msg");
                if (AppUtils.isBlank(msg) || "hide".equals(msg)) {
                    noConnText.setVisibility(View.GONE);
                } else {
                    noConnText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used to take and release transient audio focus around each recording.
     */
    public AudioManager audioManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These extras are read before super.onCreate so that titleText already holds the user
        // name when the base activity sets up its title.
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("username");
        userHead = getIntent().getStringExtra("userhead");
        // Role chat example: userId "tl_5/7" splits into chatterId "tl_5" and jidFrom "7" plus the
        // domain suffix. An id with no "/" leaves jidFrom null.
        if (userId.contains("tl_")) {
            roleChat = true;
            String[] split = userId.split("/");
            if (split.length > 0) {
                chatterId = split[0];
            }
            if (split.length > 1) {
                jidFrom = split[1] + XmppClient.domainSuffix;
            }
            limitInputLength = true;
        } else {
            chatterId = userId;
            jidFrom = GlobalState.lastAccount;
            limitInputLength = false;
        }
        draftText = getIntent().getStringExtra("caogao");
        auth = getIntent().getIntExtra("auth", 0);

        titleText = userName;
        super.onCreate(savedInstanceState);

        // Backing list for messageAdapter: receivers and onSendResult append at the end, while
        // handler message 2001 inserts at index 0.
        messageList = new ArrayList<>();
        selectedImages = new ArrayList<>();

        try {
            forbidden = (NotifyConfig.getInstance().hasUnreadFlag(chatterId));
        } catch (Exception e) {
        }

        // Marks this chat as the open one in global state; onDestroy sets both back to null.
        GlobalState.currentRoomJid = userId;
        GlobalState.currentNickname = jidFrom;

        // Both fields point to the same weakly-referencing handler, so messages posted through
        // either reach handleChatMessage.
        handler = messageHandler = new MessageHandler(this);
        notificationManager = (NotificationManager) hostActivity
                .getSystemService(Context.NOTIFICATION_SERVICE);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        chatterListDao = new ChatterListDao(hostActivity);
        chatMsgDao = new ChatMsgDao(hostActivity);

        // For role chats the own profile comes from the visible role matching jidFrom's local part
        // and the logged-in id; otherwise from the logged-in user. Failures are swallowed and
        // leave both values "".
        try {
            if (roleChat) {
                MyRoleDao myRoleDao = new MyRoleDao(this);
                String srcname = jidFrom.split("@")[0];
                XmppRoleBean myRoleBean = myRoleDao.getVisibleRoleByJuid(srcname,
                        app.getLoginInfo().getCyjId());
                if (myRoleBean != null) {
                    selfHead = myRoleBean.getAvatar();
                    selfNickName = myRoleBean.getName();
                }
                myRoleDao.close();
            } else {
                //当前登录用户的头像
                selfHead = app.getUserInfo().getUserHead();
                //自己昵称
                selfNickName = app.getUserInfo().getNickName();
            }
        } catch (Exception e) {
        }

        // The listener is told when the recorder is ready, and then swaps the popup spinner for
        // the level display.
        chatOptions = new ChatOptions();
        chatOptions.setListener(recordListener);

        // Routes title touches to onTouch, which handles the double-touch jump to the newest
        // message.
        titleTextView.setOnTouchListener(this);
        // 重连提示
        reConnectionReceiver = new ReConnectionReceiver();
        // Every receiver is registered with LocalBroadcastManager, so only broadcasts sent through
        // it inside this process arrive; onDestroy unregisters each one.
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.ixraro.asmack.reConnection.num");
        LocalBroadcastManager.getInstance(this).registerReceiver(reConnectionReceiver, intent);
        // 收到广播接收器 单聊信息
        newMessageReceiver = new NewMessageReceiver();
        intent = new IntentFilter();
        intent.addAction("com.ixraro.asmack.message");
        LocalBroadcastManager.getInstance(this).registerReceiver(newMessageReceiver, intent);

        // 关闭聊天页
        finishReceiver = new FinishReceiver();
        intent = new IntentFilter("com.ixraro.asmack.click.chat");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intent);

        // 不同用户登录，清空消息记录
        clearRecordReceiver = new ClearRecordReceiver();
        intent = new IntentFilter();
        intent.addAction("com.ixraro.asmack.clear.chat.record");
        LocalBroadcastManager.getInstance(this).registerReceiver(clearRecordReceiver, intent);

        // 聊天记录提交成功后，返回提示
        chatBackReceiver = new ChatBackReceiver();
        intent = new IntentFilter();
        intent.addAction("com.ixraro.asmack.message.back");
        LocalBroadcastManager.getInstance(this).registerReceiver(chatBackReceiver, intent);

        chatNoticeReceiver = new ChatNoticeReceiver();
        intent = new IntentFilter();
        intent.addAction("com.ixraro.asmack.message.notice");
        LocalBroadcastManager.getInstance(this).registerReceiver(chatNoticeReceiver, intent);

        // Views are bound after the receivers are registered; the receivers and handler use
        // listView, unreadText and replyEdit from here on.
        initViews();
        // Runs asynchronously; until it answers, uploadAllowed stays false and the image button
        // stays hidden.
        checkUploadPermission();
    }

    public void initViews() {
        direct = getIntent().getBooleanExtra("derect", false);
        listView = (PullToRefreshListViewWithoutFeel) findViewById(R.id.lv_chat);
        // Pull-to-refresh calls loadMessages(false), which does nothing in this class.
        listView.setOnRefreshListener(new PullToRefreshListViewWithoutFeel.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages(false);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Unread bookkeeping example: 50 rows, unreadCount 5, rows 40 to 47 visible gives
                // 48 > 45, so 3 unread rows are on screen and the count drops to 2. Reaching the
                // last row zeroes it and hides the badge.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    atBottom = true;
                    unreadCount = 0;
                    unreadText.setVisibility(View.GONE);
                } else {
                    atBottom = false;
                    int checkNo = unreadCount;
                    if ((firstVisibleItem + visibleItemCount) > (totalItemCount - checkNo)) {
                        int offset = (firstVisibleItem + visibleItemCount)
                                - (totalItemCount - checkNo);
                        unreadCount -= offset;
                        unreadText.setText("" + unreadCount + "");
                    }
                }

            }
        });
        listView.setOnTouchListener(listTouchListener);
        switchButton = (ImageView) findViewById(R.id.iv_which);
        switchButton.setOnClickListener(inputClickListener);
        friendNoteLayout = (RelativeLayout) findViewById(R.id.rl_friendNote);
        replyEdit = (EditText) findViewById(R.id.et_reply);

        if (limitInputLength) {
            // Caps role-chat input at 255 characters; sendText separately rejects anything over
            // 1500.
            InputFilter[] filters = {new MaxLengthFilter(255)};
            replyEdit.setFilters(filters);
        }

        replyEdit.requestFocus();
        replyEdit.setOnClickListener(inputClickListener);
        replyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Text containing more than whitespace swaps the image button for the send button;
                // blank text hides send and brings the image button back only if uploads are
                // allowed.
                if (s.toString().trim().length() != 0) {
                    sendButton.setVisibility(View.VISIBLE);
                    imageButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    if (uploadAllowed) {
                        imageButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        unreadText = (TextView) findViewById(R.id.tv_unRead);
        sendButton = (Button) findViewById(R.id.send);
        sendButton.setOnClickListener(this);

        pressSpeakText = (TextView) findViewById(R.id.tv_pressSpeak);
        pressSpeakText.setOnTouchListener(pressSpeakTouchListener);
        voicePopup = findViewById(R.id.voice_pop);
        popUi = voicePopup.findViewById(R.id.ll_popUi);
        voiceSizeImage = (ImageView) voicePopup.findViewById(R.id.iv_voiceSize);
        voiceText = (TextView) voicePopup.findViewById(R.id.tv_voice_text);
        voiceLoading = (ProgressBar) voicePopup.findViewById(R.id.pv_voice_loading);


        faceButton = (ImageView) findViewById(R.id.iv_face);
        faceButton.setOnClickListener(this);
        faceDeleteView = findViewById(R.id.iv_face_delete);

        // The delete view and the face adapter both act on replyEdit directly, so emoji insert and
        // delete edit the same box the send button reads.
        faceDeleteView.setOnTouchListener(new ContactUtil.DeleteTouchListener(this, replyEdit));
        facePager = (ViewPager) findViewById(R.id.vp_face);
        facePager.setAdapter(new XmppFaceAdapter(this, replyEdit));

        imageButton = (ImageView) findViewById(R.id.iv_img);
        imageButton.setOnClickListener(this);
        addImagePanel = findViewById(R.id.ll_addImage);
        addCameraButton = (ImageView) findViewById(R.id.iv_addCamera);
        addCameraButton.setOnClickListener(this);
        addCameraButton.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.chat_add_camera));
        addImgButton = (ImageView) findViewById(R.id.iv_addImg);
        addImgButton.setOnClickListener(this);
        addImgButton.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.chat_add_image));
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        noConnText = (TextView) findViewById(R.id.tv_chat_noConn);
        ZZBUtil.setupBackClick(this, R.id.ll_chat);
    }

    @Override
    public void onDestroy() {
        // The recorder is reset first so a recording still running when the screen closes is not
        // left open.
        if (chatOptions != null) {
            chatOptions.reset();
        }
        // All six unregisters share one try, so an exception from one skips those after it.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(newMessageReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(reConnectionReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(chatBackReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(chatNoticeReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(clearRecordReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        chatterListDao.close();

        chatMsgDao.close();

        GlobalState.currentRoomJid = null;
        GlobalState.currentNickname = null;

        //清除消息队列，避免重复消息
        if (messageHandler != null) {
            // Dropping queued messages stops handleChatMessage from touching views after
            // destruction.
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (recordHandler != null) {
            recordHandler.removeCallbacksAndMessages(null);
        }

        // Pending sends are cancelled with interruption; their onPostExecute then does not run, so
        // no late onSendResult reaches a dead screen.
        if (imageSendTask != null) {
            imageSendTask.cancel(true);
            imageSendTask = null;
        }

        if (voiceSendTask != null) {
            voiceSendTask.cancel(true);
            voiceSendTask = null;
        }


        dismissSharePopup();

        // Calls shutdown on the medium pool, the same pool that runs the recorder start,
        // SendTimeoutTask and DeleteFileTask.
        ThreadPools.getMediumPool().shutdown();


        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Current music volume, read before the switch so the volume keys can step it by exactly
        // one.
        AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        int arg2 = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // hideBottomUIMenu closes an open face or image panel and returns false, so the
                // first back press only closes the panel; with no panel open the chat is left and
                // the key is consumed.
                if (hideBottomUIMenu()) {
                    exitChat();
                    return true;
                } else {
                    return false;
                }

            // Volume keys step the music stream by one and show the system volume UI, then still
            // fall through to super.onKeyDown.
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, arg2 + 1,
                        AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, arg2 - 1,
                        AudioManager.FLAG_SHOW_UI);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Runs on every pause: the unread count for this user is cleared both in memory and in the
        // chat-list table, then the draft is saved.
        UnreadManager.getInstance().consumeUnread(userId);
        chatterListDao.updateUnread(userId, app.getLoginInfo().getCyjId(), 0);
        saveDraft();
        super.onPause();

    }

    @Override
    public void onResume() {
        // Removes this user's chat notification, whose id is derived from userId by
        // ChatMessageHelper.jidToUserId.
        notificationManager.cancel(ChatMessageHelper.jidToUserId(userId));
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Static, holding the activity only through a WeakReference, so queued messages do not keep a
     * finished activity alive; messages arriving after it is collected are dropped.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<CYChat_ChatBase> activityRef;

        public MessageHandler(CYChat_ChatBase activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CYChat_ChatBase activity = activityRef.get();
            if (activity == null) return;
            activity.handleChatMessage(msg);
        }
    }

    public void handleChatMessage(Message msg) {
        // Every message, whatever its code, first dismisses the loading indicator and resets the
        // pull-to-refresh header.
        dismissLoading();
        listView.reset();
        switch (msg.what) {
            // Code 2 refreshes the list and marks it as having no more rows to pull; code 3 shows
            // a fetch-failure toast; code 2001 inserts an XmppMessageBean at the top. Code 9 from
            // SendTimeoutTask matches no case, so it only gets the reset above.
            case 2: {
                String saveText = replyEdit.getText()
                        .toString();
                if (AppUtils.isBlank(saveText)) {
                    replyEdit.setText(savedInput);
                    replyEdit.setSelection(savedInput.length());
                }

                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }

                listView.setNoMore(true);
                break;
            }
            case 3: {
                String saveText = replyEdit.getText()
                        .toString();
                if (AppUtils.isBlank(saveText)) {
                    replyEdit.setText(savedInput);
                    replyEdit.setSelection(savedInput.length());
                }

                loadingBar.setVisibility(View.GONE);
                ToastUtil.showToast("获取失败，请重新获取");
                break;
            }
            case 2001: {
                Object chatBean = msg.obj;
                if (chatBean instanceof XmppMessageBean) {
                    if (messageList != null) {
                        messageList.add(0, (XmppMessageBean) chatBean);
                    }

                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }

    }

    /**
     * 发送的超时机制
     */
    public class SendTimeoutTask implements Runnable {
        /**
         * The handler receives code 9 after a timeout; messageId is the packet id that is looked
         * up in GlobalState.pendingMessages.
         */
        public Handler handler;
        public String messageId;

        public SendTimeoutTask(Handler handler, String messageId) {
            this.handler = handler;
            this.messageId = messageId;
        }

        @Override
        public void run() {
            try {
                // Runs on a pool thread and blocks for 11 seconds. If the id has left
                // pendingMessages by then, nothing changes; otherwise the message is marked state
                // 2 in the message table, the chat-list row and the bean.
                Thread.sleep(11000L);
                XmppMessageBean messageBean = GlobalState.pendingMessages
                        .get(messageId);
                if (messageBean == null) {
                    return;
                }

                // 更新聊天内容
                chatMsgDao.updateMessageState(
                        messageBean.getMessageId(), 2);

                // 更新聊天列表中状态
                chatterListDao.updateIsSuccess(
                        messageBean.getMessageTo(), app.getLoginInfo().getCyjId(),
                        2);

                //显示消息发送失败
                Intent intent = new Intent();
                // Broadcasts a chat-list refresh with the "ChatMsg" flag so the failed state shows
                // outside this screen too.
                intent.setAction("com.ixraro.asmack.chatlist");
                intent.putExtra("ChatMsg", true);
                LocalBroadcastManager.getInstance(CYChat_ChatBase.this).sendBroadcast(intent);
                GlobalState.pendingMessages.remove(messageId);
                messageBean.setMessageState(2);
                //消息发送失败统计项
                int failCount = ChatMessageHelper.getIntPref(hostActivity, "IM_SendMessage_Fail_Count");
                // Failure counter example: a stored count of 1 becomes 2, meeting the threshold of
                // 2; if the loading helper reports available, the count is stored as 0 and the
                // chat service is asked to start again. Otherwise the incremented count is stored.
                int failCountMax = 2;
                failCount++;
                if (failCount >= failCountMax && CYChat_ChatBase.this.loadingHelper.getHelper().isAvailable()) {
                    //连续失败达到临界值，重新启动
                    ChatMessageHelper.putPref(hostActivity, "IM_SendMessage_Fail_Count", 0);
                    XmppChatService.requestStart();
                } else {
                    ChatMessageHelper.putPref(hostActivity, "IM_SendMessage_Fail_Count", failCount);
                }

                // The toast is posted to the UI thread because this runs on a pool thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(R.string.send_fail_please_retry);
                    }
                });
                handler.obtainMessage(9)
                        .sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 延时删除录音文件
     */
    public class DeleteFileTask implements Runnable {
        /**
         * Deletes the file 5 seconds after being started on the pool, and only if it still exists
         * at that point.
         */
        public String filePath;

        public DeleteFileTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(5000L);
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 关闭消息更多选项
     */
    public View.OnClickListener inputClickListener = new View.OnClickListener() {
        // The switch icon closes both panels and either enters voice mode or returns to text mode.
        // The reply-box click only resets the face icon and closes the panels, leaving the
        // keyboard to the edit text.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_which:

                    addImageShown = false;
                    addImagePanel.setVisibility(View.GONE);
                    faceShown = false;
                    faceButton.setImageBitmap(BitmapCache.getRawResourceBitmap(hostActivity,
                            R.drawable.chat_add_face));
                    facePager.setVisibility(View.GONE);

                    if (inputMode == 0) {

                        // 语音图标
                        InputMethodUtil.hideKeyboard(hostActivity);
                        // When checkPermission returns true, a tip dialog is shown first and
                        // recording mode starts from its callback; otherwise
                        // ChatActions.startVoiceRecord runs immediately.
                        if (PermissionUtils.checkPermission("chat", Manifest.permission.RECORD_AUDIO)) {
                            PermissionUtils.showPermissionTip(getSupportFragmentManager(), "chat", Manifest.permission.RECORD_AUDIO, view -> ChatActions.startVoiceRecord(CYChat_ChatBase.this));
                        } else {
                            ChatActions.startVoiceRecord(CYChat_ChatBase.this);
                        }
                    } else {
                        // 键盘图标
                        inputMode = 0;
                        // Back to text mode: the box is shown and focused, and the keyboard opens
                        // after 200 ms.
                        replyEdit.setVisibility(View.VISIBLE);
                        replyEdit.requestFocus();
                        pressSpeakText.setVisibility(View.GONE);
                        switchButton.setImageBitmap(BitmapCache.getRawResourceBitmap(hostActivity,
                                R.drawable.chat_add_voice));
                        InputMethodUtil.showKeyboardDelayed(hostActivity, 200);

                    }
                    break;
                case R.id.et_reply:
                    loadImage("", R.drawable.chat_add_face, faceButton, 0);
                    faceShown = false;
                    facePager.setVisibility(View.GONE);
                    addImageShown = false;
                    addImagePanel.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Drives recording through recordState (1 idle, 2 pressed). Touches are ignored unless in
     * voice mode with external storage mounted. Every handled event returns true, so this view
     * keeps receiving the move and up events of a press that started on it.
     */
    public View.OnTouchListener pressSpeakTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (inputMode != 1) {
                return false;
            }
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                ToastUtil.showToast("没有SD卡或SD卡暂时不可用");
                return false;
            }

            touchX = event.getX();
            touchY = event.getY();
            pressWidth = pressSpeakText.getWidth();
            pressHeight = pressSpeakText.getHeight();
            if ((event.getAction() == MotionEvent.ACTION_DOWN)
                    && (recordState == 1)) {
                // A press counts if it lands within 20 px left or right of the view and 60 px
                // above or below it.
                if (touchX > -20 && touchX < pressWidth + 20 && touchY > -60
                        && touchY < pressHeight + 60) {
                    // 按住
                    // 开始录音
                    timerStopped = false;
                    // Moving to state 2 blocks another press from starting until resetVoiceButton
                    // returns the state to 1.
                    recordState = 2;
                    chatOptions.reset();
                    voicePopup.setVisibility(View.VISIBLE);
                    pressSpeakText.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.button_voice_true));
                    pressSpeakText.setTextColor(getResources().getColor(R.color.white));
                    // Recording starts 400 ms after the press, and the start time is set 600 ms
                    // ahead. This value is also the file name, so the later send or delete must
                    // use the same value.
                    recordStartTime = System.currentTimeMillis() + 400 + 200;
                    recordHandler.postDelayed(recordRunnable, 400);
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    && recordState == 2) {
                // Any release during a press restores the idle button first. If recordRunnable has
                // not yet run, recordStarted is false and nothing was recorded.
                resetVoiceButton();
                if (!recordStarted) {
                    // 录音尚未开始
                    ToastUtil.showToast("时间太短，取消发送");
                    return true;
                }
                recordEndTime = System.currentTimeMillis();
                // Whole seconds from the shifted start: a release 1500 ms after the press gives
                // 900 ms, hence 0, so the file is discarded; 2200 ms gives 1600 ms, hence 1, so it
                // can be sent.
                int length = (int) ((recordEndTime - recordStartTime) / 1000);
                if (length < 1) {
                    // 录音时长小于1秒钟提示时间太短取消发送
                    stopRecording(true);//stopRecording中将会删除录音文件，并关闭定时器
                    // stopRecording(true) stops after 1 second and then schedules the file for
                    // deletion.
                    ToastUtil.showToast("时间太短，取消发送");
                    return true;
                }
                stopRecording(false);//结束录音，并关闭定时器
                // Release zone is 70 px around the view on every side: inside sends the voice,
                // outside deletes the file unsent.
                if (touchX > -70 && touchX < pressWidth + 70
                        && touchY > -70 && touchY < pressHeight + 70) {
                    // 放开手指发送录音
                    sendVoice(length, ChatOptions.getRecordDir() + "/" + recordStartTime + ".amr");
                } else {
                    // 删除录音文件，也不发送
                    ThreadPools.getMediumPool().execute(new DeleteFileTask(ChatOptions.getRecordDir() + "/"
                            + recordStartTime + ".amr"));
                }
                // Reached from the voice send or the unsent delete; both consume the release.
                return true;
            }

            if (!timerStopped) {
                // 判断手指是否移动出范围了
                // 手指移动出范围的时候提示 松开手指取消发送
                if (touchX > -20 && touchX < pressWidth + 20 && touchY > -70
                        && touchY < pressHeight + 70) {
                    // While the 60-second timer has not ended the recording, moves decide
                    // cancelPending: within 20 px horizontally and 70 px vertically is normal,
                    // outside shows the cancel prompt and makes amplitudeTask draw the cancel
                    // image.
                    cancelPending = false;
                    voiceText.setText("手指上滑  取消发送");
                    voiceText.setTextColor(getResources().getColor(R.color.white));
                    pressSpeakText.setText("松开  结束");
                } else {
                    cancelPending = true;
                    voiceText.setText("松开手指  取消发送");
                    voiceText.setTextColor(getResources().getColor(
                            R.color.new_color_orange));
                    pressSpeakText.setText("松开手指  取消发送");
                }
            }
            return true;
        }
    };

    /**
     * 点击listView时，隐藏键盘
     */
    public View.OnTouchListener listTouchListener = new View.OnTouchListener() {

        // On a press outside the focused edit text, the keyboard and face pager are hidden;
        // returning false lets the list still scroll and handle taps.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (DialogHelper.isTouchOutsideEditText(
                        getCurrentFocus(), event)) {
                    //点击列表，隐藏键盘
                    InputMethodUtil.hideKeyboard(hostActivity);

                    //隐藏聊天表情
                    facePager.setVisibility(View.GONE);
                }
            }
            return false;
        }

    };

    /**
     * Set by recordRunnable; tells the release handler whether a recording actually began.
     */
    public boolean recordStarted;

    public ChatOptions.RecordListener recordListener = new ChatOptions.RecordListener() {
        @Override
        public void onReady() {
            // Posted to the UI thread because ChatOptions may report readiness from the thread it
            // recorded on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    voiceLoading.setVisibility(View.GONE);
                    popUi.setVisibility(View.VISIBLE);
                }
            });
        }
    };
    /**
     * 按住录音键后延时开始录音
     */
    public Runnable recordRunnable = new Runnable() {
        // Runs 400 ms after the press and starts only if the finger is still down (state 2). It
        // takes audio focus, vibrates for 60 ms, then records to the file named from
        // recordStartTime. Exceptions become a failure toast.
        @Override
        public void run() {
            try {
                if (recordState == 2) {
                    recordStarted = true;
                    requestAudioFocus();
                    final Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                    vib.vibrate(60);
                    startRecordingTo(ChatOptions.getRecordDir() + "/" + recordStartTime + ".amr");
                } else {
                    recordStarted = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("录音失败，请重试");
            }
        }
    };

    /**
     * Shared value for the level image: raw recorder amplitude normally, 99 for cancel, 100 to 110
     * for the countdown.
     */
    public double amplitude = 0.0D;

    /**
     * One instance is reused: startRecordingTo posts it, it re-posts itself every 100 ms, and
     * stopRecording removes it.
     */
    public AmplitudeTimerTask amplitudeTask = new AmplitudeTimerTask(this);

    /**
     * 录音计时，刷新振幅显示，满60秒自动发送
     */
    public class AmplitudeTimerTask implements Runnable {
        public AmplitudeTimerTask(CYChat_ChatBase chatActivity) {
            WeakReference<CYChat_ChatBase> activityWeakReference = new WeakReference<>(chatActivity);
        }

        @Override
        public void run() {
            // Countdown example: at 52 s, k = 8, so amplitude becomes 108 and shows
            // ampTimeImages[8]. The countdown takes priority over the cancel image. Because the
            // task stops once length reaches 60, k stays within 0 to 10, the array's index range.
            recordEndTime = System.currentTimeMillis();
            int length = (int) ((recordEndTime - recordStartTime) / 1000);
            int k = 60 - length;
            if (k <= 10) {
                k += 100;
                amplitude = k;
            } else if (cancelPending) {
                amplitude = 99;
            } else {
                amplitude = chatOptions.getAmplitude();
            }
            updateAmplitude(amplitude);
            if (length >= 60) {
                // 结束计时器，发送录音
                timerStopped = true;
                // At 60 seconds the recording is ended and sent whatever the finger position; the
                // timer flag set just above stops later move events from changing the prompt.
                resetVoiceButton();
                stopRecording(false);
                sendVoice(length, ChatOptions.getRecordDir() + "/" + recordStartTime + ".amr");
            } else {
                recordHandler.postDelayed(this, 100L);
            }
        }
    }

    /**
     * 保存草稿
     */
    public final void saveDraft() {
        // Returns early only when both the current box and the draft passed in are blank. A
        // previous draft with an empty box still writes "", clearing that draft.
        inputText = replyEdit.getText().toString().trim();

        if (AppUtils.isBlank(inputText) && AppUtils.isBlank(draftText)) {
            return;
        }

        // A blank body sends the row through updateChatter, refreshing its time without writing
        // message content.
        saveChatListItem(System.currentTimeMillis(), "", 0);

        chatterListDao.updateCaogao(
                inputText, app.getLoginInfo().getCyjId(), chatterId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                // The send button passes the trimmed box text, so leading and trailing spaces are
                // never sent.
                String data = replyEdit.getText()
                        .toString().trim();
                sendText(data);
                break;
            case R.id.iv_addCamera:
                // Returns true only when no permission needed a tip; otherwise the tip callbacks
                // open the camera once the chain completes.
                if (requestPermissionsSequentially(0, "chat", CAMERA_PERMISSIONS)) {
                    ChatActions.openCamera(this);
                }
                break;
            case R.id.iv_addImg:
                // The album path checks the network before asking for storage permission.
                if (!NetworkUtil.isNetworkAvailable(hostActivity)) {

                    showTipDialog(this, "提示", getResources().getString(R.string.NoteNetwork),
                            R.id.ll_chat, 2);
                    return;
                }
                if (PermissionUtils.checkPermission("chat", Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtils.showPermissionTip(getSupportFragmentManager(), "chat", Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            dialog -> {
                                ChatActions.openImagePicker(CYChat_ChatBase.this);
                            });
                } else {
                    ChatActions.openImagePicker(this);
                }

                break;
            case R.id.iv_face:
                toggleFacePanel();
                break;
            case R.id.iv_img:
                toggleAddImagePanel();
                break;
            // The back button runs the onPrepareExit hook, empty here, before leaving.
            case R.id.bt_backbtn:
                onPrepareExit();
                exitChat();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Empty in this class; the back button calls it just before exitChat.
     */
    public void onPrepareExit() {
    }

    /**
     * Empty in this class; called from pull-to-refresh and from ClearRecordReceiver.
     */
    public void loadMessages(boolean refresh) {
    }

    /**
     * 发送文字类型消息
     */
    public void sendText(String data) {
        // Validation order: network, then empty, then the 1500-character limit; each failure
        // returns before anything is built or cleared.
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            showTipDialog(this, "提示", getResources().getString(R.string.NoteNetwork),
                    R.id.ll_chat, 2);
            return;
        }

        if ("".equals(data)) {
            ToastUtil.showToast("消息不能为空");
            return;
        } else if (data.length() > 1500) {
            ToastUtil.showToast("您输入的消息过长，请限制在1500个字以内");
            return;
        }

        // Collapses any run of "#" before "v" into "v": "a##v" is sent as "av".
        Pattern p = Pattern.compile("#+v");
        Matcher m = p.matcher(data);

        TextMessageTask textMessageTask = new TextMessageTask(hostActivity, userId, jidFrom, selfNickName, selfHead);
        textMessageTask.setBody(m.replaceAll("v"));
        textMessageTask.setExtraInfo(extraInfo);
        // Unlike voice and image, the text send runs directly on the calling thread. The box is
        // cleared whether or not it succeeded, and onSendResult records the outcome.
        boolean result = textMessageTask.send();
        replyEdit.setText("");

        onSendResult(textMessageTask.getMessageBean(), textMessageTask.getMessageBean().getMessageContent(),
                textMessageTask.getPacketId(), result);
    }

    /**
     * 开始录音
     */
    public void startRecordingTo(final String path) {
        // The recorder is started on a pool thread to keep it off the UI thread; level polling
        // begins 100 ms later on recordHandler.
        ThreadPools.getMediumPool().execute(new Runnable() {

            @Override
            public void run() {
                chatOptions.start(path);
            }
        });
        recordHandler.postDelayed(amplitudeTask, 100L);
    }

    /**
     * 结束录音，cancel为true时延时删除录音文件
     */
    public void stopRecording(boolean cancel) {
        // Level polling stops and the image resets before the recorder stops, so no level frame is
        // drawn after the stop.
        recordHandler.removeCallbacks(amplitudeTask);
        amplitude = 0.0D;
        voiceSizeImage.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.amp1));
        if (cancel) {
            // When cancelling, the stop waits 1 second and the file is deleted 5 seconds after
            // that. The path is rebuilt from recordStartTime when the delayed code runs.
            recordHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatOptions.stop();
                    ThreadPools.getMediumPool().execute(new DeleteFileTask(ChatOptions.getRecordDir() + "/"
                            + recordStartTime + ".amr"));
                }
            }, 1000L);
        } else {
            chatOptions.stop();
        }
        // Audio focus is released on both paths, pairing the request made in recordRunnable.
        abandonAudioFocus();
    }

    /**
     * 绘制录音振幅
     *
     * @param data 振幅值，99为取消，100以上为倒计时
     */
    public void updateAmplitude(double data) {
        // Level bands: up to 0.1 shows amp1, up to 1 amp2, up to 3 amp3, up to 5 amp4, up to 7
        // amp5, up to 9 amp6, anything higher below 99 amp7. For example, 4.2 shows amp4.
        if (data >= 100) {
            voiceSizeImage.setImageBitmap(BitmapCache.getRawResourceBitmap(this, ampTimeImages[(int) data - 100]));
        } else if (data == 99) {
            voiceSizeImage.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.amp_cancel));
        } else {
            if (data <= 0.1) {
                voiceSizeImage.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.amp1));
            } else if (data > 0.1 && data <= 1) {
                voiceSizeImage.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.amp2));
            } else if (data > 1 && data <= 3) {
                voiceSizeImage.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.amp3));
            } else if (data > 3 && data <= 5) {
                voiceSizeImage.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.amp4));
            } else if (data > 5 && data <= 7) {
                voiceSizeImage.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.amp5));
            } else if (data > 7 && data <= 9) {
                voiceSizeImage.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.amp6));
            } else {
                voiceSizeImage.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.amp7));
            }
        }
    }

    /**
     * These permission helpers only choose a message resource: proceed dialogs carry the
     * PermissionRequest to continue, and settings dialogs all pass false.
     */
    public void requestStoragePermission(PermissionRequest request) {
        DialogUtils.showProceedDialog(this, request, getResources().getString(R.string.permission_storage));
    }

    public void requestCameraStoragePermission(PermissionRequest request) {
        DialogUtils.showProceedDialog(this, request, getResources().getString(R.string.permission_camera_storage));
    }

    public void showStoragePermissionSettings() {
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_storage_to_setting), false);
    }

    /** Shows the badge icon next to the title (public account or certified user). */
    public void setTitleIconResource(int resId) {
        // Does nothing if the layout has no iv_titleIcon view.
        android.widget.ImageView icon = (android.widget.ImageView) findViewById(R.id.iv_titleIcon);
        if (icon != null) {
            icon.setImageResource(resId);
            icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests transient focus on the music stream; the registered listener ignores every focus
     * change.
     */
    public void requestAudioFocus() {
        //请求获得音频焦点
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void openStorageSettings() {
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_storage_to_setting), false);
    }

    public void showMicPermissionRationale(PermissionRequest request) {
        DialogUtils.showProceedDialog(this, request, getResources().getString(R.string.permission_mic));
    }

    public void showMicPermissionSettings() {
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_mic_to_setting), false);
    }

    public void showMicPermissionRationale2() {
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_mic_to_setting), false);
    }

    public void switchToVoiceInput() {
        // Does nothing when voice is unsupported; otherwise the reply box is emptied and hidden,
        // so typed but unsent text is dropped before recording.
        if (!AppInfo.isVoiceSupported()) {
            return;
        }
        // 录音键切换语音
        inputMode = 1;
        replyEdit.setText("");
        replyEdit.setVisibility(View.GONE);
        pressSpeakText.setVisibility(View.VISIBLE);
        switchButton
                .setImageBitmap(BitmapCache.getRawResourceBitmap(hostActivity,
                                R.drawable.chat_add_keyboard));
    }

    /**
     * 获取响应的用户数据
     */
    public XmppUserBean getUserBean(String messageFrom) {
        // Always returns null in this class; NewMessageReceiver attaches whatever this returns to
        // messages from others.
        return null;
    }

    public void openImagePicker() {
        // Request 14 is answered in onActivityResult; the current selection size is passed as
        // "imgNum".
        Intent intent = new Intent(hostActivity, ImgFileDirectoryActivity.class);
        intent.putExtra("imgNum", selectedImages.size());
        startActivityForResult(intent, 14);
        addImageShown = false;
        addImagePanel.setVisibility(View.GONE);
    }

    public void openCamera() {
        // The photo goes to a "cybbs" folder in the external cache, named by the current time in
        // milliseconds; the path is kept in cameraPhotoPath for request 13.
        File fileDir = new File(getExternalCacheDir().getPath() + "/cybbs");
        if (!fileDir.exists() && !fileDir.isDirectory()) {
            fileDir.mkdir();
        }

        Date nowTime = new Date();
        cameraPhotoPath = fileDir.getPath() + "/" + nowTime.getTime()
                + ".jpg";

        File file = new File(cameraPhotoPath);
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.ixraro.zzb.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 13);
        addImageShown = false;
        addImagePanel.setVisibility(View.GONE);
    }

    public void showCameraStorageSettings() {
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_camera_storage_to_setting), false);
    }

    public void showCameraStorageSettings2() {
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_camera_storage_to_setting), false);
    }

    public final boolean hideBottomUIMenu() {
        // Closes at most one panel per call, the face pager first; returns true only when neither
        // was open.
        if (faceShown) {
            faceShown = false;
            faceButton.setImageBitmap(BitmapCache.getRawResourceBitmap(this,
                    R.drawable.chat_add_face));
            facePager.setVisibility(View.GONE);
            return false;
        } else if (addImageShown) {
            addImageShown = false;
            addImagePanel.setVisibility(View.GONE);
            return false;
        } else {
            return true;
        }
    }

    public void refreshForbiddenState() {
        // The forbidden icon takes priority; otherwise the top flag shows the grey icon, and with
        // neither flag the second title icon is hidden.
        topFlag = NotifyConfig.getInstance().hasTopFlag(chatterId);

        forbidden = (NotifyConfig.getInstance().hasUnreadFlag(chatterId));
        if (forbidden) {
            setTitleIcon2Resource(R.drawable.chat_icon_forbidden);
        } else {
            if (topFlag) {
                setTitleIcon2Resource(R.drawable.icon_msg_forbidden_grey);
            } else {
                hideTitleIcon2();
            }
        }
    }

    /**
     * 关闭当前聊天页
     */
    public final void exitChat() {
        //直接与好友聊天，需要finish操作
        if (direct) {
            // A chat opened directly just finishes. Otherwise, a caller marked "Fragment_ChatNew"
            // gets RESULT_OK with the original intent, and any other caller is replaced by
            // MainTabActivity brought forward with CLEAR_TOP on the chat tab.
            finish();
        } else {
            Intent data1 = getIntent();
            String fromActivity = data1.getStringExtra("fromActivity");
            if ("Fragment_ChatNew".equals(fromActivity)) {
                setResult(RESULT_OK, data1);
            } else {
                Intent i = new Intent(hostActivity, MainTabActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("openWhich", "tag_chat_circle");
                i.putExtras(bundle);
                hostActivity.startActivity(i);
            }

            finish();
        }
    }

    public void resetVoiceButton() {
        // 将录音键置未按下状态
        voiceLoading.setVisibility(View.VISIBLE);
        // Restores the idle look and sets recordState back to 1 so the next press is accepted; the
        // spinner is made visible again so the popup shows it until the next onReady.
        popUi.setVisibility(View.GONE);
        voicePopup.setVisibility(View.GONE);
        pressSpeakText.setText("按住  说话");
        pressSpeakText.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_voice));
        pressSpeakText.setTextColor(getResources().getColor(R.color.new_color_light));
        recordState = 1;
    }

    /**
     * 放弃音频焦点
     */
    public void abandonAudioFocus() {
        // Releases the focus taken by requestAudioFocus through the same listener instance.
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 14:
                //打开相册
                if (resultCode == RESULT_OK) {
                    // The album result is used only with RESULT_OK and a "files" list; a missing
                    // list shows a retry toast.
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras == null || extras.getStringArrayList("files") == null) {
                            ToastUtil.showToast("获取图片失败，请重试");
                            return;
                        }
                        selectedImages = extras.getStringArrayList("files");

                        sendPendingMedia(14);
                    }
                }
                break;
            case 13:
                // The camera result ignores resultCode; sendPendingMedia checks that the photo
                // file exists, so a cancelled capture sends nothing.
                sendPendingMedia(13);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission outcomes are forwarded to ChatActions after the base class has handled them.
        ChatActions.handlePermissionResult(this, requestCode, grantResults);
    }

    public final void sendPendingMedia(int requestCode) {
        if (14 == requestCode) {
            DeviceInfoReporter.sendMappedEvent(hostActivity, "clickIMSendPhotoPicture");
            // Each selected image starts its own task; imageSendTask ends up holding only the last
            // one.
            for (String s : selectedImages) {
                sendImage(s);
            }
            selectedImages.clear();
        } else {
            DialogHelper.defaultTrue = true;
            try {
                // Returns silently when the camera wrote no file at cameraPhotoPath.
                File file = new File(cameraPhotoPath);
                if (!file.exists()) {
                    return;
                }
                DeviceInfoReporter.sendMappedEvent(hostActivity, "clickIMSendCameraPicture");
                sendImage(cameraPhotoPath);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public final void sendImage(String path) {
        // The network is checked per image, so an offline batch shows the tip once for each path.
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            showTipDialog(this, "提示", getResources().getString(R.string.NoteNetwork),
                    R.id.ll_chat, 2);
            return;
        }
        SendMessageTask sendImageTask = new SendMessageTask(path, 2);
        imageSendTask = sendImageTask.execute();
    }

    public void toggleAddImagePanel() {
        //隐藏表情
        faceShown = false;
        // Opening either panel forces text mode and closes the other panel; the keyboard is hidden
        // only when the add-image panel opens.
        faceButton.setImageBitmap(BitmapCache.getRawResourceBitmap(this,
                R.drawable.chat_add_face));
        facePager.setVisibility(View.GONE);

        inputMode = 0;
        replyEdit.setVisibility(View.VISIBLE);
        replyEdit.requestFocus();
        pressSpeakText.setVisibility(View.GONE);
        switchButton.setImageBitmap(BitmapCache.getRawResourceBitmap(hostActivity,
                R.drawable.chat_add_voice));
        addImageShown = !addImageShown;
        if (addImageShown) {
            InputMethodUtil.hideKeyboard(this);
            addImagePanel.setVisibility(View.VISIBLE);
        } else {

            addImagePanel.setVisibility(View.GONE);
        }
    }

    public void toggleFacePanel() {
        // Toggling off restores the face icon and reopens the keyboard after 200 ms; toggling on
        // shows the keyboard icon and hides the keyboard.
        addImageShown = false;
        addImagePanel.setVisibility(View.GONE);
        inputMode = 0;
        replyEdit.setVisibility(View.VISIBLE);
        replyEdit.requestFocus();
        pressSpeakText.setVisibility(View.GONE);
        switchButton.setImageBitmap(BitmapCache.getRawResourceBitmap(hostActivity,
                R.drawable.chat_add_voice));
        faceShown = !faceShown;
        if (faceShown) {
            // 隐藏键盘
            faceButton.setImageBitmap(BitmapCache.getRawResourceBitmap(this,
                    R.drawable.chat_add_keyboard));
            facePager.setVisibility(View.VISIBLE);
            InputMethodUtil.hideKeyboard(this);
        } else {
            faceButton.setImageBitmap(BitmapCache.getRawResourceBitmap(this,
                    R.drawable.chat_add_face));
            InputMethodUtil.showKeyboardDelayed(this, 200);
            facePager.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and sends a voice or image packet off the UI thread, then reports through
     * onSendResult on the UI thread.
     */
    public class SendMessageTask extends AsyncTask<Void, Void, OutgoingMessage> {
        //发送类型，1为语音，2为图片
        public int sendType;
        public String imagePath;
        public int duration;

        public String filePath;

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * result visible to onPostExecute.
         */
        public boolean success;

        /**
         * @param duration 语音时长
         * @param filePath 语音地址
         * @param sendType 类型，1为语音，2为图片
         */
        public SendMessageTask(int duration, String filePath, int sendType) {
            // Voice form; the image form below leaves duration and filePath unset.
            this.duration = duration;
            this.filePath = filePath;
            this.sendType = sendType;
        }

        public SendMessageTask(String imagePath, int sendType) {
            this.imagePath = imagePath;
            this.sendType = sendType;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public OutgoingMessage doInBackground(Void... params) {
            // The message object is returned even when sending fails, so the failure can still be
            // recorded. Null, returned on an exception or an unknown type, makes onPostExecute
            // record nothing.
            try {
                if (sendType == 1) {
                    VoiceMessageTask mVoiceMessageTask = new VoiceMessageTask(hostActivity,
                            userId, jidFrom, selfNickName, selfHead);
                    mVoiceMessageTask.setVoiceTime2(duration);

                    mVoiceMessageTask.setFilePath(filePath);
                    success = mVoiceMessageTask.sendPacket();

                    return mVoiceMessageTask;
                } else if (sendType == 2) {
                    ImageMessage imageMessage = new ImageMessage(hostActivity, userId, jidFrom, selfNickName, selfHead);
                    imageMessage.setPath(imagePath);
                    success = imageMessage.sendPacket();
                    return imageMessage;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(OutgoingMessage outgoingMessage) {
            super.onPostExecute(outgoingMessage);

            if (outgoingMessage == null) {
                return;
            }

            if (sendType == 1) {
                // The chat-list preview text is a fixed placeholder, not the media content.
                onSendResult(outgoingMessage.getMessageBean(), "[语音]", outgoingMessage.getPacketId(), success);
            } else if (sendType == 2) {
                onSendResult(outgoingMessage.getMessageBean(), "[图片]", outgoingMessage.getPacketId(), success);
            }

        }

        @Override
        public void onCancelled() {
            cancel(true);
            super.onCancelled();
        }

    }

    /**
     * 检测当前的图片权限
     */
    public final void checkUploadPermission() {
        // A data value of true means uploads are prohibited. Any code other than "200" leaves
        // uploadAllowed false; when allowed, the button shows only if the box is empty, matching
        // the text watcher's rule.
        CyjApi.getCyjConfig(this, "prohibit_chat_upload").subscribe(cyjConfigInfoResp -> {
            if (TextUtils.equals(cyjConfigInfoResp.getCode(), "200")) {
                uploadAllowed = !cyjConfigInfoResp.getData();
                if (uploadAllowed) {
                    //有上传权限
                    if (replyEdit.getText().length() <= 0) {
                        //没有输入，显示上传按钮
                        imageButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 类似于连环询问
     */
    private boolean requestPermissionsSequentially(int requestCode, String page, String... permission) {
        // requestCode is the index of the next permission to check. Example with camera then
        // storage: no tips gives 0, 1, 2, then true. If camera needs a tip, false is returned;
        // after the dialog the chain resumes at 1 and opens the camera itself if storage needs no
        // tip.
        if (requestCode < permission.length) {
            int code = requestCode + 1;
            if (PermissionUtils.checkPermission(page, permission[requestCode])) {
                PermissionUtils.showPermissionTip(getSupportFragmentManager(), page, permission[requestCode],
                        dialog -> {
                            if (requestPermissionsSequentially(code, page, permission)) {
                                ChatActions.openCamera(CYChat_ChatBase.this);
                            }
                        });
                return false;
            } else {
                return requestPermissionsSequentially(code, page, permission);
            }
        } else {
            return true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Two title touches less than 600 ms apart jump to the newest message; returning false
        // leaves the touch to other handlers.
        if (v.getId() == R.id.tv_titleName) {
            long at = System.currentTimeMillis();
            if (at - lastTitleTouchTime < 600) {
                listView.setSelection(messageAdapter.getCount() - 1);
            }
            lastTitleTouchTime = at;
        }
        return false;
    }

    /**
     * 关闭聊天页
     *
     */
    public class FinishReceiver extends BroadcastReceiver {
        /**
         * Finishes without exitChat's result or tab routing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            CYChat_ChatBase.this.finish();
        }
    }

    public FinishReceiver finishReceiver;
    public ClearRecordReceiver clearRecordReceiver;
    public NewMessageReceiver newMessageReceiver;

    public final void sendVoice(int duration, String path) {
        // Offline, the tip is shown and nothing is sent; the recorded file is not scheduled for
        // deletion on this path.
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            showTipDialog(this, "提示", getResources().getString(R.string.NoteNetwork),
                    R.id.ll_chat, 2);
            return;
        }
        SendMessageTask sendTask = new SendMessageTask(duration, path, 1);
        voiceSendTask = sendTask.execute();

    }

    public final void onSendResult(XmppMessageBean xmppMessageBean, String content, String id, boolean result) {
        // Chat-list state 1 records a sent message and 2 a failed one; a failed send is also
        // dropped from pendingMessages so SendTimeoutTask cannot act on it.
        int bodyChatList = 1;
        if (result) {
            //成功发送
            ThreadPools.getMediumPool().execute(new SendTimeoutTask(messageHandler, id));
        } else {
            //消息未成功发送
            GlobalState.pendingMessages.remove(id);
            xmppMessageBean.setMessageState(2);
            ToastUtil.showToast("消息发送失败");
            bodyChatList = 2;
        }

        // The message is stored before it is appended, so it is persisted even when the adapter
        // has not been created.
        chatMsgDao.insertMessage(xmppMessageBean);

        saveChatListItem(xmppMessageBean.getMessageDate(), content, bodyChatList);

        messageList.add(xmppMessageBean);
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }

        // Always scrolls to the newest row, regardless of atBottom.
        listView.setSelection(listView.getCount() - 1);
    }

    /**
     * 保存会话列表
     *
     * @param time
     * @param bodyText
     * @param state
     */
    public final void saveChatListItem(long time, String bodyText, int state) {
        // 插入（更新）数据库
        XmppChatListBean chatPerson = new XmppChatListBean(userId);
        // state is 0 from saveDraft and 1 or 2 from onSendResult. A blank body goes through
        // updateChatter, any other body through saveChatter with false.
        chatPerson.setJidFrom(jidFrom);
        chatPerson.setUsername(userName);
        chatPerson.setHeadimg(userHead);
        chatPerson.setLastContent(bodyText);
        chatPerson.setLastTime(time);
        chatPerson.setNowUserId(app.getLoginInfo().getCyjId());
        chatPerson.setAuth(auth);
        chatPerson.setRoom(isRoom);
        // Sent messages never add to unread, so the row's unread count is always written as 0
        // here.
        chatPerson.setUnReadCount(0);// 接收的是要累加，发送的不算
        chatPerson.setIsSuccess(state);
        if (AppUtils.isBlank(bodyText)) {
            chatterListDao.updateChatter(chatPerson);
        } else {
            chatterListDao.saveChatter(chatPerson, false);
        }
    }
}

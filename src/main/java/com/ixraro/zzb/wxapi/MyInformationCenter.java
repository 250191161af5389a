/*
 * Shows the signed-in user's topic messages in two tabs, replies to the user's comments and likes
 * on them, each backed by a pull-to-refresh list that can load more pages. Network callbacks post
 * their outcome to InfoHandler as numbered messages, so adapters and views are updated in
 * handleMessage. onCreate picks the starting tab from the "what" extra or the stored unread
 * counters. Switching tabs resets the matching counter and cancels that tab's status-bar
 * notifications. Tapping a reply opens a popup input whose send button posts a signed reply, and
 * tapping a like opens that comment's reply thread.
 */
package com.ixraro.zzb.wxapi;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ixraro.topic.activity.CYTopic_ReplyList;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_CyjUserInfo;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.InfoCommResponse;
import com.ixraro.zzb.bean.InformationComment;
import com.ixraro.zb.KeyboardLayout;
import com.ixraro.zzb.selfview.NewMsgTipView;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.AppUtils;
import unnamed.CommentListAdapter;
import unnamed.ConfigStore;
import unnamed.CryptoUtil;
import unnamed.DeviceInfoReporter;
import unnamed.DialogHelper;
import unnamed.Emitter;
import unnamed.Function;
import unnamed.InputMethodUtil;
import unnamed.NetworkUtil;
import unnamed.NotificationIdManager;
import unnamed.Observable;
import unnamed.PageState;
import unnamed.RxLifecycleBinder;
import unnamed.RxSchedulers;
import unnamed.StatusHolder;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.CyjApi;

public class MyInformationCenter extends BaseActivity {

    /**
     * Child 0 holds the reply list, child 1 the error view shown when a first load fails, and
     * child 2 the like list.
     */
    public ViewFlipper vfMsg;
    // 评论列表头部回复、赞切换按钮
    public Button btReply;
    public Button btGood;
    public RelativeLayout rl_topicGood;
    /**
     * Badge with the unread like count, set from the stored counter at the end of onCreate and
     * cleared by message 7.
     */
    public NewMsgTipView tv_goodcount_title;

    /**
     * Backing lists are filled by the API callbacks: cleared and refilled on refresh, appended to
     * on load more. After an append only notifyDataSetChanged is called, without building a new
     * adapter.
     */
    public List<InformationComment> listReply;
    /**
     * Null until the first successful reply load. onClick uses null to decide whether the tab
     * still needs a load, and message 0 uses it to decide whether to show the error view.
     */
    public CommentListAdapter replyAdapter;
    public List<InformationComment> listGood;
    public CommentListAdapter goodAdapter;

    public PullRefreshAndLoadMoreListView lv_topicList;
    public PullRefreshAndLoadMoreListView lv_topicGoodlist;

    /**
     * Item last tapped in either list. The send button and openCommentOrUser read its ids.
     */
    public InformationComment selectedComment;
    public View layout_title;
    public KeyboardLayout rl_msg;
    public InfoHandler handler;

    /**
     * Paging state per list. The refresh loaders reset it to page "1" with more pages available
     * before requesting.
     */
    public PageState mReplyPageState;
    public PageState mGoodPageState;

    /**
     * 回复输入框所在的弹出窗
     **/
    public PopupWindow popupWindow;
    public EditText comment_input;
    public Button popup_comment;

    public ImageView iv_exception;

    public NotificationManager notificationManager;

    /**
     * Set when a reply tap opens the keyboard, so dismissing the popup also hides the keyboard.
     * Cleared when the keyboard closes on its own.
     */
    public boolean needHideKeyboard;
    /**
     * Tab identifiers compared against currentMode to pick which list to reload and which reply
     * API to call.
     */
    public String replyMode = "myReply";
    public String goodMode = "myGood";

    public String currentMode;

    /**
     * Extras from the launching intent. A non-blank from makes onCreate choose the tab from what,
     * and makes back navigation open the main tab first.
     */
    public String from;
    public String what;
    /**
     * Text captured from the input when send is pressed, read later by the reply request on the io
     * scheduler.
     */
    public String replyContent;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        pageName = "话题广场消息中心";
        layoutResId = R.layout.layout_info_mycenter;
        titleText = "消息中心";
        super.onCreate(savedInstanceState);

        currentMode = replyMode;

        handler = new InfoHandler(this);
        listReply = new ArrayList<>();
        listGood = new ArrayList<>();
        mReplyPageState = new PageState();
        mGoodPageState = new PageState();
        notificationManager = (NotificationManager) hostActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            from = b.getString("from");
            what = b.getString("what");
        }

        initViews();

        // Without a from extra the starting tab comes from the stored counters, and unread replies
        // take precedence. With 3 replies and 5 likes stored, the reply tab opens. With 0 replies
        // and 5 likes, the like tab opens with a loading dialog.
        if (!AppUtils.isBlank(from)) {
            // 根据“what”做下对应，清除通知，切入对应tab
            handleWhatExtra();
        } else {
            int fxGoodCount = ConfigStore.getFxGoodCount();
            int fxReplayCount = ConfigStore.getFxReplayCount();

            if (fxReplayCount > 0) {
                switchToReplyTab();
                loadReplyList(false);
            } else {
                if (fxGoodCount > 0) {
                    tv_goodcount_title.setNum(0);
                    switchToGoodTab();
                    loadGoodList(true);
                } else {
                    switchToReplyTab();
                    loadReplyList(false);
                }
            }
        }

        // Read again after the tab switch. switchToGoodTab resets the stored like count, so the
        // badge shows 0 when the like tab was opened and the remaining unread likes when the reply
        // tab was opened.
        int FxGoodCount = ConfigStore.getFxGoodCount();
        tv_goodcount_title.setNum(FxGoodCount);
    }

    /**
     * 处理“what”的extra，切换tab、清除点赞数或回复数即可。
     */
    public void handleWhatExtra() {
        try {
            // Any other value of what, including null, switches no tab and loads nothing.
            if ("replay".equals(what)) {
                // 评论数
                ConfigStore.setFxReplayCount(0);
                switchToReplyTab();
                loadReplyList(false);
            } else if ("good".equals(what)) {
                // 点赞数
                ConfigStore.setFxGoodCount(0);
                switchToGoodTab();
                loadGoodList(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        layout_title = findViewById(R.id.layout_title);
        ImageView bt_backbtn = (ImageView) layout_title.findViewById(R.id.bt_backbtn);
        bt_backbtn.setOnClickListener(this);

        rl_topicGood = (RelativeLayout) findViewById(R.id.rl_topicGood);
        rl_topicGood.setOnClickListener(this);

        btReply = (Button) findViewById(R.id.bt_topicReply);
        btReply.setOnClickListener(this);
        btGood = (Button) findViewById(R.id.bt_topicGood);
        btGood.setOnClickListener(this);

        vfMsg = (ViewFlipper) findViewById(R.id.vf_infoMsg);
        // 未读赞消息数
        tv_goodcount_title = (NewMsgTipView) findViewById(R.id.tv_goodcount_title);
        tv_goodcount_title.setNumVisible(true);

        // 回复列表
        lv_topicList = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_topicList);
        lv_topicList.setSelector(R.drawable.hide_listview_yellow);
        lv_topicList.setEmptyView(findViewById(R.id.iv_noReply));
        lv_topicList.setOnItemClickListener(this);
        // Pull-to-refresh reloads page 1 without a dialog.
        lv_topicList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadReplyList(false);
            }
        });

        lv_topicList.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // When offline, the load-more footer is finished at once and no message is sent.
                if (!loadingHelper.getNetworkMonitor().isConnected()) {
                    lv_topicList.finishLoadMore(true);
                    return;
                }
                // Requests the next page with the shared paging state, including the push-id token
                // only when that state's page is "1". The outcome goes out as message 1 with
                // success or exception, or noMore when no pages remain.
                if (mReplyPageState.hasMore()) {
                    String token = CryptoUtil.digest(ConfigStore.getPushId());
                    CyjApi
                            .loadMyReplies(MyInformationCenter.this,
                                    CYSecurity_Application.getAppInstance().getCyjUser().getCyjId(),
                                    mReplyPageState, TextUtils.equals("1", mReplyPageState.getPage()) ? token : "")
                            .subscribe(list -> {
                                listReply.addAll(list);
                                handler.obtainMessage(1, success).sendToTarget();
                            }, e -> handler.obtainMessage(1, exception).sendToTarget());
                } else {
                    handler.obtainMessage(1, noMore).sendToTarget();
                }
            }
        });

        // 点赞列表
        lv_topicGoodlist = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_topicGoodlist);
        lv_topicGoodlist.setSelector(R.drawable.hide_listview_yellow);
        lv_topicGoodlist.setEmptyView(findViewById(R.id.iv_noGood));
        lv_topicGoodlist.setOnItemClickListener(this);
        lv_topicGoodlist.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGoodList(false);
            }
        });

        lv_topicGoodlist.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Same flow as the reply list, without a token, reporting through message 6.
                if (!loadingHelper.getNetworkMonitor().isConnected()) {
                    lv_topicGoodlist.finishLoadMore(true);
                    return;
                }
                if (mGoodPageState.hasMore()) {
                    CyjApi
                            .loadMyGoods(MyInformationCenter.this,
                                    CYSecurity_Application.getAppInstance().getCyjUser().getCyjId(),
                                    mGoodPageState)
                            .subscribe(list -> {
                                listGood.addAll(list);
                                handler.obtainMessage(6, success).sendToTarget();
                            }, e -> handler.obtainMessage(6, exception).sendToTarget());
                } else {
                    handler.obtainMessage(6, noMore).sendToTarget();
                }
            }
        });

        iv_exception = (ImageView) findViewById(R.id.iv_exception);
        iv_exception.setOnClickListener(this);

        rl_msg = (KeyboardLayout) findViewById(R.id.rl_msg);
        // When the keyboard closes, the flag is cleared before dismissing, so the popup's dismiss
        // listener does not hide the keyboard again.
        rl_msg.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {
            @Override
            public void onKeyboardStateChanged(boolean visible) {
                if (!visible) {
                    needHideKeyboard = false;
                    if (popupWindow != null)
                        popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 切换到“赞”列表
     */
    public final void switchToGoodTab() {
        currentMode = goodMode;
        // Index 2 of the flipper is the like list.
        vfMsg.setDisplayedChild(2);
        btReply.setBackgroundResource(R.drawable.info_tab_bg1);
        btReply.setTextColor(getResources().getColor(R.color.note_color));
        rl_topicGood.setBackgroundResource(R.drawable.info_tab_bg2);
        btGood.setTextColor(getResources().getColor(R.color.new_color_orange));

        // Resets the stored like counter each time this tab is shown.
        ConfigStore.setFxGoodCount(0);

        // 清除通知栏通知
        ThreadPools.getMediumPool().execute(new Runnable() {
            @Override
            public void run() {
                NotificationIdManager instance = new NotificationIdManager(hostActivity);
                List<? extends StatusHolder> d_vStatusHolders = instance.queryByType("d");
                instance.closeDb();
                if (d_vStatusHolders != null && d_vStatusHolders.size() > 0) {
                    for (int i = 0; i < d_vStatusHolders.size(); i++) {
                        int bigtextId = d_vStatusHolders.get(i).getValue();
                        notificationManager.cancel(bigtextId);
                    }
                }
            }
        });
    }

    /**
     * 切换到“回复”列表
     */
    public final void switchToReplyTab() {
        currentMode = replyMode;
        // Index 0 of the flipper is the reply list; the stored reply counter is reset and the ids
        // stored under type "c" are cancelled the same way.
        vfMsg.setDisplayedChild(0);
        btReply.setBackgroundResource(R.drawable.info_tab_bg2);
        btReply.setTextColor(getResources().getColor(R.color.new_color_orange));
        rl_topicGood.setBackgroundResource(R.drawable.info_tab_bg1);
        btGood.setTextColor(getResources().getColor(R.color.note_color));

        ConfigStore.setFxReplayCount(0);

        // 清除通知栏通知
        ThreadPools.getMediumPool().execute(new Runnable() {
            @Override
            public void run() {
                NotificationIdManager instance = new NotificationIdManager(hostActivity);
                List<? extends StatusHolder> c_vStatusHolders = instance.queryByType("c");
                instance.closeDb();
                if (c_vStatusHolders != null && c_vStatusHolders.size() > 0) {
                    for (int i = 0; i < c_vStatusHolders.size(); i++) {
                        int bigtextId = c_vStatusHolders.get(i).getValue();
                        notificationManager.cancel(bigtextId);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While offline, taps only show a warning popup.
        if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_msg, 2);
            return;
        }
        switch (parent.getId()) {
            case R.id.lv_topicList:
                // Subtracts one from the list position, so position 1 maps to the first item in
                // the list.
                selectedComment = listReply.get(position - 1);
                // Opens the reply popup with the commenter's name as hint and marks that the
                // keyboard must be hidden when the popup goes away.
                showReplyInput(findViewById(R.id.rl_msg), "回复：" + selectedComment.getUsername());
                // 延时弹出输入法
                InputMethodUtil.showSoftInput(this, 200);
                needHideKeyboard = true;
                break;
            case R.id.lv_topicGoodlist:
                selectedComment = listGood.get(position - 1);
                // Like rows open the comment thread instead of a reply box.
                openCommentOrUser(selectedComment.getUserId(), selectedComment.getUsername(),
                        selectedComment.getUserIcon());
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到评论列表或账号昵称设置,完善资料
     */
    public final void openCommentOrUser(int userid, String username, String userAvatar) {
        String cyjId = app.getCyjUser().getCyjId();
        String nickName = app.getUserInfo().getNickName();
        // 没有登录去登录，没有昵称去完善资料
        if (cyjId == null || "".equals(cyjId)) {
            ActivityLauncher.openLogin(hostActivity, 2);
        } else if (nickName == null || "".equals(nickName)) {
            Intent intent = new Intent(hostActivity, CYSecurity_CyjUserInfo.class);
            intent.putExtra("FROM", 2);
            startActivity(intent);
        } else {
            DeviceInfoReporter.sendMappedEventSafe(hostActivity, "showTopicCommentDetail");
            Intent intent = new Intent(hostActivity, CYTopic_ReplyList.class);
            intent.putExtra("isMyComment", true);
            // The comment id is passed as a string extra, with isMyComment set to true.
            intent.putExtra("commentId", "" + selectedComment.getCommentId());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_topicGood:
            case R.id.rl_topicGood:
                // A tab's list is only loaded the first time it is opened. Later switches show
                // what is already loaded. The badge reset is sent as message 7, which leaves any
                // loading dialog from loadGoodList visible.
                if (goodAdapter == null) {
                    loadGoodList(true);
                }
                handler.obtainMessage(7).sendToTarget();
                switchToGoodTab();
                break;
            case R.id.bt_topicReply:
                if (replyAdapter == null) {
                    loadReplyList(true);
                }
                switchToReplyTab();
                break;
            case R.id.bt_backbtn:
                // When opened with a from extra, back navigation also opens the main tab on its
                // home page. The static DialogHelper.defaultTrue flag is then set, so later back
                // presses skip this while it stays true.
                if (!AppUtils.isBlank(from) && !DialogHelper.defaultTrue) {
                    DialogHelper.defaultTrue = true;
                    Intent intent = new Intent(this, MainTabActivity.class);
                    intent.putExtra("openWhich", "tag_home");
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.iv_exception:
                // The error view retries the list of the tab currently in view.
                if (replyMode.equals(currentMode)) {
                    loadReplyList(true);
                } else {
                    loadGoodList(true);
                }
                break;
            case R.id.bt_comment:
                // Replying requires a user with a non-empty id.
                if (app.getCyjUser() == null || app.getCyjUser().getCyjId() == null
                        || "".equals(app.getCyjUser().getCyjId())) {
                    ToastUtil.show("您还没有注册悦享+，快去注册吧");
                } else {
                    if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
                        showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork),
                                R.id.rl_msg, 2);
                        return;
                    }
                    replyContent = comment_input.getText().toString();
                    if (replyContent == null || "".equals(replyContent)) {
                        ToastUtil.show("还是说点什么吧…");
                    } else {
                        showLoading3();
                        // The popup is dismissed before the request starts, which also hides the
                        // keyboard when needHideKeyboard is set.
                        popupWindow.dismiss();
                        // The request is built on the io scheduler and bound to the activity's
                        // lifecycle. In reply mode the reply is signed with the digest of the
                        // text, the server time in seconds and the user token. For example, text
                        // "ok" at server time 1700000000123 ms is signed as the digest of
                        // "ok1700000000" followed by the token. In like mode the reply goes to the
                        // comment's author instead.
                        Observable.just(1).subscribeOn(RxSchedulers.io())
                                .flatMap((Function<Integer, Emitter<InfoCommResponse>>) integer -> {
                                    if (TextUtils.equals(replyMode, currentMode)) {
                                        long time = DialogHelper.getServerTime() / 1000;
                                        String sign = CryptoUtil.digest(replyContent + time + app.getCyjUser().getToken());
                                        return CyjApi.replyComment(selectedComment.getInfoId() + "",
                                                app.getCyjUser().getCyjId(), replyContent, "1",
                                                selectedComment.getCommentId() + "", time, sign);
                                    } else if (TextUtils.equals(goodMode, currentMode)) {
                                        return CyjApi.replyToUser(selectedComment.getCommentId() + "",
                                                app.getCyjUser().getCyjId(), replyContent,
                                                selectedComment.getUserId() + "");
                                    } else {
                                        return Observable.just(new InfoCommResponse());
                                    }
                                }).as(RxLifecycleBinder.bind(this)).subscribe(response -> {
                                    // Error code 0 reports success and code 2 shows the server's
                                    // message. Any other code, or an error, shows a generic retry
                                    // text. Each outcome goes out as message 4.
                                    if (response.getErrCode() == 0) {
                                        handler.obtainMessage(4, success).sendToTarget();
                                    } else if (response.getErrCode() == 2) {
                                        handler.obtainMessage(4, response.getErrMsg()).sendToTarget();
                                    } else {
                                        handler.obtainMessage(4, "回复失败，请重试").sendToTarget();
                                    }
                                }, e -> handler.obtainMessage(4, "回复失败，请重试").sendToTarget());
                    }
                }
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Reloads the reply list from page 1, replacing listReply on success. Offline, it only shows a
     * warning and leaves the list unchanged. The page is reset to "1" just before the request, so
     * the token is included here.
     */
    public final void loadReplyList(boolean showDialog) {
        if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_msg, 2);
            return;
        }
        if (showDialog) {
            showLoading3();
        }

        mReplyPageState.setPage("1");
        mReplyPageState.setHasMore(true);

        String token = CryptoUtil.digest(ConfigStore.getPushId());
        CyjApi
                .loadMyReplies(this, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId(),
                        mReplyPageState, TextUtils.equals("1", mReplyPageState.getPage()) ? token : "")
                .subscribe(list -> {
                    listReply.clear();
                    listReply.addAll(list);
                    handler.obtainMessage(0, success).sendToTarget();
                }, e -> handler.obtainMessage(0, exception).sendToTarget());
    }

    /**
     * Reloads the like list from page 1, replacing listGood on success. The outcome goes out as
     * message 5.
     */
    public final void loadGoodList(boolean showDialog) {
        if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_msg, 2);
            return;
        }
        if (showDialog) {
            showLoading3();
        }

        mGoodPageState.setPage("1");
        mGoodPageState.setHasMore(true);
        CyjApi
                .loadMyGoods(this, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId(),
                        mGoodPageState)
                .subscribe(list -> {
                    listGood.clear();
                    listGood.addAll(list);
                    handler.obtainMessage(5, success).sendToTarget();
                }, e -> handler.obtainMessage(5, exception).sendToTarget());
    }

    /**
     * Markers carried in msg.obj that tell handleMessage how a list request ended. Reply posting
     * sends its own error text instead of exception.
     */
    private static final String success = "success";
    private static final String exception = "exception";
    private static final String noMore = "noMore";

    /**
     * Handles each numbered message on the handler's thread. Messages 0 and 5 are page-1 results,
     * 1 and 6 are load-more results, 4 is the reply post result and 7 is a badge reset.
     */
    public void handleMessage(Message msg) {
        // Every message except message 7 hides the loading indicator.
        if (msg.what != 7) {
            dismissLoading();
        }
        String str = (String) msg.obj;
        switch (msg.what) {
            case 0:// 我的评论
                // A page-1 result switches to its tab even if the user has moved to the other one,
                // which also resets that tab's counter. On success a new adapter is built over the
                // refreshed list. On failure the error view appears only if this list has never
                // loaded.
                switchToReplyTab();
                lv_topicList.onRefreshComplete();
                if (success.equals(str)) {
                    replyAdapter = new CommentListAdapter(this, listReply, 0.0F, "topicReply");
                    lv_topicList.setAdapter(replyAdapter);
                } else {
                    ToastUtil.show("获取失败，请重试");
                    if (replyAdapter == null) {
                        vfMsg.setDisplayedChild(1);
                    }
                }
                break;
            case 1:// 评论，加载更多
                if (success.equals(str)) {
                    replyAdapter.notifyDataSetChanged();
                    lv_topicList.finishLoadMore(true);
                } else if (exception.equals(str)) {
                    ToastUtil.show("获取失败，请重试");
                    // Failures finish the footer like a success and scroll up 150 pixels. Only
                    // noMore passes false.
                    lv_topicList.finishLoadMore(true);
                    lv_topicList.smoothScrollBy(-150, 0);
                } else {
                    lv_topicList.finishLoadMore(false);
                }
                break;
            case 4:// 回复
            {
                if (success.equals(str)) {
                    ToastUtil.show("回复成功！");
                    comment_input.setText("");
                    // After a successful reply the current tab's list is reloaded without a
                    // dialog.
                    if (replyMode.equals(currentMode)) {
                        loadReplyList(false);
                    } else if (goodMode.equals(currentMode)) {
                        loadGoodList(false);
                    }
                } else {
                    // Here the object is the error text to show, not a marker.
                    ToastUtil.show(str);
                }
            }
                break;
            case 5:// 我的赞
                switchToGoodTab();
                lv_topicGoodlist.onRefreshComplete();
                if (success.equals(str)) {
                    goodAdapter = new CommentListAdapter(this, listGood, 0.0F, "good");
                    lv_topicGoodlist.setAdapter(goodAdapter);
                } else {
                    ToastUtil.show("获取失败，请重试");
                    if (goodAdapter == null) {
                        vfMsg.setDisplayedChild(1);
                    }
                }
                break;
            case 6:// 赞，加载更多
                if (success.equals(str)) {
                    goodAdapter.notifyDataSetChanged();
                    lv_topicGoodlist.finishLoadMore(true);

                } else if (exception.equals(str)) {
                    ToastUtil.show("获取失败，请重试");
                    lv_topicGoodlist.finishLoadMore(true);
                    lv_topicGoodlist.smoothScrollBy(-150, 0);
                } else {
                    lv_topicGoodlist.finishLoadMore(false);
                }
                break;
            case 7:
                tv_goodcount_title.setNum(0);
                break;
            default:
                break;
        }
    }

    /**
     * 评论时，弹出的评论框
     */
    public final void showReplyInput(View view, String tip) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup, its input and its send button are created on the first call only and reused.
        // Later calls only update the hint and show the popup again at the bottom of the given
        // view.
        View popupWindowView = layoutInflater.inflate(R.layout.layout_info_popwindow, null);
        if (popupWindow == null) {
            comment_input = (EditText) popupWindowView.findViewById(R.id.et_comment);
            popup_comment = (Button) popupWindowView.findViewById(R.id.bt_comment);
            popup_comment.setOnClickListener(this);
            popupWindow = new PopupWindow(popupWindowView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        }
        comment_input.setHint(tip);
        // 设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(false);

        // Semi-transparent black background. ADJUST_RESIZE resizes the popup window when the
        // keyboard appears.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // Dismissing hides the keyboard only when needHideKeyboard is still set.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (needHideKeyboard) {
                    InputMethodUtil.hideSoftInput(hostActivity);
                }
            }
        });

        // 不拦截触摸事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * 处理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the back button, opening the main tab first when
        // needed. It then finishes and still passes the event to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!AppUtils.isBlank(from) && !DialogHelper.defaultTrue) {
                DialogHelper.defaultTrue = true;
                Intent intent = new Intent(this, MainTabActivity.class);
                intent.putExtra("openWhich", "tag_home");
                startActivity(intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 持弱引用 Handler
     */
    public static class InfoHandler extends Handler {
        /**
         * Weak reference, so queued messages do not keep the activity alive. Messages that arrive
         * after it is collected are dropped.
         */
        public WeakReference<MyInformationCenter> reference;

        public InfoHandler(MyInformationCenter activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyInformationCenter informationCenter = reference.get();
            if (informationCenter == null) {
                return;
            }
            informationCenter.handleMessage(msg);
        }

    }
}

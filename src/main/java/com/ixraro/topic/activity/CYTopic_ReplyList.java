/*
 * Shows one topic comment as the header of a pull-to-refresh list with its replies below, and lets
 * the user page through replies, post a reply and toggle a like on the comment. Every network
 * result is stored in replyModel by its subscribe callback, which then posts a Message to
 * MessageHandler; the message code (6 first load by id, 1 refresh, 2 next page, 5 reply sent, 3
 * refresh broadcast, 4 like toggled) picks the branch of handleReplyMessage that updates the views
 * on the main thread. There are two start paths: either only a comment id arrives and the header
 * is built once the first page returns, or the comment arrives in the intent and the header is
 * built before loading. On leaving, finishWithResult hands the like state, counts and list
 * position back to the caller.
 */
package com.ixraro.topic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.topic.util.TopicValue;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.InformationComment;
import com.ixraro.zzb.bean.TopicCommentModel;
import com.ixraro.zzb.selfview.GridViewNoScroll;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppUtils;
import unnamed.CommentActionMenu;
import unnamed.CommentUserClickListener;
import unnamed.CryptoUtil;
import unnamed.DeviceInfoReporter;
import unnamed.DialogHelper;
import unnamed.ImageItemClickListener;
import unnamed.CyjApi;
import unnamed.InputMethodUtil;
import unnamed.NetworkUtil;
import unnamed.PageState;
import unnamed.ReplyImageAdapter;
import unnamed.ReplyListAdapter;
import unnamed.RxLifecycleBinder;
import unnamed.ToastUtil;
import unnamed.BitUtils;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 查看点评列表
 */
public class CYTopic_ReplyList extends BaseActivity implements AdapterView.OnItemLongClickListener {

    /**
     * Holds the comment header plus the replies; onItemClick and onItemLongClick treat adapter
     * position 1 as that header.
     */
    public PullRefreshAndLoadMoreListView listView;
    /**
     * Backing list shared with replyAdapter: cleared and refilled on page one, appended on later
     * pages, each change followed by notifyDataSetChanged.
     */
    public List<InformationComment> replyList = new ArrayList<InformationComment>();
    public ReplyListAdapter replyAdapter;
    /**
     * Paging state passed to CyjApi.getCommentReplies; each full load resets it to page "1" with
     * the refresh flag, and load-more asks it hasMore before fetching.
     */
    public PageState replyParams = new PageState();
    /**
     * Latest response, overwritten by every load including load-more pages, so its reply list
     * holds only the last page fetched; likes and the finish result read the comment inside it.
     */
    public TopicCommentModel replyModel;
    /**
     * Read only by loadReplies; the other paths use comment.getCommentId() instead.
     */
    public String commentId;//点评id

    /**
     * The comment shown in the header, taken from the intent or, on the id-only path, from
     * replyModel in message 6.
     */
    public InformationComment comment;
    public View headerView;
    public TextView commentNumView;
    public TextView hintView;
    public TextView oneGoodView;
    public TextView jianOneView;

    public PopupWindow replyPopup;
    public View popupView;
    public EditText replyInput;

    /**
     * ReplyComment targets the header comment and ReplyOneUser targets one reply; sendReply reads
     * this to choose the request flag and event name.
     */
    public TopicValue.ReplyType replyType;//回复类型(评论/回复)
    /**
     * Must be non-null when replyType is ReplyOneUser, since sendReply reads its comment id.
     */
    public InformationComment replyTarget = null;//回复目标(评论/回复)
    public String topicTitle;//话题标题
    public TextView goodNumView; //点赞数控件
    public Drawable goodDrawable; //点赞文字图标
    public Drawable ungoodDrawable; //点赞文字图标
    public ImageView goodIconView; //点赞的小图标
    /**
     * Either the like count as text or the label "赞" when the count is zero.
     */
    public String goodCountText;
    public InformationComment longPressedComment;
    /**
     * Defaults to -1 when the intent carries no position; echoed back in the result intent.
     */
    public int clickPosition; //点击评论的位置

    /**
     * Created in onCreate before any load starts, because every callback posts to it.
     */
    public MessageHandler handler;

    /**
     * Id-only start path: fetches page one by commentId and posts message 6, "success" only when
     * both the model and its reply list are non-null.
     */
    public void loadReplies() {
        if (NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
            replyParams.setPageIndex("1");
            replyParams.setRefresh(true);
            CyjApi.getCommentReplies(this, commentId, replyParams, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId())
                    .subscribe(topicCommentModel -> {
                        replyModel = topicCommentModel;
                        if (topicCommentModel != null && topicCommentModel.getReplyList() != null) {
                            handler.obtainMessage(6, "success").sendToTarget();
                        } else {
                            handler.obtainMessage(6, "exception").sendToTarget();
                        }
                    }, throwable -> handler.obtainMessage(6, "exception").sendToTarget());
        } else {
            // On this path bindHeaderView has not run yet, so listView may still be null.
            if (listView != null) listView.onRefreshComplete();
            // Posted to the decor view so the popup is shown after the current onCreate pass
            // rather than during it.
            getWindow().getDecorView().post(() -> showTopPopupWithType(CYTopic_ReplyList.this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_replylist, 2));
        }
    }

    /**
     * Builds the header row from comment and topicTitle, so both must be set first; it also
     * creates the adapter, list listeners, hint bar and reply input that later methods depend on.
     */
    public final void bindHeaderView() {
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_replyList);

        /* 头部 */
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_topic_adapter_topic_comment, null);
        // The name/date block and the avatar get the same user click listener with the same
        // arguments.
        headerView.findViewById(R.id.ll_name_date).setOnClickListener(new CommentUserClickListener(this, comment, false, 5));
        headerView.findViewById(R.id.tv_bottomline).setVisibility(View.GONE);
        headerView.findViewById(R.id.tv_seeMore).setVisibility(View.GONE);
        headerView.findViewById(R.id.tv_bottomline1).setVisibility(View.GONE);
        headerView.findViewById(R.id.tv_bottomline2).setVisibility(View.GONE);
        headerView.findViewById(R.id.lv_talkCommentList).setVisibility(View.GONE);

        /* 评论数 */
        LinearLayout commentLayout = (LinearLayout) headerView.findViewById(R.id.ll_comment);
        commentNumView = (TextView) headerView.findViewById(R.id.tv_commentNum);
        // Favour count is what this screen shows as the comment count; zero shows the label "评论"
        // with a different background.
        if (comment.getFavourCount() == 0) {
            commentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.talk_good_bg));
            commentNumView.setText("评论");
        } else {
            commentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.talk_comment_bg));
            commentNumView.setText(comment.getFavourCount() + "");
        }
        ImageView headerImageView = (ImageView) headerView.findViewById(R.id.iv_userHeader);
        headerImageView.setOnClickListener(new CommentUserClickListener(this, comment, false, 5));
        showStatusIconWithFlag(comment.getUserIcon(), R.drawable.default_head, headerImageView, 6);


        TextView commentTypeTextView = (TextView) headerView.findViewById(R.id.tv_commentType);
        TextView commentTop = (TextView) headerView.findViewById(R.id.tv_topline);
        commentTypeTextView.setVisibility(View.GONE);
        commentTop.setVisibility(View.GONE);
        //用户名
        TextView userName = (TextView) headerView.findViewById(R.id.tv_username);
        ImageView authIcon = (ImageView) headerView.findViewById(R.id.iv_auth);
        ImageView genderIcon = (ImageView) headerView.findViewById(R.id.iv_sex);
        userName.setText(comment.getUsername());
        if (BitUtils.isFlagSet(comment.getAuth(), -1))
            authIcon.setVisibility(View.VISIBLE);
        else
            authIcon.setVisibility(View.GONE);
        // Only "1" and "0" pick an icon; any other value leaves the layout's own image in place.
        if ("1".equals(comment.getUsersex()))
            genderIcon.setImageResource(R.drawable.df_boy);
        else if ("0".equals(comment.getUsersex()))
            genderIcon.setImageResource(R.drawable.df_girl);
        TextView commentTimeTextView = (TextView) headerView.findViewById(R.id.tv_commentDate);
        String commentTime = ZZBUtil.formatRelativeTime(comment.getCommentDate());
        commentTimeTextView.setText(commentTime);

        //点赞
        commentLayout.setOnClickListener(this);
        goodDrawable = getResources().getDrawable(R.drawable.icon_good);
        // Bounds are set by hand because these drawables are given explicit pixel sizes before
        // use; note the unliked icon is 18 dip tall rather than 16.
        goodDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_16), getResources().getDimensionPixelSize(R.dimen.dip_16));
        ungoodDrawable = getResources().getDrawable(R.drawable.icon_ungood);
        ungoodDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_16), getResources().getDimensionPixelSize(R.dimen.dip_18));

        goodNumView = (TextView) headerView.findViewById(R.id.tv_goodNum);
        // The count text and the surrounding layout each get their own listener, so either one
        // toggles the like.
        goodNumView.setOnClickListener(new GoodClickListener());
        goodIconView = (ImageView) headerView.findViewById(R.id.iv_good);
        LinearLayout goodLayout = (LinearLayout) headerView.findViewById(R.id.ll_good);
        goodLayout.setOnClickListener(new GoodClickListener());
        if (comment.getGoodCount() == 0) {
            goodCountText = "赞";
        } else {
            goodCountText = String.valueOf(comment.getGoodCount());
        }
        // Initial like state comes from the passed-in comment; later updates read replyModel
        // instead.
        updateGoodState(goodCountText, comment.getbGooded());

        oneGoodView = (TextView) headerView.findViewById(R.id.tv_one);
        jianOneView = (TextView) headerView.findViewById(R.id.tv_jianone);

        /*内容*/
        //设置点评数
        Drawable nav_up = getResources().getDrawable(R.drawable.icon_topic_comment);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set before
        // the call.
        nav_up.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_16), getResources().getDimensionPixelSize(R.dimen.dip_16));
        commentNumView.setCompoundDrawables(nav_up, null, null, null);

        //内容和话题标题
        TextView commentTextView = (TextView) headerView.findViewById(R.id.tv_commentText);
        // Only the title part is colored: for topicTitle "Cats" and content "hi" the text is "#
        // Cats # hi" and the blue span covers indexes 0 to 8, which is "# Cats #".
        String title = "# " + topicTitle + " #";
        SpannableString commentContent = new SpannableString(title + " " + comment.getCommentContent());
        commentContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_color_blue)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentTextView.setText(commentContent);

        //图片
        GridViewNoScroll imageGridView = (GridViewNoScroll) headerView.findViewById(R.id.gv_image);
        // The grid is hidden when the image list is null or empty.
        if (comment.getImgList() != null && comment.getImgList().size() > 0) {
            imageGridView.setSelector(R.drawable.hide_listview_yellow);
            imageGridView.setParentLv(listView);
            ReplyImageAdapter imagesAdapter = new ReplyImageAdapter(this, comment.getImgList());
            imageGridView.setAdapter(imagesAdapter);
            imageGridView.setOnItemClickListener(new ImageItemClickListener(this, comment.getImgList()));
        } else {
            imageGridView.setVisibility(View.GONE);
        }

        //回复列表
        replyAdapter = new ReplyListAdapter(this, replyList);
        listView.setAdapter(replyAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Pull-to-refresh reloads page one without the loading dialog and reports through message
        // 1.
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadComment(false);
            }
        });
        listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Offline, the footer is closed at once with finishLoadMore(true) and no request
                // is made.
                if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
                    getListView(CYTopic_ReplyList.this).finishLoadMore(true);
                    return;
                }
                // When the paging state reports no more pages, "noMore" reaches the last branch of
                // message 2, which calls finishLoadMore(false).
                if (getReplyParams(CYTopic_ReplyList.this).hasMore()) {
                    CyjApi.getCommentReplies(CYTopic_ReplyList.this, comment.getCommentId() + "", getReplyParams(CYTopic_ReplyList.this), CYSecurity_Application.getAppInstance().getCyjUser().getCyjId())
                            .subscribe(model -> {
                                // Replaces replyModel with this page only; message 2 appends its
                                // reply list to replyList.
                                setReplyModel(CYTopic_ReplyList.this, model);
                                if (getReplyModel(CYTopic_ReplyList.this).getReplyList() == null) {
                                    getHandler(CYTopic_ReplyList.this).obtainMessage(2, "exception").sendToTarget();

                                } else {
                                    getHandler(CYTopic_ReplyList.this).obtainMessage(2, "success").sendToTarget();
                                }
                            }, throwable -> getHandler(CYTopic_ReplyList.this).obtainMessage(2, "exception").sendToTarget());
                } else {
                    handler.obtainMessage(2, "noMore").sendToTarget();
                }
            }
        });
        // Added after the adapter and listeners are set; from here the code counts this header as
        // position 1.
        listView.addHeaderView(headerView);

        /* 回复提示栏 */
        hintView = (TextView) findViewById(R.id.tv_comment_hint);
        hintView.setOnClickListener(this);

        /*点评弹出框*/
        popupView = ((LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_info_popwindow, null);
        replyInput = (EditText) popupView.findViewById(R.id.et_comment);
    }

    /**
     * Holds the activity weakly so queued or delayed messages do not keep a finished activity
     * alive, and drops them once it is collected. Built with the no-argument Handler constructor
     * in onCreate, it is tied to the main looper, so handleReplyMessage runs on the main thread
     * even when the network callbacks post from another thread.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<CYTopic_ReplyList> activityRef;

        public MessageHandler(CYTopic_ReplyList activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CYTopic_ReplyList activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.handleReplyMessage(msg);
        }
    }

    /* 点评回复 */
    public void sendReply() {
        // The analytics event name depends on whether the reply targets the comment or one reply.
        if (replyType == TopicValue.ReplyType.ReplyComment)
            DeviceInfoReporter.sendMappedEventSafe(this, "clickReplyTopic");
        else
            DeviceInfoReporter.sendMappedEventSafe(this, "clickReplyTopicComment");

        if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
            showTopPopupWithType(CYTopic_ReplyList.this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_replylist, 2);
            return;
        }
        // Trimmed, so input made only of spaces counts as blank and is rejected with a toast.
        final String replyContent = replyInput.getText().toString().trim();
        if (AppUtils.isBlank(replyContent)) {
            ToastUtil.show("请输入您要回复的内容");
            return;
        }

        showLoading3();
        // replyType is captured by just() at send time; the lambda parameter shadows the field, so
        // later changes to the field do not affect this request.
        Observable
                .just(replyType)
                .subscribeOn(Schedulers.io())
                .flatMap(replyType -> {
                    // Unix time in seconds, for example 12,345 ms becomes 12.
                    long now = System.currentTimeMillis() / 1000;
                    // 签名：回复内容 + 时间 + token
                    String originSign = replyContent + now + app.getCyjUser().getToken();
                    String sign = CryptoUtil.digest(originSign);
                    if (replyType == TopicValue.ReplyType.ReplyComment) {   //回复点评
                        // Replying to the comment sends flag "0" with an empty target id; replying
                        // to one user sends "1" with that reply's id.
                        return CyjApi.replyTopicComment(comment.getCommentId() + "", app.getCyjUser().getCyjId(), replyContent, "0", "", now, sign);
                    } else {    //回复用户
                        return CyjApi.replyTopicComment(comment.getCommentId() + "", app.getCyjUser().getCyjId(), replyContent, "1", replyTarget.getCommentId() + "", now, sign);
                    }
                })
                .as(RxLifecycleBinder.bind(this))
                .subscribe(infoCommResponse -> {
                    // Error code 0 reports success, 2 passes the server's message through, and any
                    // other code or a thrown error sends a generic text; message 5 shows every
                    // non-"success" string as a toast.
                    if (infoCommResponse.getErrCode() == 0) {
                        handler.obtainMessage(5, "success").sendToTarget();
                    } else if (infoCommResponse.getErrCode() == 2) {
                        handler.obtainMessage(5, infoCommResponse.getErrMsg()).sendToTarget();
                    } else {
                        handler.obtainMessage(5, "发表失败，请重试").sendToTarget();
                    }

                }, throwable -> handler.obtainMessage(5, "发表失败，请重试").sendToTarget());
    }

    /**
     * Reads the counts from replyModel; if it or its comment is still null, the exception is
     * caught and RESULT_OK is set with no data before the activity finishes.
     */
    public final void finishWithResult() {
        try {
            Intent returnIntent = new Intent();
            // Favour count goes back under "comCount", matching its use as the comment count in
            // the header.
            returnIntent.putExtra("bgooded", replyModel.getComment().getbGooded());
            returnIntent.putExtra("goodCount", replyModel.getComment().getGoodCount());
            returnIntent.putExtra("comCount", replyModel.getComment().getFavourCount());
            returnIntent.putExtra("clickPosition", clickPosition);
            setResult(Activity.RESULT_OK, returnIntent);
        } catch (Exception e) {
            setResult(Activity.RESULT_OK, null);
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_backbtn:
                finishWithResult();
                break;
            case R.id.bt_comment:
                sendReply();
                break;
            // All three ids reset the target to the header comment before opening the input, so an
            // earlier reply target is not reused.
            case R.id.ll_comment:
            case R.id.et_comment:
            case R.id.tv_comment_hint:
                replyType = TopicValue.ReplyType.ReplyComment;
                replyTarget = comment;
                String replyHint = " 回复 " + comment.getUsername() + "：";
                showReplyInput(findViewById(R.id.ll_replylist), replyHint);
                break;
            default:
                super.onClick(popupView);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "点评详情";
        layoutResId = R.layout.layout_topic_reply_list;
        titleText = "点评详情";
        // pageName, layoutResId and titleText are BaseActivity fields set ahead of super.onCreate.
        super.onCreate(savedInstanceState);
        Boolean isMyComment = getIntent().getBooleanExtra("isMyComment", false);
        commentId = getIntent().getStringExtra("commentId");
        handler = new MessageHandler(this);
        //注册广播
        receiver = new ReplyRefreshReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(TopicValue.replyAction));
        replyType = TopicValue.ReplyType.ReplyComment;

        // When isMyComment is true the intent's comment is not read and the header waits for the
        // first load; otherwise the header is built now and page one is requested with the loading
        // dialog.
        if (isMyComment) {
            loadReplies();
        } else {
            topicTitle = getIntent().getStringExtra("topicTitle");
            comment = (InformationComment) getIntent().getSerializableExtra("comment");
            clickPosition = getIntent().getIntExtra("clickPosition", -1);

            bindHeaderView();
            loadComment(true);
        }
    }

    public void showCommentMenu(InformationComment comment) {
        new CommentActionMenu(CYTopic_ReplyList.this, R.id.ll_replylist, comment, app.getCyjUser().getCyjId(), ConstantValue.topicCommentType, "对话题评论的操作");
    }

    @SuppressLint("NewApi")
    public void handleReplyMessage(Message msg) {
        // Called for every message code, so any pending loading dialog closes whatever the result.
        dismissLoading();//主线程更新UI时，调用此方法
        // Messages 3 and 4 carry no object, so retStr is null for them.
        String retStr = (String) msg.obj;
        switch (msg.what) {
            case 6: {//首次加载数据
                // Without a model the header cannot be built, so the screen closes after the
                // toast.
                if ("exception".equals(retStr)) {
                    ToastUtil.show("加载回复失败，请下拉刷新");
                    this.finish();
                    break;
                } else {
                    // comment and topicTitle must be set before bindHeaderView, which reads both.
                    comment = replyModel.getComment();
                    topicTitle = comment.getTopicName();
                    bindHeaderView();

                    replyList.clear();
                    replyList.addAll(replyModel.getReplyList());
                    replyAdapter.notifyDataSetChanged();
                    //评论数
                    if (comment.getFavourCount() > 0) {
                        commentNumView.setText(replyModel.getComment().getFavourCount() + "");
                    } else {
                        commentNumView.setText("评论");
                    }
                    //点赞数
                    if (comment.getGoodCount() > 0) {
                        goodCountText = String.valueOf(replyModel.getComment().getGoodCount());
                    } else {
                        goodCountText = "赞";
                    }
                    updateGoodState(goodCountText, replyModel.getComment().getbGooded());
                    break;
                }
            }
            case 1: { //首次加载数据
                listView.onRefreshComplete();
                // The hint bar is reset to the header author on refresh, since it may still show a
                // reply target.
                String replyHint = " 回复 " + comment.getUsername() + "：";
                hintView.setText(replyHint);
                if ("success".equals(retStr)) {
                    replyList.clear();
                    replyList.addAll(replyModel.getReplyList());
                    replyAdapter.notifyDataSetChanged();
                    //评论数
                    if (replyModel.getComment() != null && replyModel.getComment().getFavourCount() > 0) {
                        commentNumView.setText(replyModel.getComment().getFavourCount() + "");
                    } else {
                        commentNumView.setText("评论");
                    }
                    //点赞数
                    if (replyModel.getComment() != null) {
                        if (replyModel.getComment().getGoodCount() > 0) {
                            goodCountText = String.valueOf(replyModel.getComment().getGoodCount());
                        } else {
                            goodCountText = "赞";
                        }
                        updateGoodState(goodCountText, replyModel.getComment().getbGooded());
                    }
                    break;
                } else {
                    ToastUtil.show("加载回复失败，请下拉刷新");
                    break;
                }
            }
            case 2: { //加载下一页
                String replyHint = " 回复 " + comment.getUsername() + "：";
                hintView.setText(replyHint);
                if ("success".equals(retStr)) {
                    // Appends only the newest page, because load-more replaced replyModel with
                    // that page.
                    replyList.addAll(replyModel.getReplyList());
                    replyAdapter.notifyDataSetChanged();
                    listView.finishLoadMore(true);
                    break;
                } else if ("exception".equals(retStr)) {
                    ToastUtil.show("获取失败，请重试");
                    // Moves the list back 150 px with zero duration, pulling the view off the
                    // footer after a failed load.
                    listView.smoothScrollBy(-150, 0);
                    listView.finishLoadMore(true);
                    break;
                } else {
                    listView.finishLoadMore(false);
                    break;
                }
            }
            case 5: {
                if ("success".equals(retStr)) {
                    ToastUtil.show("发表成功");
                    // A successful post reloads page one without the dialog, so the new reply
                    // shows through message 1.
                    loadComment(false);
                } else {
                    ToastUtil.show(retStr);
                }
                // Whatever the result, the input is cleared, the target goes back to the header
                // comment, the popup is closed and the keyboard hidden.
                replyInput.setText("");
                replyType = TopicValue.ReplyType.ReplyComment;
                replyPopup.dismiss();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                String replyHint = " 回复 " + comment.getUsername() + "：";
                hintView.setText(replyHint);
                break;
            }
            case 3: //刷新
            {
                // Triggered by the refresh broadcast: only the list header is switched to its
                // refreshing look here.
                listView.state = PullToRefreshListView.State.REFRESHING;
                listView.updateHeaderState();
                break;
            }
            case 4: //点赞结果
            {
                //点赞数
                if (replyModel.getComment().getGoodCount() > 0) {
                    goodCountText = String.valueOf(replyModel.getComment().getGoodCount());
                } else {
                    goodCountText = "赞";
                }
                updateGoodState(goodCountText, replyModel.getComment().getbGooded());

                Animation animPush = AnimationUtils.loadAnimation(getBaseContext(), R.anim.push_good);
                Animation animImage = AnimationUtils.loadAnimation(getBaseContext(), R.anim.push_one);
                // Liking pulses the icon and shows the "+1" label, unliking shows the minus label;
                // each label is hidden again after 1000 ms through the static accessors.
                if (replyModel.getComment().getbGooded()) {
                    goodIconView.startAnimation(animPush);
                    oneGoodView.setVisibility(View.VISIBLE);
                    oneGoodView.startAnimation(animImage);
                    Handler clear = new Handler();
                    clear.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOneGoodView(CYTopic_ReplyList.this).setVisibility(View.GONE);
                        }
                    }, 1000);
                } else {
                    jianOneView.setVisibility(View.VISIBLE);
                    jianOneView.startAnimation(animImage);
                    Handler clear = new Handler();
                    clear.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getJianOneView(CYTopic_ReplyList.this).setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            }
            default:
                break;
        }
    }

    /**
     * Colors the whole count text orange when liked and gray otherwise, and swaps the icon; for
     * "12" and isGood true, both characters turn orange. Needs the views and drawables set by
     * bindHeaderView.
     */
    public void updateGoodState(String goodString, boolean isGood) {
        ForegroundColorSpan goodColor;
        SpannableString SpanGood = new SpannableString(goodString);
        if (isGood) {
            goodColor = new ForegroundColorSpan(getBaseContext().getResources().getColor(R.color.new_color_orange));
            goodIconView.setBackgroundDrawable(goodDrawable);
        } else {
            goodColor = new ForegroundColorSpan(getBaseContext().getResources().getColor(R.color.new_color_gray));
            goodIconView.setBackgroundDrawable(ungoodDrawable);
        }
        SpanGood.setSpan(goodColor, 0, goodString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        goodNumView.setText(SpanGood);
    }

    public void setReplyTarget(TopicValue.ReplyType type, InformationComment replyTarget) {
        this.replyType = type;
        this.replyTarget = replyTarget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 is the header comment; any other position is looked up through the parent's
        // adapter, which counts the headers too.
        if (position == 1) {//头部
            DeviceInfoReporter.sendMappedEventSafe(this, "showReplyTopic");
            replyTarget = comment;
            replyType = TopicValue.ReplyType.ReplyComment;
        } else {
            DeviceInfoReporter.sendMappedEventSafe(this, "showReplyTopicComment");
            replyTarget = (InformationComment) parent.getAdapter().getItem(position);
            replyType = TopicValue.ReplyType.ReplyOneUser;
        }
        // Positions with no item, such as a header row that is not the comment, leave the input
        // closed.
        if (replyTarget == null)
            return;
        replyInput.setText("");

        String hint = " 回复 " + replyTarget.getUsername() + "：";
        showReplyInput(findViewById(R.id.ll_replylist), hint);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 1)//头部
        {
            longPressedComment = comment;
        } else {
            longPressedComment = (InformationComment) parent.getAdapter().getItem(position);
        }
        if (longPressedComment != null) {
        }
        return true;
    }

    /**
     * Builds the popup, the send button listener and the input filter only on the first call;
     * later calls just update the hint and show the existing popup.
     */
    public void showReplyInput(View parent, String hint) {
        if (replyPopup == null) {
            InputFilter emojiInputFilter = new InputFilter() {
                public Pattern emoji = Pattern.compile(
                        "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                // If any character in the inserted text matches the pattern, the whole insertion
                // is replaced by ""; returning null keeps it unchanged. So pasting two letters
                // plus one matching character inserts nothing.
                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {

                    Matcher emojiMatcher = emoji.matcher(source);

                    if (emojiMatcher.find()) {
                        return "";
                    }
                    return null;
                }
            };
            replyInput.setFilters(new InputFilter[]{emojiInputFilter});// 过滤EMOJI表情
            Button replyButton = (Button) popupView.findViewById(R.id.bt_comment);
            replyButton.setOnClickListener(this);
            // Focusable so the EditText inside the popup can take keyboard input.
            replyPopup = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, true);
        }
        replyInput.setHint(hint);
        replyPopup.setFocusable(true);
        replyPopup.setOutsideTouchable(false);
        replyPopup.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // Resize mode lets the keyboard push the popup up instead of covering it.
        replyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        replyPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //监听弹出框被关闭
        replyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        replyPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touch handling to the popup itself.
                return false;
            }
        });
        InputMethodUtil.showSoftInputDelayed(this, 200);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with no key repeat, finishes with a result; repeated events
        // go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finishWithResult();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads page one for the header comment and reports through message 1; it needs comment,
     * listView and handler, so bindHeaderView must have run.
     */
    public final void loadComment(boolean showLoading) {
        if (NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
            if (showLoading) showLoading();

            replyParams.setPageIndex(String.valueOf(1));
            replyParams.setRefresh(true);
            CyjApi.getCommentReplies(this, comment.getCommentId() + "", replyParams, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId())
                    .subscribe(topicCommentModel -> {
                        replyModel = topicCommentModel;
                        // A null reply list is reported as "exception", which keeps the old
                        // replies and shows a toast.
                        if (replyModel.getReplyList() == null) {
                            handler.obtainMessage(1, "exception").sendToTarget();
                        } else {
                            handler.obtainMessage(1, "success").sendToTarget();
                        }
                    }, throwable -> handler.obtainMessage(1, "exception").sendToTarget());
        } else {
            listView.onRefreshComplete();
            listView.post(() -> showTopPopupWithType(CYTopic_ReplyList.this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_replylist, 2));
        }
    }

    /*好评*/
    public class GoodClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
                ToastUtil.show("当前网络不可用，请检查您的网络");
                return;
            }
            if (getReplyModel(CYTopic_ReplyList.this) != null && getReplyModel(CYTopic_ReplyList.this).getComment() != null) {
                CyjApi.goodComment(CYTopic_ReplyList.this, String.valueOf(getReplyModel(CYTopic_ReplyList.this).getComment().getInfoId()), String.valueOf(getReplyModel(CYTopic_ReplyList.this).getComment().getCommentId()), app.getCyjUser().getCyjId(), (!getReplyModel(CYTopic_ReplyList.this).getComment().getbGooded()) ? "1" : "0", String.valueOf(getReplyModel(CYTopic_ReplyList.this).getComment().getUserId()))
                        .subscribe(infoGoodResponse -> {
                            if (infoGoodResponse.getErrCode() == 0) {
                                if (getReplyModel(CYTopic_ReplyList.this).getComment().getbGooded()) {
                                    getReplyModel(CYTopic_ReplyList.this).getComment().setGoodCount(getReplyModel(CYTopic_ReplyList.this).getComment().getGoodCount() - 1);
                                    getReplyModel(CYTopic_ReplyList.this).getComment().setbGooded(false);
                                } else {
                                    getReplyModel(CYTopic_ReplyList.this).getComment().setGoodCount(getReplyModel(CYTopic_ReplyList.this).getComment().getGoodCount() + 1);
                                    getReplyModel(CYTopic_ReplyList.this).getComment().setbGooded(true);
                                }
                                getHandler(CYTopic_ReplyList.this).obtainMessage(4).sendToTarget();
                            }
                        });
            }
        }
    }

    /**
     * Any matching broadcast queues message 3 after 300 ms, which only switches the list header to
     * the refreshing state.
     */
    public class ReplyRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getHandler(CYTopic_ReplyList.this).sendEmptyMessageDelayed(3, 300);
        }
    }

    public ReplyRefreshReceiver receiver;

    @Override
    public void onDestroy() {
        //注销广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * These static accessors let anonymous and inner classes read or replace the activity's fields
     * through an explicit instance.
     */
    public static PageState getReplyParams(CYTopic_ReplyList activity) {
        return activity.replyParams;
    }

    public static InformationComment getComment2(CYTopic_ReplyList activity) {
        return activity.comment;
    }

    public static MessageHandler getHandler(CYTopic_ReplyList activity) {
        return activity.handler;
    }

    public static TopicCommentModel getReplyModel(CYTopic_ReplyList activity) {
        return activity.replyModel;
    }

    public static TextView getOneGoodView(CYTopic_ReplyList activity) {
        return activity.oneGoodView;
    }

    public static TextView getJianOneView(CYTopic_ReplyList activity) {
        return activity.jianOneView;
    }

    public static void reloadComment(CYTopic_ReplyList activity, boolean showLoading) {
        activity.loadComment(showLoading);
    }

    public static PullRefreshAndLoadMoreListView getListView(CYTopic_ReplyList activity) {
        return activity.listView;
    }

    /**
     * Stores the model and returns the stored value, so the caller can chain on the new model.
     */
    public static TopicCommentModel setReplyModel(CYTopic_ReplyList activity, TopicCommentModel model) {
        activity.replyModel = model;
        return activity.replyModel;
    }

}

/*
 * Shows one feed dynamic and its comments in a recycler list, and lets the user comment, reply,
 * like, share, report, delete and block. Adapter item 0 is treated as the dynamic itself
 * (StubBean) and later items as CommentBean, and many handlers cast by position on that basis.
 * User actions go to the presenter, which calls back through the view methods such as
 * showDynamicList, showLoadError, refreshItem and removeItem. The reply target is held in
 * replyToSelf and selectedComment, or in the notify_* extras, and is read when send is pressed.
 * Leaving by the back key, the back button or a swipe past the threshold calls saveResult, so the
 * caller gets the updated dynamic and its original list position.
 */
package com.ixraro.zzb.livehall.home.dynamic;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.topic.activity.CYTpoic_Accusation;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CyjUserBean;
import com.ixraro.zzb.cxgbean.ShareBean;
import com.ixraro.zzb.livehall.adapater.DynamicAdapter;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.livehall.home.bean.DynamicDetailBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.SwipeRefreshRecyclerView;
import com.ixraro.zzb.swipeback.SwipeBackLayout;

import java.net.URLDecoder;
import java.util.List;

import unnamed.AccountHelper;
import unnamed.ActionPopup;
import unnamed.AdapterTyped;
import unnamed.BaseObserver;
import unnamed.CyjApi;
import unnamed.DensityUtil2;
import unnamed.DialogHelper2;
import unnamed.DynamicConstants;
import unnamed.DynamicDetailPresenter;
import unnamed.DynamicDetailPresenter2;
import unnamed.GlobalState;
import unnamed.InputMethodUtil2;
import unnamed.ConfirmPopupDialog;
import unnamed.ShareHelper;
import unnamed.StatUtils;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

public class DynamicDetailActivity extends BaseMvpActivity<DynamicDetailPresenter> implements DynamicDetailContract$View, View.OnLayoutChangeListener {

    /**
     * One-based comment page counter. onLoadMore increments it before each request, and
     * showLoadError decrements it so that a failed page is asked for again.
     */
    public int page = 1;
    public View rootView;
    public Button sendButton;
    public EditText replyEdit;
    /**
     * Guards the one-time anchor scroll in showDynamicList, so later pages do not jump the list
     * back.
     */
    public boolean firstLoad = true;
    /**
     * When true, send comments on the dynamic itself (type "1"). When false, send replies to
     * selectedComment, or to the notify_* user when no comment was picked (type "2"). Only
     * showReplyInput changes it.
     */
    public boolean replyToSelf = true;
    public ActionPopup menuDialog;//评论操作 菜单列表dialog
    public ShareHelper shareHelper;
    public ConfirmPopupDialog privacyDialog;
    /**
     * The notify_* values come from the launching intent. They are used as the reply target only
     * while selectedComment is null.
     */
    public String notifyCyjId;
    public String notifyNickName;
    public String notifyDrId;

    /**
     * Holds the comment last tapped or long-pressed. The menu, the blacklist confirm (bt_Ok) and
     * send read it later, so it must be set before those run.
     */
    public DynamicDetailBean.CommentBean selectedComment;
    public SwipeRefreshRecyclerView refreshRecyclerView;
    public DynamicAdapter adapter;
    public View chatLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForView(this, 0, null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the layout listener that initData added on the decor view, so this activity
        // stops getting keyboard show and hide callbacks after it is destroyed.
        getWindow().getDecorView().removeOnLayoutChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dynamic_detail_activity;
    }

    @Override
    public boolean shouldShowTitle() {
        return false;
    }

    @Override
    public void initView() {
        titleTextView.setText("动态");

        helpIcon.setImageResource(R.drawable.more2);
        helpIcon.setVisibility(View.VISIBLE);
        // Sets the icon size from dp values, converted to pixels for the current screen.
        helpIcon.getLayoutParams().width = DensityUtil2.dip2px(hostActivity, 30.0F);
        helpIcon.getLayoutParams().height = DensityUtil2.dip2px(hostActivity, 20.0F);
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdapterTyped item = adapter.getItem(0);
                // The menu only opens once item 0 is the dynamic stub. Before data loads, the tap
                // does nothing.
                if (item instanceof CxgDynamicBean.StubBean) {
                    CxgDynamicBean.StubBean stub = (CxgDynamicBean.StubBean) item;
                    CyjUserBean currentUser = GlobalState.currentUser;
                    // The author id is numeric, so it is turned into a string for the compare. The
                    // author gets a single "删除" button, and everyone else gets "举报".
                    boolean owner = currentUser != null && currentUser.getCyjId().equals("" + stub.getCyjid());
                    new ActionPopup(hostActivity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.bt_1) {
                                if (owner) {
                                    presenter.deleteDynamic(String.valueOf(stub.getCyjid()),
                                            String.valueOf(stub.getBeanid()),
                                            String.valueOf(stub.getType()), 0);
                                } else {
                                    // The report screen gets the current user as reporter, the
                                    // dynamic's author as jid and the dynamic id as compId.
                                    Intent intent = new Intent(DynamicDetailActivity.this.activity, CYTpoic_Accusation.class);
                                    intent.putExtra("id", DynamicDetailActivity.this.app.getCurrentUser().getCyjId());
                                    intent.putExtra("jid", stub.getCyjid() + "");
                                    intent.putExtra("type", ConstantValue.hostDynamicsType);
                                    intent.putExtra("compId", stub.getBeanid() + "");
                                    startActivity(intent);
                                }
                            }
                        }
                    }, new String[]{owner ? "删除" : "举报"}, "").showAtLocation(refreshRecyclerView, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        chatLayout = findViewById(R.id.chatLl);
        rootView = findViewById(R.id.root);
        replyEdit = (EditText) findViewById(R.id.et_reply);
        // Caps reply text at 200 characters.
        replyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        replyEdit.setHint(getString(R.string.dynamic_input_hint_comment));

        findViewById(R.id.iv_face).setVisibility(View.GONE);
        sendButton = (Button) findViewById(R.id.send);
        sendButton.setBackgroundResource(R.drawable.bg_d9d9d9_corner3);
        sendButton.setOnClickListener(this);

        refreshRecyclerView = (SwipeRefreshRecyclerView) findViewById(R.id.recyclerview);
        adapter = new DynamicAdapter(hostActivity, DynamicConstants.dynamicDetailKey);
        adapter.setFullTextEnabled(false);
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setOnRefreshEnable(false);
        notifyNickName = getIntent().getStringExtra("notify_nickName");
        // The nickname extra may hold HTML, so it is turned into plain text. A missing or empty
        // value becomes "", which blocks the auto-reply below.
        notifyNickName = TextUtils.isEmpty(notifyNickName) ? "" : Html.fromHtml(notifyNickName).toString();
        notifyCyjId = getIntent().getStringExtra("notify_cyjId");
        notifyDrId = getIntent().getStringExtra("notify_drId");
        // All three notify extras are needed before the reply box opens by itself. The target
        // account's status is checked first: a ret of 69 shows the cancel_des message instead of
        // opening input.
        if (!TextUtils.isEmpty(notifyNickName) && !TextUtils.isEmpty(notifyCyjId) && !TextUtils.isEmpty(notifyDrId)) {
            CyjApi.queryCerStatus(this, "cyj_" + notifyCyjId).subscribe(new BaseObserver<AtomRetBean>(null) {
                @Override
                public void doOnNext(AtomRetBean t) {
                    if (t != null && t.getRet() == 69) {
                        ToastUtil.show(getResources().getString(R.string.cancel_des));
                    } else {
                        showReplyInput(false, "回复 " + notifyNickName, chatLayout);
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        // A tap on the root view goes to onClick, which hides the keyboard.
        rootView.setOnClickListener(this);
        refreshRecyclerView.setOnRefreshListener(new SwipeRefreshRecyclerView.OnRefreshListener2() {
            @Override
            public void onLoadMore() {
                // Pre-increment: the first load is page 1, so the first load-more asks for page 2.
                presenter.loadCommentPage(++page);
            }

            @Override
            public void onRefresh() {
                // Only resets the counter. Pull-to-refresh is turned off in initView, so this path
                // is not reached from a pull.
                page = 1;
            }
        });

        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onEdgeTouch(int state) {

            }

            @Override
            public void onScrollStateChange(int state, float p) {

            }

            @Override
            public void onScrollOverThreshold() {
                // The result is saved as soon as the swipe passes the threshold, so the caller
                // still gets the updated bean when the activity closes by swipe instead of by
                // finish.
                saveResult();
            }

            @Override
            public void onSwipedBack() {

            }
        });

        adapter.setOnRecyclerViewListener(new BaseCommonAdapter.DefaultRecyclerListener() {
            @Override
            public void onItemClick(View v, int position) {
                // For the dynamic row, stub is set and selectedComment is left as it was. For a
                // comment row, stub stays null and selectedComment is replaced. The avatar, like,
                // share and media cases read stub, while circleIv and commentLl read
                // selectedComment.
                CxgDynamicBean.StubBean stub = null;
                if (adapter.getItem(position) instanceof CxgDynamicBean.StubBean) {
                    stub = (CxgDynamicBean.StubBean) adapter.getItem(position);
                } else {
                    selectedComment = (DynamicDetailBean.CommentBean) adapter.getItem(position);
                }

                switch (v.getId()) {
                    case R.id.avatarIv: {
                        // A liveType of 1 only logs an event and does not open the home page.
                        if (1 == stub.getLiveType()) {
                            StatUtils.onEvent(activity, "DT_headroom", "大厅_头像跳主页");
                            break;
                        }
                        Intent intent = new Intent(DynamicDetailActivity.this.activity, NaturalPersonHomeActivity.class);
                        // Home pages are addressed by "cyj_" plus the numeric user id.
                        intent.putExtra("userJid", "cyj_" + stub.getCyjid());
                        NaturalPersonHomeActivity.startActivityWith(intent, activity);
                        StatUtils.onEvent(activity, "DT_headhome", "大厅_头像跳主页");
                        break;
                    }
                    case R.id.circleIv: {
                        Intent intent = new Intent(DynamicDetailActivity.this.activity, NaturalPersonHomeActivity.class);
                        intent.putExtra("userJid", "cyj_" + selectedComment.getfCyjId());
                        NaturalPersonHomeActivity.startActivityWith(intent, activity);
                        break;
                    }
                    case R.id.zanLl:
                        presenter.likeDynamic(stub, position, v);
                        break;
                    case R.id.commentLl: // 评论
                        // A commenter whose fromUserState is -1 cannot be replied to; the
                        // cancel_des toast is shown instead.
                        if (selectedComment != null && selectedComment.getFromUserState() == -1) {
                            showToast(activity.getResources().getString(R.string.cancel_des));
                            return;
                        }
                        showReplyInput(false, "回复 " + selectedComment.getfNickName(), chatLayout);
                        break;
                    case R.id.msgLl:
                        // The message button always targets the dynamic itself, so replyToSelf
                        // becomes true.
                        showReplyInput(true, getString(R.string.dynamic_input_hint_comment), chatLayout);
                        break;
                    case R.id.shareLl:
                        // ShareHelper is built only once. Its listener keeps the item 0 stub from
                        // that moment and updates that same object on later successes.
                        if (shareHelper == null) {
                            shareHelper = new ShareHelper(DynamicDetailActivity.this);
                            final CxgDynamicBean.StubBean finalStubBean = (CxgDynamicBean.StubBean) adapter.getItem(0);
                            shareHelper.setShareListener(new ShareHelper.ShareListener() {
                                @Override
                                public void onFailure() {
                                    showToast("分享失败");
                                }

                                @Override
                                public void onSuccess() {
                                    // On success it reports the share, bumps the local share count
                                    // and redraws row 0 without reloading from the server.
                                    presenter.reportShare(finalStubBean.getBeanid() + "");
                                    finalStubBean.setShareNum(finalStubBean.getShareNum() + 1);
                                    adapter.notifyItemChanged(0);
                                }

                                @Override
                                public void cancel() {
                                    showToast("分享失败");
                                }
                            });
                        }
                        try {
                            // The content text is stored URL-encoded and is decoded as UTF-8 for
                            // the share title.
                            String title = URLDecoder.decode(stub.getContentText(), "UTF-8");
                            String pageUrl = ConstantValue.isLegacyMode() ? "http://v.share-test.example/dynamic?id=" + stub.getBeanid()
                                    : "http://m.share-site.example/dynamic?id=" + stub.getBeanid();
                            String description = stub.getCxjName() + "在新天龙八部星途+发布了一条动态，快来围观！";
                            // imgs is a ";"-separated list, and only its first entry is used, as a
                            // thumbnail path, for the share picture.
                            String[] imgUrls = stub.getImgs().split(";");
                            ShareBean dynamicBean = new ShareBean();
                            dynamicBean.setPageUrl(pageUrl);
                            dynamicBean.setShareTitle(title);
                            dynamicBean.setDescription(description);
                            dynamicBean.bitmapurl = DynamicConstants.toTbPicPath(imgUrls[0]);
                            shareHelper.share(dynamicBean, findViewById(R.id.root));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.dynamicIv: {
                        // 3 为视频动态
                        if (3 == stub.getDynamicType()) {
                            // For video dynamics, imgs holds "frame;url": part 0 is the cover
                            // frame and part 1 is the video. With fewer than two parts nothing
                            // opens.
                            String[] videoUrls = stub.getImgs().split(";");
                            if (videoUrls.length > 1) {
                                Intent intent1 = new Intent(activity, VideoActivity.class);
                                intent1.putExtra("url", videoUrls[1]);
                                intent1.putExtra("frame", videoUrls[0]);
                                intent1.putExtra("position", position);
                                intent1.putExtra("bean", stub);
                                // The returned bean and position are handled in onActivityResult
                                // under the same request code.
                                startActivityForResult(intent1, DynamicConstants.typeSecondCode);
                            }
                            break;
                        }
                        //打开图片
                        Intent intent1 = new Intent(DynamicDetailActivity.this.activity, CYChat_ImgBrowser.class);
                        intent1.putExtra("imgUrl", stub.getImgs());
                        intent1.putExtra("from", "dongtai");
                        intent1.putExtra("position", position);
                        intent1.putExtra("bean", stub);
                        startActivityForResult(intent1, DynamicConstants.typeSecondCode);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public boolean onViewLongClick(View v, int position) {
                // Casts the pressed row to a comment and row 0 to the dynamic. The menu below only
                // opens for presses on commentLl.
                selectedComment = (DynamicDetailBean.CommentBean) adapter.getItem(position);
                final CxgDynamicBean.StubBean finalStubBean2 = (CxgDynamicBean.StubBean) adapter.getItem(0);
                if (v.getId() == R.id.commentLl) { // 评论
                    // owner is 1 when the current user's id matches the comment's fCyjId or its
                    // DyId. In that case the short two-button menu is shown.
                    int owner = 0;
                    CyjUserBean currentUser = GlobalState.currentUser;
                    if (currentUser != null && (currentUser.getCyjId().equals("" + selectedComment.getfCyjId())
                            || currentUser.getCyjId().equals("" + selectedComment.getDyId()))) {
                        owner = 1;
                    }
                    //1 自己评论删除，0 别人信息
                    menuDialog = new ActionPopup(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuDialog.dismiss();
                            switch (v.getId()) {
                                case R.id.bt_1: // 回复
                                    showReplyInput(false, "回复 " + selectedComment.getfNickName(), chatLayout);
                                    break;
                                case R.id.bt_2: // 删除评论
                                    //直接删除评论自己的或他人的
                                    presenter.deleteComment(selectedComment.getfCyjId() + "", String.valueOf(selectedComment.getDyId()),
                                            selectedComment.getDrId() + "", String.valueOf(selectedComment.getDrType()), position);
                                    break;
                                case R.id.bt_3: {// 拉黑用户
                                    // Asks for confirmation with a top popup. The actual toggle
                                    // happens in onClick under bt_Ok.
                                    if (presenter.isBlacklisted("" + selectedComment.getfCyjId())) {
                                        showTopPopup(DynamicDetailActivity.this, "取消拉黑", "您将继续接收该用户信息", R.id.root);
                                    } else {
                                        showTopPopup(DynamicDetailActivity.this, "拉黑用户", "您将无法接收该用户的信息", R.id.root);
                                    }
                                    break;
                                }
                                case R.id.bt_4: { // 举报
                                    Intent intent = new Intent(DynamicDetailActivity.this.activity, CYTpoic_Accusation.class);
                                    intent.putExtra("id", DynamicDetailActivity.this.app.getCurrentUser().getCyjId());
                                    intent.putExtra("jid", selectedComment.getfCyjId() + "");
                                    intent.putExtra("type", ConstantValue.dynamicCommentType);
                                    intent.putExtra("compId", selectedComment.getDrId() + "");
                                    startActivity(intent);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }, owner == 0 ? new String[]{"回复", "删除", (presenter.isBlacklisted("" + selectedComment
                            .getfCyjId()) ? "取消拉黑" : "拉黑"), "举报"} : new String[]{"回复", "删除"}, "");
                    // Delete is hidden for a non-owner who is not the dynamic's author either. So
                    // delete shows for the comment's owner, or for the dynamic's author on
                    // anyone's comment.
                    if (owner == 0 && (currentUser == null || !currentUser.getCyjId().equals("" + finalStubBean2.getCyjid()))) {
                        menuDialog.getSecondButton().setVisibility(View.GONE);
                    }
                    menuDialog.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
                return super.onViewLongClick(v, position);
            }
        });

        //软键盘弹出或收起时显示或隐藏输入栏
        getWindow().getDecorView().addOnLayoutChangeListener(this);

        //回复内容改变后控制发送按钮变色
        replyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send background turns orange when there is any text and grey when the box is
                // empty. The button itself stays enabled.
                if (s.toString().length() > 0) {
                    sendButton.setBackgroundResource(R.drawable.button_selector_orange);
                } else {
                    sendButton.setBackgroundResource(R.drawable.bg_d9d9d9_corner3);
                }
            }
        });
        // This second listener opens the home page of the comment's tCyjId. It passes the
        // presenter's account and role values along with it.
        adapter.setDynamicDetailClickListener(new BaseCommonAdapter.DefaultRecyclerListener() {
            @Override
            public void onItemClick(View v, int position) {
                DynamicDetailBean.CommentBean commentBean = (DynamicDetailBean.CommentBean)
                        DynamicDetailActivity.this.adapter.getItem(position);
                Intent intent = new Intent(activity, NaturalPersonHomeActivity.class);
                intent.putExtra("userJid", "cyj_" + commentBean.gettCyjId());
                intent.putExtra("cyAccount", presenter.getCyAccount());
                intent.putExtra("roleId", presenter.getRoleId());
                intent.putExtra("roleJid", presenter.getRoleJid());
                NaturalPersonHomeActivity.startActivityWith(intent, activity);
            }
        });
    }

    /**
     * Returns RESULT_OK with the current dynamic bean, if row 0 is one, and the position from the
     * launching extras. The caller can then update its own row. The activity is not finished here.
     */
    public final void saveResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (adapter.getItem(0) instanceof CxgDynamicBean.StubBean) {
            bundle.putSerializable("bean", (CxgDynamicBean.StubBean) adapter.getItem(0));
        }
        bundle.putInt("position", getArgs().getInt("position"));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry extras are used. A missing position defaults to 0, and the
        // returned bean replaces the list entry in place.
        if (requestCode == DynamicConstants.typeSecondCode && data != null && data.getExtras() != null) {
            CxgDynamicBean.StubBean bean = (CxgDynamicBean.StubBean) data.getSerializableExtra("bean");
            int position = data.getIntExtra("position", 0);
            if (bean != null) {
                adapter.getItemList().set(position, bean);
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_backbtn:
                InputMethodUtil2.hideSoftInput(rootView);
                saveResult();
                finish();
                break;
            case R.id.root:
                InputMethodUtil2.hideSoftInput(rootView);
                break;
            case R.id.bt_Ok: // 弹窗确定
                // The confirm for the blacklist popup needs menuDialog, which the long-press menu
                // creates. It closes both popups, then toggles the block on the "cyj_"-prefixed
                // id.
                menuDialog.dismiss();
                dismissPopup();
                presenter.toggleBlacklist("cyj_" + selectedComment.getfCyjId());
                break;
            case R.id.send:
                // Real-name verification is checked before any comment is sent.
                if (AccountHelper.needsRealNameAuth()) {
                    DialogHelper2.showRealAuthDialog(getSupportFragmentManager(), false);
                    return;
                }

                // A dynamic-level comment goes to the dynamic's author id with an empty DrId and
                // nickname. It returns in both cases, so reply handling below is skipped.
                if (replyToSelf) {// 评论动态
                    if (adapter.getItem(0) instanceof CxgDynamicBean.StubBean) {
                        presenter.sendComment(((CxgDynamicBean.StubBean) adapter.getItem(0)).getCyjid() + "",
                                "", replyEdit.getText().toString(), "1", "");
                    }
                    return;
                }

                // A reply goes to the picked comment when there is one; otherwise it falls back to
                // the notify_* target from the launching intent.
                if (selectedComment != null) {
                    if (selectedComment.getFromUserState() == -1) {
                        showToast(activity.getResources().getString(R.string.cancel_des));
                        return;
                    }
                    presenter.sendComment(selectedComment.getfCyjId() + "", selectedComment
                            .getDrId() + "", replyEdit.getText().toString(), "2", selectedComment.getfNickName());
                } else {
                    presenter.sendComment(notifyCyjId, notifyDrId, replyEdit.getText().toString(), "2", notifyNickName);
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first ACTION_DOWN of the back key (repeat count 0) saves and finishes, and that
        // event is consumed. Other back events go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                saveResult();
                finish();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // Compares the laid-out bottom with the bottom of the visible window frame to find the
        // keyboard. For example, bottom 1920 with r.bottom 1920 gives 0 <= 0, so the bar hides.
        // r.bottom 1100 gives 820 > 0, so the bar shows. A layout pass where bottom or oldBottom
        // is 0 also falls into the show branch.
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        if (bottom != 0 && oldBottom != 0 && bottom - r.bottom <= 0) {
            // 软件盘隐藏
            chatLayout.setVisibility(View.GONE);
        } else {
            // 软键盘显示
            chatLayout.setVisibility(View.VISIBLE);
            // Focus moves to the reply box so typed text lands there once the bar is shown.
            replyEdit.setFocusable(true);
            replyEdit.requestFocus();
        }
    }

    @Override
    public Bundle getArgs() {
        // Arguments are the launching intent's extras; saveResult and removeItem read "position"
        // from them.
        return getIntent().getExtras();
    }

    @Override
    public void showPrivacyDialog(View.OnClickListener onClickListener) {
        // The confirm button ("展示角色") only closes the dialog through showEmptyState. The listener
        // passed in runs on the cancel button ("不展示").
        privacyDialog = new ConfirmPopupDialog(hostActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyState();
            }
        }, "隐私设置", "发布成功后，其他用户可通过您的主页，查看您关联的所有游戏角色，请确认是否展示。", true);
        privacyDialog.setCancelText("不展示");
        privacyDialog.setBtCancelOnclick(onClickListener);
        privacyDialog.setConfirmText("展示角色");
        privacyDialog.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
    }

    @Override
    public void showEmptyState() {
        // Despite its name, this only closes the privacy dialog when one exists.
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
    }

    @Override
    public void showLoadError() {
        // Rolls back the increment made in onLoadMore, so the next load-more retries the same
        // page.
        page--;
        refreshRecyclerView.setLoadFailed();
    }

    @Override
    public void showDynamicList(List<AdapterTyped> data, int mode) {
        refreshRecyclerView.setDataWithMode(data, mode);
        // The first time the list has more than two items, and the screen was opened with the
        // anchor-point type, row 1 (the first comment) is scrolled to the top. The scroll is
        // posted so that it runs after the new data is laid out.
        if (firstLoad && data.size() > 2) {
            firstLoad = false;
            if (DynamicConstants.anchorPointTypeKey.equals(getIntent().getStringExtra(DynamicConstants.KEY_TYPE))) {
                refreshRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        ((LinearLayoutManager) refreshRecyclerView.getRecyclerView()
                                .getLayoutManager()).scrollToPositionWithOffset(1, 0);
                    }
                });
            }
        }
    }

    @Override
    public void setRefreshing(boolean loadMoreEnabled) {
        // The flag turns load-more on or off for the list.
        refreshRecyclerView.setLoadMoreEnabled(loadMoreEnabled);
    }

    @Override
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * The real-name check runs before any state changes, so a blocked call leaves replyToSelf and
     * the hint as they were. showSoftInput then raises the keyboard, and onLayoutChange reveals
     * the chat bar.
     */
    public final void showReplyInput(boolean toDynamic, String hint, View chatLayout) {
        if (AccountHelper.needsRealNameAuth()) {
            DialogHelper2.showRealAuthDialog(getSupportFragmentManager(), false);
            return;
        }
        replyToSelf = toDynamic;
        replyEdit.setHint(hint);
        InputMethodUtil2.showSoftInput(chatLayout);
    }

    @Override
    public void removeItem(int position) {
        // The position argument is not used. The result carries the position from the launching
        // extras with typeFirstCode, and the activity finishes so the caller can drop that
        // dynamic.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", getArgs().getInt("position"));
        intent.putExtras(bundle);
        setResult(DynamicConstants.typeFirstCode, intent);
        finish();
    }

    @Override
    public DynamicDetailPresenter createPresenter() {
        // Supplies DynamicDetailPresenter2, bound to the host activity, as the presenter that
        // receives every action above.
        return new DynamicDetailPresenter2(hostActivity);
    }
}

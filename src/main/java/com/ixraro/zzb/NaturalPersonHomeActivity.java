/*
 * Shows another user's profile page: a list header with avatar, names, auth label, age, zodiac and
 * IP location, and three tabs (played games and roles, a paged list of posts, a photo album) that
 * swap the list's content, plus add, block, delete-friend and report actions. initView reads the
 * target from the intent and calls loadUserInfo; the reply comes back through eventHandler to
 * handleMsgBean, whose case 27 fills the header and then clicks the posts tab, which asks the
 * presenter for page 1 and gets the rows back in showDynamicList. Work run on ThreadPools or Rx
 * reports back as numbered eventHandler messages, all handled in handleMsgBean. currentTab is
 * shared state: onClick sets it before the select method runs, and each show method checks it, so
 * a late result for a tab that is no longer shown does not replace the list. Confirmation popups
 * first store pendingAction, and the shared menuClickListener carries it out when bt_Ok is tapped.
 */
package com.ixraro.zzb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.asmack.activity.CYChat_UpdateRemark;
import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.basemodule.entity.HttpResponse;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.entity.event.comm.CyjHeadEvent;
import com.ixraro.entity.event.comm.RefreshPhotoEvent;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.topic.activity.CYTpoic_Accusation;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.bean.EmptyBean;
import com.ixraro.zzb.bean.NaturalPersonAlbumBean;
import com.ixraro.zzb.bean.NaturalPersonGameBean;
import com.ixraro.zzb.livehall.adapater.DynamicAdapter;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.livehall.home.dynamic.DynamicAnchorContract$View;
import com.ixraro.zzb.livehall.home.dynamic.DynamicDetailActivity;
import com.ixraro.zzb.livehall.home.dynamic.publich.PickerActivity;
import com.ixraro.zzb.selfview.UserInfoGame.SwipeFlingAdapterView;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.SwipeRefreshRecyclerView;
import com.ixraro.zzb.wxapi.CyjWebActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionPopup;
import unnamed.ActivityLauncher;
import unnamed.AdapterTyped;
import unnamed.AppUtils;
import unnamed.BaseDynamicPresenter;
import unnamed.ChatMessageHelper;
import unnamed.ChatMsgDao;
import unnamed.ChatterListDao;
import unnamed.CyjApi;
import unnamed.DensityUtil2;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.DynamicConstants;
import unnamed.DynamicAnchorPresenter;
import unnamed.Emitter;
import unnamed.Function;
import unnamed.GameSettings;
import unnamed.GlobalState;
import unnamed.ImageLoader2;
import unnamed.ImStorage;
import unnamed.ListUtil;
import unnamed.NetworkUtil;
import unnamed.NotifyConfig;
import unnamed.Observable;
import unnamed.PermissionRequest;
import unnamed.PermissionUtils;
import unnamed.PublishPermissionsDispatcher;
import unnamed.RxLifecycleBinder;
import unnamed.RxSchedulers;
import unnamed.StatUtils;
import unnamed.ThreadPools;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtil;
import unnamed.ContactManager;
import unnamed.XmppClient;

/**
 * Acts as the MVP view for the dynamic presenter and as the listener for header swipes, card
 * flings and album grid taps; the inherited onClick and onItemClick get only the ids this class
 * does not handle.
 */
public class NaturalPersonHomeActivity extends BaseMvpActivity<BaseDynamicPresenter>
        implements DynamicAnchorContract$View, View.OnTouchListener, SwipeFlingAdapterView.FlingListener,
        AdapterView.OnItemClickListener {


    /**
     * The list's position 0 is the header view added in initView, so adapter item indexes
     * everywhere in this class are list position minus one.
     */
    public SwipeRefreshRecyclerView listView;
    public Button gameTabBtn;
    public Button behaviorTabBtn;
    /**
     * A second set of three tab buttons found in the activity layout rather than the header; every
     * select method styles both sets the same way, so the selected tab looks the same in both.
     */
    public Button gameTabBtnTop;
    public Button behaviorTabBtnTop;
    public DynamicAdapter adapter;
    public Button imageTabBtn;
    public Button imageTabBtnTop;
    public ImageView backBtn;
    /**
     * Holds the second tab set; onScrolled shows it only once the header has scrolled far enough,
     * and the game and album tab selections hide it.
     */
    public View otherInfoLayout;
    public View titleLayout3;
    public TextView titleText2;
    public ImageView helpIcon2;
    public ImageView userHeadView;
    /**
     * Starts as the "userJid" extra and may be blank when only the name hint was passed;
     * loadUserInfo overwrites it with the jid from the server reply, and the post loading, block
     * and unblock calls all read it.
     */
    public String userJid;
    /**
     * Read from NotifyConfig in onResume and showActionMenu, and flipped on the pool thread after
     * a block or unblock succeeds; it decides which of the two confirmations bt_2 and
     * user_forbidden open.
     */
    public boolean blacklisted;
    public boolean chatForbidden;
    /**
     * Taken from the "UserFromNew" extra; it switches the add-friend source code from "6" to "5"
     * and turns a "verify" add result into a tip instead of the verify screen.
     */
    public boolean fromNewUser = false;
    public int relationFrom;
    public ActionPopup actionPopup;
    public ViewFlipper userInfoFlipper;
    public ImageView userInfoBackground;
    public TextView remarkView;
    public TextView nicknameView;
    public ImageView authIcon;
    public TextView authInfoText;
    public TextView signatureText;
    public TextView ageText;
    public TextView zodiacText;
    public TextView ipText;
    public View operateBar;
    public ImageView msgFlagIcon;
    /**
     * The remark from XmppClient.getConfig when that is not blank, otherwise the nickname; used
     * for the remark view, the remark editor, the verify screen and the delete-friend confirmation
     * text.
     */
    public String displayName;
    public View addFriendView;
    public ImageView addFriendIcon;
    public TextView addFriendText;
    public View forbiddenView;
    public TextView forbiddenLabel;
    public ImageView forbiddenIcon;
    public View publishView;
    public XmppUserBean userBean;
    /**
     * Items for the bottom ActionPopup. The friend set has three entries, and slot 1 is left empty
     * until showActionMenu writes the block or unblock label just before showing; the stranger set
     * has one entry.
     */
    public String[] menuItems;
    public String userNameHint;
    public Drawable boyIcon;
    public Drawable girlIcon;
    /**
     * Filled on the handler thread from loadRoles' results and handed by reference to gameBean
     * through setRoleList, so clearing it also empties the roles that gameBean shows.
     */
    public List<XmppRoleBean> roleList = new ArrayList<XmppRoleBean>();
    /**
     * Holds drawable resource ids from DialogHelper.getGameIconRes, not game numbers; showGameInfo
     * clears and rebuilds it each time it parses gameFlag.
     */
    public List<Integer> playedGameIds = new ArrayList<Integer>();
    /**
     * Set once updateUserInfoViews finds the user among the contacts or an add succeeds; it makes
     * the add button open a chat and makes the back button return result -1.
     */
    public Boolean friendFlag = false;
    public NaturalPersonAlbumBean albumBean;
    public NaturalPersonGameBean gameBean;
    /**
     * Once true, selectImageTab reuses albumBean (or the empty bean) instead of querying again; it
     * is set only in handleMsgBean case 66.
     */
    public boolean albumLoaded = false;
    /**
     * Once true, selectGameTab shows the cached gameBean (or the empty role bean) instead of
     * calling loadRoles again.
     */
    public boolean rolesLoaded = false;
    public ActionPopup morePopup;
    /**
     * Set just before a confirmation popup opens; the bt_Ok branch of menuClickListener reads it
     * on a pool thread to pick which action to run.
     */
    public PendingAction pendingAction;
    /**
     * Page of posts to request: reset to 1 by refresh and by selecting the posts tab, incremented
     * by load-more, and stepped back by showLoadError.
     */
    public int pageNumber = 1;
    /**
     * 0 for played games, 1 for posts, 2 for the album; starts at 1, which matches the posts tab
     * that updateUserInfo clicks.
     */
    public int currentTab = 1;


    /**
     * Raw screen coordinates from ACTION_DOWN; onTouch measures horizontal drag distance from
     * touchDownX.
     */
    public int touchDownX;
    public int touchDownY;

    /**
     * Checked in this order by checkPermissionsFrom before the picker opens; the same array is
     * handed to the recursive calls.
     */
    public static final String[] LOCATION_STORAGE_PERMISSIONS = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public void showPermissionSettingDialog() {
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_location_storage_to_setting), false);
    }

    //确认弹窗后要执行的操作
    public enum PendingAction {
        /**
         * Forbidden and unForbidden call blockUser and unblockUser, DelFriend runs
         * removeFriendData, and YesFriend opens the friend verify screen.
         */
        Forbidden, unForbidden, DelFriend, YesFriend
    }


    /**
     * Takes the month and day as four digits, "MMDD". Because both parts are zero padded,
     * comparing the strings orders them like dates, and each branch is an inclusive range.
     * Example: a birthday of 19900315 gives "0315", which is at or after "0219" and at or before
     * "0320", so the second branch wins. Dates from "1222" to "0119" match no range and reach the
     * final branch.
     */
    public final AtomRetBean getZodiacInfo(String date) {
        if (date.compareTo("0120") >= 0 && date.compareTo("0218") <= 0) {
            return new AtomRetBean(R.drawable.xing_shuiping, "水瓶座");
        } else if (date.compareTo("0219") >= 0 && date.compareTo("0320") <= 0) {
            return new AtomRetBean(R.drawable.xing_shuangyu, "双鱼座");
        } else if (date.compareTo("0321") >= 0 && date.compareTo("0419") <= 0) {
            return new AtomRetBean(R.drawable.xing_baiyang, "白羊座");
        } else if (date.compareTo("0420") >= 0 && date.compareTo("0520") <= 0) {
            return new AtomRetBean(R.drawable.xing_jinniu, "金牛座");
        } else if (date.compareTo("0521") >= 0 && date.compareTo("0621") <= 0) {
            return new AtomRetBean(R.drawable.xing_shuangzi, "双子座");
        } else if (date.compareTo("0622") >= 0 && date.compareTo("0722") <= 0) {
            return new AtomRetBean(R.drawable.xing_juxie, "巨蟹座");
        } else if (date.compareTo("0723") >= 0 && date.compareTo("0822") <= 0) {
            return new AtomRetBean(R.drawable.xing_shizi, "狮子座");
        } else if (date.compareTo("0823") >= 0 && date.compareTo("0922") <= 0) {
            return new AtomRetBean(R.drawable.xing_chunv, "处女座");
        } else if (date.compareTo("0923") >= 0 && date.compareTo("1023") <= 0) {
            return new AtomRetBean(R.drawable.xing_tiancheng, "天秤座");
        } else if (date.compareTo("1024") >= 0 && date.compareTo("1122") <= 0) {
            return new AtomRetBean(R.drawable.xing_tianxie, "天蝎座");
        } else if (date.compareTo("1123") >= 0 && date.compareTo("1221") <= 0) {
            return new AtomRetBean(R.drawable.xing_sheshou, "射手座");
        } else {
            return new AtomRetBean(R.drawable.xing_mojie, "摩羯座");
        }

    }


    @Override
    public void initView() {

        // At least one of the two extras is needed; when both are blank the screen shows a toast
        // and closes before any view is looked up.
        Intent intent = getIntent();
        userJid = intent.getStringExtra("userJid");
        userNameHint = intent.getStringExtra("userInfoCnMaster");

        if (AppUtils.isBlank(userJid) && AppUtils.isBlank(userNameHint)) {
            ToastUtil.showText("获取失败，请稍后再试");
            finish();
            return;
        }

        titleLayout3 = findViewById(R.id.layout_title);
        operateBar = findViewById(R.id.ll_btOperate);
        publishView = findViewById(R.id.publishIv);

        // Publishing logs an event and walks the permission chain; when no permission needs an
        // explanation tip, the dispatcher opens the picker right away, otherwise the tip's click
        // resumes the chain.
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatUtils.onEvent(activity, "ZY_ReleaseEntrance", "主页_发布入口");
                if (checkPermissionsFrom(0, "publish_dynamic", LOCATION_STORAGE_PERMISSIONS)) {
                    PublishPermissionsDispatcher.openPickerWithPermissionCheck(NaturalPersonHomeActivity.this);
                }
            }
        });


        backBtn = (ImageView) findViewById(R.id.bt_backbtn);

        msgFlagIcon = (ImageView) findViewById(R.id.iv_msgFlag);
        titleText2 = (TextView) findViewById(R.id.tv_titleName);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Result -1 is set only when friendFlag is true; otherwise the activity finishes
                // with whatever result was already set.
                if (friendFlag) {
                    setResult(-1);
                }

                finish();
            }
        });
        helpIcon2 = (ImageView) titleLayout3.findViewById(R.id.bt_helpbtn);
        otherInfoLayout = findViewById(R.id.ll_otherInfo2);
        gameTabBtnTop = (Button) findViewById(R.id.bt_gameInfo2);
        gameTabBtnTop.setOnClickListener(this);
        behaviorTabBtnTop = (Button) findViewById(R.id.bt_behavior2);
        behaviorTabBtnTop.setOnClickListener(this);
        imageTabBtnTop = (Button) findViewById(R.id.bt_imageInfo2);
        imageTabBtnTop.setOnClickListener(this);
        this.relationFrom = getIntent().getIntExtra("relationFromKey", 0);
        this.fromNewUser = getIntent().getBooleanExtra("UserFromNew", false);


        // setCompoundDrawables draws a drawable only inside bounds already set on it, so both
        // gender icons get a 15dp square here once and are reused for every header update.
        girlIcon = getResources().getDrawable(R.drawable.df_girl);
        girlIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_15), getResources().getDimensionPixelSize(R.dimen.dip_15));
        boyIcon = getResources().getDrawable(R.drawable.df_boy);
        boyIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_15), getResources().getDimensionPixelSize(R.dimen.dip_15));
        listView = (SwipeRefreshRecyclerView) findViewById(R.id.swipeRefreshRecyclerView);
        View headerView = View.inflate(activity, R.layout.natural_person_home_header, null);
        // initView and initData both create the adapter only if it is missing, so whichever runs
        // first creates it and the other reuses it.
        if (adapter == null) {
            adapter = new DynamicAdapter(activity, DynamicConstants.personCenterKey);
        }

        listView.setAdapter(adapter);
        // Pull-to-refresh and load-more stay off until selectBehaviorTab turns them on, so nothing
        // can ask for posts before the user's jid is known.
        listView.setEnabled(false);
        listView.setLoadMoreEnabled(false);
        // The header is added after setAdapter, which places it at list position 0 and causes the
        // minus-one offset used by onItemClick, removeItem and onActivityResult.
        listView.addHeaderView(headerView);

        userInfoFlipper = (ViewFlipper) headerView.findViewById(R.id.vf_userInfo);
        // The flipper's touch listener is this activity's onTouch, which switches between its two
        // children on a horizontal drag.
        userInfoFlipper.setOnTouchListener(this);
        userInfoBackground = (ImageView) headerView.findViewById(R.id.iv_userinfo);
        userHeadView = (ImageView) headerView.findViewById(R.id.iv_userHead);
        userHeadView.setOnClickListener(this);
        remarkView = (TextView) headerView.findViewById(R.id.tv_remark);
        nicknameView = (TextView) headerView.findViewById(R.id.tv_nickname);
        authInfoText = (TextView) headerView.findViewById(R.id.tv_accAuthInfo);
        authIcon = (ImageView) headerView.findViewById(R.id.iv_renzheng);
        signatureText = (TextView) headerView.findViewById(R.id.tv_signature);
        ageText = (TextView) headerView.findViewById(R.id.tv_age);
        zodiacText = (TextView) headerView.findViewById(R.id.tv_xingZuo);
        msgFlagIcon = (ImageView) headerView.findViewById(R.id.iv_msgFlag);
        gameTabBtn = (Button) headerView.findViewById(R.id.bt_gameInfo);
        gameTabBtn.setOnClickListener(this);
        behaviorTabBtn = (Button) headerView.findViewById(R.id.bt_behavior);
        behaviorTabBtn.setOnClickListener(this);
        imageTabBtn = (Button) headerView.findViewById(R.id.bt_imageInfo);
        imageTabBtn.setOnClickListener(this);
        ipText = (TextView) headerView.findViewById(R.id.tv_ip);

        addFriendView = findViewById(R.id.userinfo_addfriend);
        addFriendView.setOnClickListener(this);
        addFriendText = (TextView) findViewById(R.id.addfriendTv);
        addFriendIcon = (ImageView) findViewById(R.id.addfriendIv);
        forbiddenView = findViewById(R.id.user_forbidden);
        forbiddenView.setOnClickListener(this);
        forbiddenLabel = (TextView) findViewById(R.id.forbiddenTv);
        forbiddenIcon = (ImageView) findViewById(R.id.forbiddenIv);

        // The server lookup uses the jid when there is one, otherwise the name hint; either way
        // the reply reaches handleMsgBean, where a ret of 27 fills the header.
        if (AppUtils.isNotBlank(userJid)) {
            loadUserInfo(userJid, "");
        } else if (AppUtils.isNotBlank(userNameHint)) {
            loadUserInfo("", userNameHint);
        }

    }

    @Override
    public void initData() {

        if (adapter == null) {
            adapter = new DynamicAdapter(activity, DynamicConstants.personCenterKey);
        }
        // Card flings from the games view reach onCardExited here, and album grid taps reach
        // onItemClick.
        adapter.setFlingListener(this);
        adapter.setOnItemClickListener(this);
        // Load-more fetches the next page only while the posts tab is shown; refresh always
        // restarts from page 1 and calls loadDynamicPage, which itself skips when userJid is
        // blank.
        listView.setOnRefreshListener(new SwipeRefreshRecyclerView.OnRefreshListener2() {
            @Override
            public void onLoadMore() {
                if (currentTab == 1) {
                    pageNumber++;
                    loadDynamicPage();
                }
            }

            @Override
            public void onRefresh() {
                pageNumber = 1;
                loadDynamicPage();
            }
        });
        listView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the header (position 0) is visible, the title bar fades in as the header
                // scrolls up; once the header is out of view the bar is fully opaque and the
                // second tab set stays visible.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition == 0) {
                    otherInfoLayout.setVisibility(View.GONE);
                    View view = manager.findViewByPosition(0);
                    // The fade distance is header height minus title bar height minus 50dp, in
                    // integer pixels. Example: header 900px, title bar 150px, 50dp at density 3 is
                    // 150px, giving 600px; a header top of -300 gives 300*255/600 = 127, about
                    // half opaque, and a top of -600 reaches 255.
                    int alpha = Math.abs(view.getTop()) * 255 / (view.getHeight() - titleLayout3.getHeight() - DensityUtil2.dip2px(activity, 50.0F));
                    if (alpha >= 255) {
                        otherInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        otherInfoLayout.setVisibility(View.GONE);
                    }
                    // alpha can exceed 255 once the header is scrolled past the fade distance, so
                    // the background alpha is capped at 255 here.
                    titleLayout3.setBackgroundColor(Color.argb(alpha > 255 ? 255 : alpha, 255, 255, 255));
                    titleText2.setAlpha(alpha / 255f);
                } else {
                    titleLayout3.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    otherInfoLayout.setVisibility(View.VISIBLE);
                    titleText2.setAlpha(1f);
                }

            }
        });

        adapter.setOnRecyclerViewListener(new BaseCommonAdapter.DefaultRecyclerListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row positions include the header, so the bean for position 3 is adapter item 2.
                CxgDynamicBean.StubBean bean = (CxgDynamicBean.StubBean) adapter.getItem(position - 1);
                switch (view.getId()) {
                    case R.id.root:
                    case R.id.contentTv:
                        openDynamic(bean, position, false);
                        break;
                    case R.id.zanLl:
                        StatUtils.onEvent(activity, "ZY_Praise", "主页_点赞");
                        presenter.praise(bean, position, view);
                        break;
                    case R.id.msgLl:
                        StatUtils.onEvent(activity, "ZY_comment", "主页_评论");
                        openDynamic(bean, position, true);
                        break;
                    case R.id.followTv:
                        presenter.follow(bean, position, adapter.copyItems());
                        break;
                    case R.id.dynamicIv: {
                        // For dynamic type 3 only the statistics event is sent; no image browser
                        // is opened for that type.
                        if (bean.getDynamicType() == 3) {
                            StatUtils.onEvent(activity,"ZY_checkPV","主页_看图片或视频");
                            break;
                        }
                        // Request code typeSecondCode brings the possibly changed bean back;
                        // onActivityResult writes it into the item list at position minus one.
                        Intent intent = new Intent(activity, CYChat_ImgBrowser.class);
                        intent.putExtra("imgUrl", bean.getImgs());
                        intent.putExtra("from", "dongtai");
                        intent.putExtra("position", position);
                        intent.putExtra("bean", bean);
                        startActivityForResult(intent, DynamicConstants.typeSecondCode);
                    }
                    break;
                    case R.id.moreIv: {
                        StatUtils.onEvent(activity, "ZY_more", "主页_更多");
                        // getCyjid is turned into a string with + "" so it can be compared with
                        // the logged-in user's id; an equal id means the post is the viewer's own.
                        boolean isOwn = GlobalState.currentUser.getCyjId().equals(bean.getCyjid() + "");
                        // The popup has a single item labelled delete or report depending on
                        // isOwn, and bt_1 is that item; the listener dismisses the popup before
                        // acting.
                        morePopup = new ActionPopup(activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                morePopup.dismiss();
                                if (v.getId() == R.id.bt_1) {
                                    if (isOwn) {
                                        StatUtils.onEvent(activity, "ZY__moredelete", "主页_更多删除");
                                        //删除
                                        presenter.deleteDynamic(
                                                String.valueOf(bean.getCyjid()),
                                                String.valueOf(bean.getBeanid()),
                                                String.valueOf(bean.getType()),
                                                position
                                        );

                                    } else {
                                        StatUtils.onEvent(activity, "ZY_moreReport", "主页_更多举报");
                                        //举报
                                        Intent intent = new Intent(activity, CYTpoic_Accusation.class);
                                        intent.putExtra("id", app.getLoginInfo().getCyjId());
                                        intent.putExtra("jid", bean.getCyjid() + "");
                                        intent.putExtra("compId", bean.getBeanid() + "");
                                        intent.putExtra("type", ConstantValue.hostDynamicsType);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }, new String[]{isOwn ? "删除" : "举报"}, "");
                        morePopup.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
                    }
                    break;
                }
            }
        });

    }

    /**
     * 依次校验权限，需要提示时先弹出说明
     *
     * @param selectIndex
     * @param permissionModule
     * @param permissions
     * @return
     */
    private boolean checkPermissionsFrom(int selectIndex, String permissionModule, String... permissions) {
        // Walks the permissions from selectIndex. When PermissionUtils.checkPermission reports
        // that a tip is needed, the tip is shown and false is returned; the tip's click continues
        // from the next index and opens the picker if the rest pass. Example with three
        // permissions where only the second needs a tip: index 0 recurses to 1, which shows the
        // tip and returns false; the click then checks index 2, reaches 3 and returns true.
        if (selectIndex < permissions.length) {
            int nextIndex = selectIndex + 1;
            if (PermissionUtils.checkPermission(permissionModule, permissions[selectIndex])) {
                PermissionUtils.showPermissionTip(getSupportFragmentManager(), permissionModule, permissions[selectIndex], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkPermissionsFrom(nextIndex, permissionModule, permissions)) {
                            PublishPermissionsDispatcher.openPickerWithPermissionCheck(NaturalPersonHomeActivity.this);
                        }
                    }
                });
                // Returning false keeps the caller from opening the picker now; the tip's click
                // listener opens it later.
                return false;
            } else {
                return checkPermissionsFrom(nextIndex, permissionModule, permissions);
            }
        }
        // Reached after every index has passed, and right away for an empty array, so the caller
        // proceeds to the picker.
        return true;
    }

    public void showStoragePermissionSettingDialog() {
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_location_storage_to_setting), false);
    }

    /**
     * Opens the picker for at most 9 items with request code 0; a successful publish comes back
     * through the last branch of onActivityResult, which looks for the "publish_success_kry" extra
     * rather than the request code.
     */
    public void openPicker() {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra("select_mode", 101);
        intent.putExtra("max_select_count", 9);
        startActivityForResult(intent, 0);
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher gets the grant results so it can go on to openPicker or to one of the
        // dialog methods declared here.
        PublishPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Album grid positions count only the later images, so the index is offset by the size of
        // the first-three list. Example: five images, tapping grid item 1 opens index 3 + 1 = 4,
        // the fifth image.
        if (parent.getId() == R.id.list_imageInfo) {
            //相册
            openImageBrowser(albumBean.getImgUrlListThree().size() + position);
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPhotoEvent(RefreshPhotoEvent event) {
        // Before the album has been loaded, a refresh does nothing here, because the first
        // selectImageTab queries anyway.
        if (!albumLoaded) {
            return;
        }
        // 刷新相册
        Observable.just(1)
                .subscribeOn(RxSchedulers.io())
                .as(RxLifecycleBinder.bind(this))
                .subscribe(new ThrowingConsumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // The query runs on the io scheduler and is tied to this activity's
                        // lifecycle; handleMsgBean case 66 is where an album list is turned into
                        // the album tab.
                        queryAndSendStrew(userBean.getNumberId(), app.getLoginInfo().getCyjId());
                    }
                });
    }

    @NonNull
    public final EmptyBean emptyAlbumBean() {
        // The album empty state is built with icon 0, while the role empty state below carries a
        // no-data drawable.
        EmptyBean albumEmpty = new EmptyBean("TA还未创建自己的相册", 0);
        return albumEmpty;
    }

    @NonNull
    public final EmptyBean emptyRoleBean() {
        EmptyBean roleEmpty = new EmptyBean("TA还没有角色展示", R.drawable.icon_no_data);
        return roleEmpty;
    }

    public final void updateUserInfoViews() {
        // On the viewer's own profile the help icon becomes a 20dp edit button; on anyone else's
        // it opens the action menu.
        if (app.getLoginInfo().getCyjId().equals(userBean.getNumberId())) {
            helpIcon2.setBackgroundResource(R.drawable.edit_white);
            helpIcon2.getLayoutParams().width = DensityUtil2.dip2px(activity, 20.0F);
            helpIcon2.getLayoutParams().height = DensityUtil2.dip2px(activity, 20.0F);
            helpIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openEditProfile(activity);
                }
            });
        } else {
            helpIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionMenu();
                }
            });
        }


        // The auth label is shown only when isFlagSet reports index -1 on the auth value; index 3
        // appends the anchor part with a trailing separator and index 4 appends the second title.
        // A blank anchor name is first set to an empty string, so string concatenation cannot
        // print "null".
        if (ChatMessageHelper.isFlagSet(this.userBean.getAuth(), -1)) {
            String prefix = "畅游认证:";
            if (ChatMessageHelper.isFlagSet(this.userBean.getAuth(), 3)) {
                if (AppUtils.isBlank(userBean.getAuchorName())) {
                    userBean.setAuchorName("");
                }
                prefix = prefix + "畅秀阁主播 " + userBean.getAuchorName() + "、";
            }

            if (ChatMessageHelper.isFlagSet(this.userBean.getAuth(), 4)) {
                prefix = prefix + "天龙女神";
            }

            this.authInfoText.setText(prefix);
            this.authInfoText.setVisibility(View.VISIBLE);
            this.authIcon.setVisibility(View.VISIBLE);
        }

        // A non-blank id that ContactManager does not list as a friend gives the stranger state:
        // add button, one report item and no nickname line. Everything else, including a blank id,
        // gives the friend state and sets friendFlag.
        if (!TextUtils.isEmpty(userBean.getNumberId()) && !ContactManager.getInstance().isCyjFriend(userBean.getNumberId())) {
            addFriendText.setText("加好友");
            addFriendIcon.setImageResource(R.drawable.add_frend);
            menuItems = new String[]{"举报"};
            remarkView.setText(displayName);
            nicknameView.setVisibility(View.GONE);
        } else {
            friendFlag = true;
            String name = XmppClient.getConfig(userBean.getJid(), hostActivity);
            if (AppUtils.isNotBlank(name)) {
                displayName = name;
                nicknameView.setText("账号昵称：" + userBean.getNickName());
                nicknameView.setVisibility(View.VISIBLE);
            } else {
                displayName = userBean.getNickName();
                nicknameView.setVisibility(View.GONE);
            }
            remarkView.setText(displayName);
            addFriendText.setText("发消息");
            addFriendIcon.setImageResource(R.drawable.send_msg);
            // Slot 1 is left empty on purpose; showActionMenu fills it with the block or unblock
            // label before the popup is built.
            menuItems = new String[]{"设置备注", "", "举报"};
        }

        titleText2.setText(this.userBean.getNickName());

        if ("1".equals(userBean.getSex())) {
            remarkView.setCompoundDrawables(null, null, this.boyIcon, null);
        } else {
            remarkView.setCompoundDrawables(null, null, this.girlIcon, null);
        }

        remarkView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dip_10));

        //设置年龄星座
        if (AppUtils.isNotBlank(userBean.getBirthday()) &&
                userBean.getBirthday().matches("[1,2]{1}[0-9]{3}(0[1-9]|1[0-2])(0[1-9]|[1,2][0-9]|[3][0,1])")) {
            ageText.setText("年龄：" + ChatMessageHelper.getAge(userBean.getBirthday().substring(0, 4)) + "岁");

            String date = userBean.getBirthday().substring(4);
            AtomRetBean zodiacData = getZodiacInfo(date);
            Drawable drawable = getResources().getDrawable(zodiacData.getRet());
            drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_15), getResources().getDimensionPixelSize(R.dimen.dip_15));
            zodiacText.setCompoundDrawables(drawable, null, null, null);
            zodiacText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dip_10));
            zodiacText.setText(zodiacData.getMsg());

        }

        // The publish button is hidden after every header update and on every tab click.
        hidePublishButton();

        // The first four characters of userJid are dropped before the comparison with the
        // logged-in user's id; when they match, the bottom bar with the add and block buttons is
        // hidden.
        if (!GlobalState.currentUser.getCyjId().equals(userJid.substring(4))) {
            operateBar.setVisibility(View.VISIBLE);
        } else {
            // 隐藏底部操作栏
            operateBar.setVisibility(View.GONE);
        }

        String ipLocation = userBean.getIpLocation();
        // A missing, empty or whitespace-only location is replaced by a fixed fallback label
        // before the string resource prefix is added.
        if (TextUtils.isEmpty(ipLocation) || TextUtils.isEmpty(ipLocation.trim())) {
            ipLocation = "未知";
        }
        ipText.setText(getString(R.string.ip_location) + ipLocation);
    }

    /**
     * 加入删除好友菜单项，按需显示；
     * 在屏幕下方弹出操作菜单
     */
    public final void showActionMenu() {
        // Both branches rewrite menuItems[1] to match the current block state. The red
        // delete-friend item is added for contacts and for strangers whose friendFlag is set; a
        // stranger without friendFlag gets the popup with no red item.
        if (!ContactManager.getInstance().isCyjFriend(userBean.getNumberId())) {
            // 不是好友时，根据需要，显示的菜单中可能需要添加删除好友选项
            if (friendFlag) {
                blacklisted = NotifyConfig.getInstance().isBlocked(userJid);
                if (blacklisted) {
                    menuItems[1] = "取消拉黑";
                } else {
                    menuItems[1] = "拉黑";
                }
                actionPopup = new ActionPopup(hostActivity, menuClickListener, menuItems, "删除好友");
            } else {
                actionPopup = new ActionPopup(hostActivity, menuClickListener, menuItems, null);
            }
            // The popup is anchored to the root view at the bottom center, and its item clicks go
            // to menuClickListener.
            actionPopup.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            // 若已是好友，直接显示删除好友项
            blacklisted = NotifyConfig.getInstance().isBlocked(userJid);
            if (blacklisted) {
                menuItems[1] = "取消拉黑";
            } else {
                menuItems[1] = "拉黑";
            }
            actionPopup = new ActionPopup(hostActivity, menuClickListener, menuItems, "删除好友");
            actionPopup.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * Rebuilds one list of full-size URLs, first-three images first, removing "tb_pic" to undo the
     * thumbnail path set in showAlbum, then opens the browser at position in that combined list.
     * It does nothing before an album has been stored.
     */
    public final void openImageBrowser(int position) {
        if (albumBean == null) {
            return;
        }

        List<String> imgUrlList = new ArrayList<String>();
        for (int i = 0; i < albumBean.getImgUrlListThree().size(); i++) {
            imgUrlList.add(albumBean.getImgUrlListThree().get(i).replace("tb_pic", ""));
        }

        for (int i = 0; i < albumBean.getImgUrlList().size(); i++) {
            imgUrlList.add(albumBean.getImgUrlList().get(i).replace("tb_pic", ""));
        }


        Intent intent = new Intent(hostActivity, CYChat_ImgBrowser.class);
        intent.putExtra("imgUrl", imgUrlList.get(position));
        String[] imgStrs = new String[imgUrlList.size()];
        // The whole URL array goes with the starting URL, so the browser can page through every
        // album image.
        intent.putExtra("imgUrlArr", imgUrlList.toArray(imgStrs));
        intent.putExtra("from", "info");
        startActivity(intent);

    }

    /**
     * Shared by the bottom action popup and by the confirmation popups opened through
     * showTopPopup, so one switch handles both the menu item ids and the confirm button bt_Ok.
     */
    public View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_1:
                    actionPopup.dismiss();
                    // For a stranger without friendFlag the single menu item is report; in every
                    // other case bt_1 is the remark item and opens the remark editor with request
                    // code 2000.
                    if (!ContactManager.getInstance().isCyjFriend(userBean.getNumberId())) {
                        if (friendFlag) {
                            Intent intent =
                                    new Intent(NaturalPersonHomeActivity.this.hostActivity, CYChat_UpdateRemark.class);
                            intent.putExtra("jid", userJid);
                            intent.putExtra("username", displayName);
                            startActivityForResult(intent, 2000);
                        } else {
                            Intent intent = new Intent(hostActivity, CYTpoic_Accusation.class);
                            intent.putExtra("id", app.getLoginInfo().getCyjId());
                            intent.putExtra("jid", userBean.getNumberId());
                            intent.putExtra("type", ConstantValue.cyjComplainType);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent1 =
                                new Intent(NaturalPersonHomeActivity.this.hostActivity, CYChat_UpdateRemark.class);
                        intent1.putExtra("jid", userJid);
                        intent1.putExtra("username", displayName);
                        startActivityForResult(intent1, 2000);
                    }
                    break;
                // bt_2 does not block directly: it stores the pending action and opens a
                // confirmation whose OK button comes back to bt_Ok.
                case R.id.bt_2:
                    actionPopup.dismiss();
                    if (blacklisted) {
                        pendingAction = PendingAction.unForbidden;
                        showTopPopup(menuClickListener, "取消拉黑", "您将继续接收该用户信息", R.id.ll_otherInfo);
                    } else {
                        pendingAction = PendingAction.Forbidden;
                        showTopPopup(menuClickListener, "拉黑用户", "您将无法接收该用户的信息", R.id.ll_otherInfo);
                    }
                    break;
                case R.id.bt_3:
                    actionPopup.dismiss();
                    Intent intent = new Intent(hostActivity, CYTpoic_Accusation.class);
                    intent.putExtra("id", app.getLoginInfo().getCyjId());
                    intent.putExtra("jid", userBean.getNumberId());
                    intent.putExtra("type", ConstantValue.cyjComplainType);
                    startActivity(intent);

                    break;
                // Deleting a friend also goes through the confirmation, with the current
                // displayName in its text.
                case R.id.bt_red:
                    actionPopup.dismiss();
                    pendingAction = PendingAction.DelFriend;
                    showTopPopup(menuClickListener, "删除好友", "您即将与 " + displayName + " 解除好友关系", R.id.ll_otherInfo);
                    break;
                // Carries out whatever pendingAction the confirmation was opened for. Network
                // calls run on the large pool; the outcome is posted to eventHandler as message
                // 1003 for block changes or 1002 for deletion, and handleMsgBean updates the
                // views.
                case R.id.bt_Ok:
                    // 拉黑用户和删除好友
                    dismissSharePopup();
                    setDialogType(-1);
                    if (getDialogType() > -1) {
                        NetworkUtil.showNetworkDialog(hostActivity, getDialogType());
                        return;
                    }

                    // With no network a tip popup of type 2 is shown, and pendingAction is left
                    // unchanged.
                    if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
                        showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.root, 2);
                        return;
                    }

                    // Any exception thrown by these calls is reported as message 1003 "error", so
                    // a failed deletion that throws is also shown with the block failure toast.
                    ThreadPools.getLargePool().execute(new Runnable() {
                        public void run() {
                            try {
                                if (pendingAction == PendingAction.unForbidden) { // 取消拉黑
                                    boolean success = XmppClient.getInstance()
                                            .unblockUser(GlobalState.lastAccount, userJid + XmppClient.domainSuffix);
                                    if (!success) {
                                        eventHandler.obtainMessage(1003, "error").sendToTarget();
                                        return;
                                    }
                                    // Only after the server call succeeds are the local count
                                    // updated and blacklisted flipped, so a failed call leaves the
                                    // next confirmation offering the same action.
                                    NotifyConfig.getInstance().updateCount(userJid, 1);
                                    blacklisted = !blacklisted;

                                    eventHandler.obtainMessage(1003, "cancel").sendToTarget();
                                } else if (pendingAction == PendingAction.Forbidden) {
                                    boolean success = XmppClient.getInstance()
                                            .blockUser(GlobalState.lastAccount, userJid + XmppClient.domainSuffix);
                                    if (!success) {
                                        eventHandler.obtainMessage(1003, "error").sendToTarget();
                                        return;
                                    }

                                    NotifyConfig.getInstance().updateCount(userJid, 1);
                                    blacklisted = !blacklisted;

                                    eventHandler.obtainMessage(1003, "forbidden").sendToTarget();
                                } else if (pendingAction == PendingAction.DelFriend) {
                                    // removeFriendData is itself asynchronous; this thread only
                                    // starts the request.
                                    removeFriendData();
                                } else if (pendingAction == PendingAction.YesFriend) {
                                    startFriendVerify();
                                }
                            } catch (Exception e) {
                                eventHandler.obtainMessage(1003, "error").sendToTarget();
                                e.printStackTrace();
                            }
                        }
                    });

                    break;
            }
        }
    };

    /**
     * Asks the friend API with operation "2" to drop the relation between the logged-in user and
     * this user, sending a one-time value built from the user id and the login token.
     */
    public final void removeFriendData() {
        try {
            String uId = ZZBUtil.generateOtp(hostActivity, app.getLoginInfo().getUserId());
            String p_tocken = app.getLoginInfo().getToken();

            CyjApi.operateFriend(
                    this,
                    "2",
                    app.getLoginInfo().getCyjId(),
                    userBean.getNumberId(),
                    String.valueOf(0),
                    uId,
                    p_tocken
            ).subscribe(new ThrowingConsumer<HttpResponse>() {
                @Override
                public void accept(HttpResponse response1) throws Exception {
                    // Ret 0 removes the friend, the chat list entry and the messages from local
                    // storage, broadcasts "reportFriend" with AddFriend false, and posts 1002
                    // "ok", which leads to a toast, a second broadcast and finish.
                    switch (response1.getRet()) {
                        case 0:
                            ImStorage imStorage = new ImStorage(hostActivity);
                            ChatterListDao chatterListDao = new ChatterListDao(hostActivity);
                            ChatMsgDao chatMsgDao = new ChatMsgDao(hostActivity);
                            imStorage.deleteCyjFriend(userBean.getNumberId(), app.getLoginInfo().getCyjId());
                            chatterListDao.deleteChatter(userBean.getJid(), app.getLoginInfo().getCyjId());
                            chatMsgDao.deleteMessageFriends(userBean.getJid(), app.getLoginInfo().getCyjId());
                            // Each storage object is closed after its delete call, on the path
                            // where all three deletes completed.
                            imStorage.close();
                            chatterListDao.close();
                            chatMsgDao.close();
                            Intent deleteFriendIntent = new Intent();
                            deleteFriendIntent.putExtra("AddFriend", false);
                            deleteFriendIntent.setAction("reportFriend");
                            LocalBroadcastManager.getInstance(NaturalPersonHomeActivity.this).sendBroadcast(deleteFriendIntent);
                            eventHandler.obtainMessage(1002, "ok").sendToTarget();
                            break;
                        case 999:
                            // Ret 999 passes the server's message as message 13, which
                            // handleMsgBean leaves to the base class through its default branch.
                            eventHandler.obtainMessage(13, response1.getMsg()).sendToTarget();
                            break;
                        default:
                            eventHandler.obtainMessage(1002, "error").sendToTarget();
                            break;
                    }
                }
            }, new ThrowingConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    eventHandler.obtainMessage(1002, "error").sendToTarget();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the activity is finishing, since the reply can arrive after the user has
     * left.
     */
    public final void updateUserInfo() {
        if (isFinishing()) {
            return;
        }

        // The same head image is drawn twice: rounded with radius 10 as the header background and
        // circular as the avatar.
        ImageLoader2.displayRoundImage(hostActivity, userBean.getUserHead(), R.drawable.default_head_rect, userInfoBackground, 10);
        ImageLoader2.displayCircleImage(hostActivity, userBean.getUserHead(), R.drawable.default_head_rect, userHeadView);

        String name = XmppClient.getConfig(userBean.getJid(), hostActivity);
        if (AppUtils.isNotBlank(name)) {
            displayName = name;
            nicknameView.setText("账号昵称：" + userBean.getNickName());
            nicknameView.setVisibility(View.VISIBLE);
        } else {
            displayName = userBean.getNickName();
            nicknameView.setVisibility(View.GONE);
        }
        remarkView.setText(displayName);

        if ("1".equals(userBean.getSex())) {
            remarkView.setCompoundDrawables(null, null, this.boyIcon, null);
        } else {
            remarkView.setCompoundDrawables(null, null, this.girlIcon, null);
        }

        remarkView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dip_10));

        //设置年龄星座
        if (AppUtils.isNotBlank(userBean.getBirthday()) &&
                userBean.getBirthday().matches("[1,2]{1}[0-9]{3}(0[1-9]|1[0-2])(0[1-9]|[1,2][0-9]|[3][0,1])")) {
            ageText.setText("年龄：" + ChatMessageHelper.getAge(userBean.getBirthday().substring(0, 4)) + "岁");

            String date = userBean.getBirthday().substring(4);
            AtomRetBean zodiacData = getZodiacInfo(date);
            Drawable drawable = getResources().getDrawable(zodiacData.getRet());
            drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_15), getResources().getDimensionPixelSize(R.dimen.dip_15));
            zodiacText.setCompoundDrawables(drawable, null, null, null);
            zodiacText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dip_10));
            zodiacText.setText(zodiacData.getMsg());

        }

        if (ChatMessageHelper.isFlagSet(this.userBean.getAuth(), -1)) {
            String prefix = "畅游认证:";
            if (ChatMessageHelper.isFlagSet(this.userBean.getAuth(), 3)) {
                prefix = prefix + "畅秀阁主播 " + userBean.getAuchorName() + "、";
            }

            if (ChatMessageHelper.isFlagSet(this.userBean.getAuth(), 4)) {
                prefix = prefix + "天龙女神";
            } else {
                // Without the second title the last character is cut off. Example: with only flag
                // 3 set, the label ends in the separator after the anchor name, and that separator
                // is removed; with neither flag set, the colon of the prefix is removed instead.
                prefix = prefix.substring(0, prefix.length() - 1);
            }

            this.authInfoText.setText(prefix);
            this.authInfoText.setVisibility(View.VISIBLE);
            this.authIcon.setVisibility(View.VISIBLE);
        }

        String signature = AppUtils.isBlank(userBean.getDescription()) ? "" : userBean.getDescription();
        signatureText.setText("个性签名：" + signature);


        // Clicking the posts tab sets currentTab to 1 and loads page 1, so posts are fetched only
        // after the user info, and with it the server's jid, has arrived.
        behaviorTabBtn.performClick();
    }


    public final void hidePublishButton() {
        publishView.setVisibility(View.GONE);
    }


    /**
     * A blank userJid skips the request silently; the presenter's answer comes back through
     * showDynamicList or showLoadError.
     */
    public final void loadDynamicPage() {
        if (!TextUtils.isEmpty(userJid)) {
            presenter.loadDynamicList(userJid, pageNumber);
        }
    }


    /**
     * Users whose auth value has flag 6 set skip the role query and go straight to showGameInfo.
     * For everyone else, roles are fetched on the large pool and delivered as message 14, or as
     * message 28 when the fetch returns null.
     */
    public final void loadRoles() {
        if (userBean != null && !ChatMessageHelper.isFlagSet(userBean.getAuth(), 6)) {
            showLoading3();
            ThreadPools.getLargePool().execute(new Runnable() {
                @Override
                public void run() {
                    List<XmppRoleBean> rolesList = XmppClient.getInstance().fetchRelatedRoles(
                            userBean.getNumberId(),
                            GlobalState.lastAccount,
                            GameSettings.getGameId());
                    // rolesLoaded becomes true before the result is known, so a fetch that
                    // returned null is not repeated on later game-tab clicks.
                    rolesLoaded = true;

                    if (rolesList != null) {
                        final List<XmppRoleBean> roles = new ArrayList<>();
                        for (XmppRoleBean item : rolesList) {
                            // Roles with ml other than 0 get their avatar and menpai id from
                            // refreshRooms. If that lookup throws, the role is still added without
                            // them. The roles are gathered on this pool thread and handed to
                            // roleList on the main thread before message 14.
                            if (item.getMl() == 0) {
                                roles.add(item);
                            } else {
                                try {
                                    XmppRoleBean rProfile = (XmppRoleBean) XmppClient.getInstance().fetchGameRoles(hostActivity, item.getJid(), GlobalState.lastAccount, GameSettings.getGameId()).get(0);
                                    if (rProfile != null) {
                                        item.setAvatar(rProfile.getAvatar());
                                        item.setMenpaiId(rProfile.getMenpaiId());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                roles.add(item);
                            }
                        }

                        eventHandler.post(() -> { roleList.clear(); roleList.addAll(roles); });
                        eventHandler.obtainMessage(14).sendToTarget();
                    } else {
                        // The message text is blank, so case 28 shows no toast; userBean is
                        // already set, so the activity stays open and only the loading view is
                        // dismissed.
                        eventHandler.obtainMessage(28, "").sendToTarget();
                    }
                }
            });
        } else {
            // Same outcome as a loaded but empty role list: showGameInfo decides between the game
            // card and the empty state.
            rolesLoaded = true;
            showGameInfo();
        }
    }


    @Override
    public void onClick(View v) {
        // Each tab click sets currentTab before calling its select method, because
        // selectBehaviorTab returns early unless currentTab is already 1 and the show methods drop
        // results for other tabs.
        switch (v.getId()) {
            case R.id.bt_gameInfo2:
            case R.id.bt_gameInfo:
                currentTab = 0;
                hidePublishButton();
                StatUtils.onEventWithCount(hostActivity, "clickPlayedGame", "好友主页-玩过的游戏", 1);
                selectGameTab();
                break;
            case R.id.bt_behavior2:
            case R.id.bt_behavior:
                currentTab = 1;
                hidePublishButton();
                StatUtils.onEventWithCount(hostActivity, "clickSeeBehavior", "好友主页-查看动态", 1);
                StatUtils.onEvent(hostActivity, "ZY_TAG", "主页_动态标签");
                selectBehaviorTab();
                break;
            case R.id.bt_imageInfo2:
            case R.id.bt_imageInfo:
                currentTab = 2;
                hidePublishButton();
                StatUtils.onEventWithCount(hostActivity, "clickSeePhoto", "好友主页-查看相册", 1);
                selectImageTab();
                break;
            case R.id.iv_userHead:
                // Nothing opens until a user with a non-blank head URL has loaded.
                if (userBean == null || AppUtils.isBlank(userBean.getUserHead())) {
                    return;
                }
                Intent intent2 = new Intent(this, CYChat_ImgBrowser.class);
                intent2.putExtra("imgUrl", userBean.getUserHead());
                intent2.putExtra("from", "userInfo");
                startActivity(intent2);
                break;
            // The three fixed album thumbnails map to indexes 0 to 2 of the combined list that
            // openImageBrowser builds.
            case R.id.iv_image1:
                openImageBrowser(0);
                break;
            case R.id.iv_image2:
                openImageBrowser(1);
                break;
            case R.id.iv_image3:
                openImageBrowser(2);
                break;
            case R.id.user_forbidden:
                // Blocking needs a confirmation as well; the guard compares the logged-in id with
                // the loaded user's id so the viewer cannot block themselves.
                if (app.getLoginInfo().getCyjId().equals(userBean.getNumberId())) {
                    ToastUtil.showText("不能拉黑自己");
                    return;
                }

                if (blacklisted) {
                    pendingAction = PendingAction.unForbidden;
                    showTopPopup(menuClickListener, "取消拉黑", "您将继续接收该用户信息", R.id.root);
                } else {
                    pendingAction = PendingAction.Forbidden;
                    showTopPopup(menuClickListener, "拉黑用户", "您将无法接收该用户的信息", R.id.root);
                }
                break;
            case R.id.userinfo_addfriend:

                if (app.getLoginInfo().getCyjId().equals(userBean.getNumberId())) {
                    ToastUtil.showText("不能添加自己为好友");
                    return;
                }

                // For friends the button opens a chat; for others addContact is handed
                // eventHandler, and handleMsgBean case 1000 turns an add result string into UI
                // changes.
                if (friendFlag) {
                    openChat(userBean.getAuth(), userJid, displayName, false);
                } else {
                    StatUtils.onEventWithCount(hostActivity, "AddFriend15", "个人详情-加好友", 1);
                    String friendMsg = ConstantValue.getFriendAddedTip(relationFrom);

                    // The source code differs by entry path: "5" for users reached from the
                    // new-user flow, "6" otherwise. Only the first also sets pendingAction to
                    // YesFriend.
                    if (fromNewUser) {
                        pendingAction = PendingAction.YesFriend;
                        addContact(eventHandler, friendMsg, userBean, "5");
                    } else {
                        addContact(eventHandler, friendMsg, userBean, "6");
                    }
                }
                break;
            default:
                super.onClick(v);
                break;

        }
    }



    @Override
    public void onResume() {
        super.onResume();
        try {
            // Both flags are read again on every resume, so changes made while the screen was
            // paused show up. Blocking takes precedence over chat-forbidden; only the blocked
            // state changes the block button's label and icon.
            blacklisted = NotifyConfig.getInstance().isBlocked(userJid);
            chatForbidden = NotifyConfig.getInstance().isMsgForbidden(userJid);

            if (blacklisted) {
                msgFlagIcon.setVisibility(View.VISIBLE);
                msgFlagIcon.setImageResource(R.drawable.chat_icon_forbidden);
                forbiddenLabel.setText("取消拉黑");
                forbiddenIcon.setImageResource(R.drawable.aleady_black);
            } else if (chatForbidden) {
                msgFlagIcon.setVisibility(View.VISIBLE);
                msgFlagIcon.setImageResource(R.drawable.icon_msg_forbidden_grey);
            } else {
                msgFlagIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Popups are dismissed and queued eventHandler messages are removed before
        // super.onDestroy, so results already queued are not delivered to views of a destroyed
        // activity.
        if (this.loadingHelper != null) {
            this.loadingHelper.release();
        }

        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }

        if (actionPopup != null) {
            actionPopup.dismiss();
            actionPopup = null;
        }

        if (morePopup != null) {
            morePopup.dismiss();
            morePopup = null;
        }
        super.onDestroy();
    }


    /**
     * "ok" switches the page to the friend state, opens a chat with the new friend and closes this
     * screen; "verify" depends on fromNewUser; "fail" shows a toast; any other string is ignored.
     */
    public final void handleAddFriendResult(String content) {
        if ("ok".equals(content)) {
            ToastUtil.showText("好友添加成功！");
            addFriendText.setText("发消息");
            addFriendIcon.setImageResource(R.drawable.send_msg);
            setHelpIconVisible(true);
            menuItems = new String[]{"设置备注", "拉黑", "举报"};
            friendFlag = true;
            openChatWithNewFriend(userBean, false);
            finish();
        } else if ("verify".equals(content)) {
            if (fromNewUser) {
                // In the new-user flow, verification is not repeated from here; a tip tells the
                // user to add the other side themselves.
                showTopPopup(this, "提示", "好友验证失效，请主动添加对方", R.id.root);
            } else {
                startFriendVerify();
            }

        } else if ("fail".equals(content)) {
            ToastUtil.showText("添加失败，请重试");
        }
    }

    public void startFriendVerify() {
        Intent intent = new Intent(hostActivity, CYSecurity_FriendVerify.class);
        intent.putExtra("UserName", displayName);
        intent.putExtra("UserId", userBean.getJid());
        startActivity(intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A drag of more than 100 raw pixels switches the flipper. Example: down at x 500, move to
        // 380 gives dx -120, so child 1 is shown; moving to 620 gives +120 and child 0.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - touchDownX;
                int dy = (int) event.getRawY();
                if (dx > 100) {
                    userInfoFlipper.setDisplayedChild(0);
                }
                if (dx < -100) {
                    userInfoFlipper.setDisplayedChild(1);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the flipper and its parents still get
        // their normal touch handling.
        return false;
    }

    @Override
    public void onCardExited() {
        if (adapter != null) {
            adapter.resetGameCards();
        }
    }

    @Override
    public void onMinStackReached(int index) {

    }

    @Override
    public void onScroll(float index, float w) {

    }

    /**
     * Replaces the adapter data directly with the one role empty-state item.
     */
    public final void showEmptyRoles() {
        List<AdapterTyped> list = new ArrayList<>();
        list.add(emptyRoleBean());
        adapter.replaceData(list);
    }


    /**
     * Builds the games tab from gameFlag and roleList, and only while the games tab is current.
     * isFlagSet at index 0 sets the lock flag; for each index from 1 to 10 that isFlagSet reports
     * set, the icon from getGameIconRes(index + 1) is kept when it is positive, so index 3 looks
     * up game 4.
     */
    public final void showGameInfo() {
        if (currentTab != 0) {
            return;
        }
        boolean isLock = false;
        //解析给的数据gameflag值，动态添加图片；
        if (userBean != null && userBean.getGameFlag() > 0) {
            // 解析gameflag字段判断二进制位的值0,1,2,3,4,5...
            isLock = ChatMessageHelper.isFlagSet(userBean.getGameFlag(), 0);
            playedGameIds.clear();
            for (int index = 1; index < 11; index++) {
                boolean isLog = ChatMessageHelper.isFlagSet(userBean.getGameFlag(), index);
                if (isLog) {
                    int iconMipmapId = DialogHelper.getGameIconRes(index + 1);
                    if (iconMipmapId > 0) {
                        playedGameIds.add(iconMipmapId);
                    }

                }
            }
        }

        // The empty state is used only when there is no lock flag, no played-game icon and no
        // role.
        if (!isLock && playedGameIds.size() == 0 && roleList.size() == 0) {
            showEmptyRoles();
            return;
        }
        List<AdapterTyped> mdata = new ArrayList<>();
        // A new gameBean is built on each call and kept, so selectGameTab can show it again
        // without another query.
        gameBean = new NaturalPersonGameBean();
        gameBean.setPlayedGameList(playedGameIds);
        gameBean.setRoleList(roleList);
        gameBean.setTlFlag(isLock);
        mdata.add(gameBean);

        listView.setData(mdata);
    }


    /**
     * Splits the URLs into the first three, of which indexes 1 and 2 are rewritten to the
     * thumbnail folder, and the rest. Example: five URLs give a first-three list of the original
     * first URL and two thumbnail URLs, and a second list with URLs 4 and 5.
     */
    public final void showAlbum(ArrayList<String> obj) {
        List<AdapterTyped> list;
        if (ListUtil.isEmpty(obj)) {
            list = buildEmptyList();
        } else {
            //组装绘制实体类
            List<String> allList = new ArrayList<>();
            List<String> tedalbumList = new ArrayList<>();
            int length = obj.size() > 3 ? 3 : obj.size();
            for (int i = 0; i < length; i++) {
                String ob = obj.get(i);
                if (i == 0) {
                    allList.add(ob);
                } else {
                    // Only the path segment "/cyjResource/" is rewritten; a URL without it is kept
                    // as is.
                    allList.add(ob.replace("/cyjResource/", "/cyjResource/tb_pic/"));
                }
            }

            for (int j = length; j < obj.size(); j++) {
                tedalbumList.add(obj.get(j));
            }
            list = new ArrayList<>();
            albumBean = new NaturalPersonAlbumBean();
            albumBean.setImgUrlListThree(allList);
            albumBean.setImgUrlList(tedalbumList);
            list.add(albumBean);
        }

        // albumBean is stored even when the album tab is no longer shown, and the tab uses it
        // later because case 66 already set albumLoaded.
        if (currentTab != 2) {
            return;
        }
        // setRefreshing here only turns load-more off; the album tab does not page.
        setRefreshing(false);
        listView.setData(list);
    }


    public final List<AdapterTyped> buildEmptyList() {
        List<AdapterTyped> list = new ArrayList<>();
        EmptyBean empty;
        empty = emptyAlbumBean();
        list.add(empty);

        // Clearing albumBean makes openImageBrowser return early and selectImageTab show the empty
        // album.
        albumBean = null;
        return list;
    }

    /**
     * The guard relies on onClick having set currentTab to 1 first; the method restyles both tab
     * sets and reloads page 1, enabling refresh and load-more.
     */
    public final void selectBehaviorTab() {
        if (currentTab != 1) {
            return;
        }
        listView.setLoadMoreEnabled(true);
        listView.setEnabled(true);
        gameTabBtn.setBackgroundResource(R.drawable.info_tab_bg1);
        gameTabBtn.setTextColor(getResources().getColor(R.color.note_color));
        behaviorTabBtn.setBackgroundResource(R.drawable.info_tab_bg2);
        behaviorTabBtn.setTextColor(getResources().getColor(R.color.new_color_orange));
        imageTabBtn.setBackgroundResource(R.drawable.info_tab_bg1);
        imageTabBtn.setTextColor(getResources().getColor(R.color.note_color));

        gameTabBtnTop.setBackgroundResource(R.drawable.info_tab_bg1);
        gameTabBtnTop.setTextColor(getResources().getColor(R.color.note_color));
        behaviorTabBtnTop.setBackgroundResource(R.drawable.info_tab_bg2);
        behaviorTabBtnTop.setTextColor(getResources().getColor(R.color.new_color_orange));
        imageTabBtnTop.setBackgroundResource(R.drawable.info_tab_bg1);
        imageTabBtnTop.setTextColor(getResources().getColor(R.color.note_color));

        pageNumber = 1;
        loadDynamicPage();
    }

    public final void selectGameTab() {
        gameTabBtn.setBackgroundResource(R.drawable.info_tab_bg2);
        gameTabBtn.setTextColor(getResources().getColor(R.color.new_color_orange));
        behaviorTabBtn.setBackgroundResource(R.drawable.info_tab_bg1);
        behaviorTabBtn.setTextColor(getResources().getColor(R.color.note_color));
        imageTabBtn.setBackgroundResource(R.drawable.info_tab_bg1);
        imageTabBtn.setTextColor(getResources().getColor(R.color.note_color));

        gameTabBtnTop.setBackgroundResource(R.drawable.info_tab_bg2);
        gameTabBtnTop.setTextColor(getResources().getColor(R.color.new_color_orange));
        behaviorTabBtnTop.setBackgroundResource(R.drawable.info_tab_bg1);
        behaviorTabBtnTop.setTextColor(getResources().getColor(R.color.note_color));
        imageTabBtnTop.setBackgroundResource(R.drawable.info_tab_bg1);
        imageTabBtnTop.setTextColor(getResources().getColor(R.color.note_color));
        // The second tab set is hidden on this tab, and refresh and load-more are turned off,
        // since the games card does not page.
        otherInfoLayout.setVisibility(View.GONE);
        listView.setLoadMoreEnabled(false);
        listView.setEnabled(false);

        // With roles already loaded the cached card or empty item is shown and the list is
        // scrolled to the top; otherwise loadRoles fetches and ends in showGameInfo.
        if (rolesLoaded) {
            List<AdapterTyped> list = new ArrayList<>();
            if (gameBean != null) {
                list.add(gameBean);
            } else {
                list.add(emptyRoleBean());
            }

            listView.setData(list);
            listView.getRecyclerView().scrollToPosition(0);
        } else {
            loadRoles();
        }

    }

    public final void selectImageTab() {
        gameTabBtn.setBackgroundResource(R.drawable.info_tab_bg1);
        gameTabBtn.setTextColor(getResources().getColor(R.color.note_color));
        behaviorTabBtn.setBackgroundResource(R.drawable.info_tab_bg1);
        behaviorTabBtn.setTextColor(getResources().getColor(R.color.note_color));
        imageTabBtn.setBackgroundResource(R.drawable.info_tab_bg2);
        imageTabBtn.setTextColor(getResources().getColor(R.color.new_color_orange));
        gameTabBtnTop.setBackgroundResource(R.drawable.info_tab_bg1);
        gameTabBtnTop.setTextColor(getResources().getColor(R.color.note_color));
        behaviorTabBtnTop.setBackgroundResource(R.drawable.info_tab_bg1);
        behaviorTabBtnTop.setTextColor(getResources().getColor(R.color.note_color));
        imageTabBtnTop.setBackgroundResource(R.drawable.info_tab_bg2);
        imageTabBtnTop.setTextColor(getResources().getColor(R.color.new_color_orange));
        otherInfoLayout.setVisibility(View.GONE);

        listView.setLoadMoreEnabled(false);
        listView.setEnabled(false);

        // A loaded album is shown from the cache, with the empty item when albumBean was cleared
        // by buildEmptyList.
        if (albumLoaded) {
            List<AdapterTyped> list = new ArrayList<>();
            if (albumBean != null) {
                list.add(albumBean);
            } else {
                list.add(emptyAlbumBean());
            }
            listView.setData(list);
            listView.getRecyclerView().scrollToPosition(0);
        } else {
            // 未查询过，此时需要查询
            if (userBean == null) {
                return;
            }
            // userBean is null until loadUserInfo succeeds; then the tap only restyles the tabs,
            // and albumLoaded stays false so a later tap queries again.
            showLoading3();

            ThreadPools.getLargePool().execute(new Runnable() {
                @Override
                public void run() {
                    queryAndSendStrew(userBean.getNumberId(), app.getLoginInfo().getCyjId());
                }
            });
        }

    }


    @Override
    public void showLoadError() {
        // When page 1 fails the counter drops to 0, so the next load-more, which increments first,
        // asks for page 1 again. A later page that fails steps back too and the footer offers a
        // retry, so the next load-more asks for the failed page again.
        if (pageNumber == 1) {
            pageNumber--;
            listView.setLoadFailed();
        } else {
            pageNumber--;
            listView.setLoadFailed();
            listView.setRefreshing(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key; unlike the title bar's back button, it always returns result
        // -1, whatever friendFlag says.
        if (keyCode == 4) {
            // 放弃BaseActivity的处理
            setResult(-1);
            finish();
            // The key is reported as not handled after finish, and the base class never sees it.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.natural_person_home_activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 修改头像的结果
        if (requestCode == 10) {
            // Request 10 redraws the avatar, background, name, auth icon and gender icon from the
            // logged-in user's info, and posts CyjHeadEvent so other screens refresh the head too.
            ImageLoader2.displayCircleImage(activity, app.getUserInfo().getUserHead(), R.drawable.default_head, userHeadView);
            ImageLoader2.displayRoundImage(hostActivity, app.getUserInfo().getUserHead(), R.drawable.default_head_rect, userInfoBackground, 10);
            // 发布通知进行头像刷新
            EventBus.getDefault().post(new CyjHeadEvent());

            // A blank nickname shows the default label and leaves the auth and gender icons as
            // they were.
            if (AppUtils.isBlank(app.getUserInfo().getNickName())) {
                remarkView.setText(getResources().getString(R.string.acc_defult));
            } else {
                remarkView.setText(app.getUserInfo().getNickName());
                if (ChatMessageHelper.isFlagSet(app.getUserInfo().getAuth(), -1)) {
                    authIcon.setVisibility(View.VISIBLE);
                } else {
                    authIcon.setVisibility(View.GONE);
                }
                if ("1".equals(app.getUserInfo().getSex())) {
                    remarkView.setCompoundDrawables(null, null, boyIcon, null);
                } else {
                    remarkView.setCompoundDrawables(null, null, girlIcon, null);
                }
            }
        } else if (data == null || resultCode != -1) {

            // Results that are not OK, or that carry no data, are used only for the image browser
            // request: with data, its returned bean replaces the row. Example: a bean returned for
            // position 4 is stored at item index 3 and list row 4 is redrawn.
            if (requestCode == DynamicConstants.typeSecondCode && data != null && data.getExtras() != null) {
                CxgDynamicBean.StubBean bean = (CxgDynamicBean.StubBean) data.getSerializableExtra("bean");
                int pos = data.getIntExtra("position", 0);
                if (bean != null) {
                    adapter.getItemList().set(pos - 1, bean);
                    adapter.notifyItemChanged(pos);
                }
            } else {
                return;
            }
        } else {
            // An OK result with data is taken as a publish result; without the
            // "publish_success_kry" bean, or with a tab other than posts showing, nothing changes.
            CxgDynamicBean.StubBean bean = (CxgDynamicBean.StubBean) data.getSerializableExtra("publish_success_kry");
            if (bean == null) {
                return;
            }

            if (currentTab != 1) {
                return;
            }
            // When the list holds only one item of adapter type 21, that item is replaced by the
            // new post instead of having the post inserted above it.
            if (adapter.getItemList().size() == 1 && ((AdapterTyped) adapter.getItemList().get(0)).getAdapterType() == 21) {
                adapter.getItemList().clear();
                adapter.getItemList().add(bean);
                adapter.notifyDataSetChanged();
            } else {
                adapter.insertTop(bean);
                // The scroll is posted to the list so it runs after the insert has been laid out,
                // leaving the new post at the very top.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager m = (LinearLayoutManager) listView.getRecyclerView().getLayoutManager();
                        m.scrollToPositionWithOffset(0, 0);
                    }
                });
            }
            return;
        }


    }

    @Override
    public Bundle getArgs() {
        return getIntent().getExtras();
    }

    @Override
    public BaseDynamicPresenter createPresenter() {
        // DynamicAnchorPresenter is created here, and the presenter calls back into
        // showDynamicList, refreshItem, removeItem and showLoadError.
        return new DynamicAnchorPresenter(activity);
    }

    /**
     * On success the reply's user becomes userBean, userJid takes its jid, and displayName is the
     * stored remark or else the nickname. The reply's ret code is then sent as the message id, so
     * a ret of 27 reaches the header-filling case in handleMsgBean.
     */
    public final void loadUserInfo(String jid, String cnMaster) {
        CyjApi.queryUserInfo(this, jid, "1", cnMaster).subscribe(bean -> {
            if (bean.getStrewObj() != null) {
                userBean = (XmppUserBean) bean.getStrewObj();
                userJid = userBean.getJid();
                displayName = XmppClient.getConfig(userBean.getJid(), hostActivity);
                if (AppUtils.isBlank(displayName)) {
                    displayName = userBean.getNickName();
                }
                // The contact cache entry is keyed by the jid argument, which is empty when the
                // lookup was by name hint.
                ContactManager.getInstance().updateEntry(jid, displayName, userBean.getUserHead(), userBean.getAuth(), "");
                eventHandler.obtainMessage(bean.getRet()).sendToTarget();
            } else if (bean.getRet() == 69) {
                // Ret 69 without a user shows the cancel description; other failures, and request
                // errors, show a generic retry text. Both go to case 28, which closes the screen
                // because userBean is still null.
                eventHandler.obtainMessage(28, activity.getString(R.string.cancel_des)).sendToTarget();
            } else {
                eventHandler.obtainMessage(28, "查询失败，请稍候再试").sendToTarget();
            }
        }, throwable -> eventHandler.obtainMessage(28, "查询失败，请稍候再试").sendToTarget());
    }


    /**
     * A page that arrives after the user has left the posts tab is dropped, so it cannot overwrite
     * the games or album content.
     */
    @Override
    public void showDynamicList(List<AdapterTyped> datas, int pageSize) {
        if (currentTab != 1) {
            return;
        }

        listView.setDataWithMode(datas, pageSize);
    }


    @Override
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void removeItem(final int position) {
        // The presenter reports list positions, so the item index is one less, while the removal
        // notice uses the list position that includes the header.
        adapter.getItemList().remove(position - 1);
        adapter.notifyItemRemoved(position);
    }


    @Override
    public void setRefreshing(boolean b) {
        // Whatever the argument, this only turns load-more off.
        listView.setLoadMoreEnabled(false);
    }

    /**
     * Only posts with status 1 open; of those, only adapter type 19 starts the detail screen, with
     * request code 0, and needComment adds the flag that asks it to open at the comments.
     */
    public final void openDynamic(CxgDynamicBean.StubBean item, int position, boolean needComment) {
        StatUtils.onEvent(activity, "ZY_Alldetails", "主页_全部跳详情");
        if (1 != item.getStatus()) {
            return;
        }
        switch (item.getAdapterType()) {
            case 19:
                Intent intent = new Intent(activity, DynamicDetailActivity.class);
                intent.putExtra("id", item.getBeanid());
                intent.putExtra("roleId", 0);
                intent.putExtra("position", position);
                if (needComment) {
                    intent.putExtra(DynamicConstants.typeKey, DynamicConstants.typeFirstCode);
                }
                intent.putExtra(DynamicConstants.fromKey, DynamicConstants.personCenterKey);
                startActivityForResult(intent, 0);
                break;
        }
    }

    public void showPermissionDialog(PermissionRequest request) {
        DialogUtils.showProceedDialog(this, request, getResources().getString(R.string.permission_location_storage));
    }

    /**
     * Activity中的跳转封装
     * @param intent 含有跳转请求的intent
     * @param context Activity的实例
     */
    public static void startActivityWith(Intent intent,Context context){
        context.startActivity(intent);

    }

    @Override
    public void handleMsgBean(AtomMsgIDBean msg, int what) {
        // Every message first dismisses the loading view, including those with no other effect
        // such as 67 and 69.
        dismissLoading();
        switch (what) {
            // Message -1 shows the role empty state, and only while the games tab is current.
            case -1:
                if (currentTab == 0) {
                    showEmptyRoles();
                }
                break;
            // "cancel" and "forbidden" come from the block and unblock paths in menuClickListener,
            // and anything else is a failure. After unblocking, the icon falls back to the
            // chat-forbidden state if that flag is still set.
            case 1003:
                if ("cancel".equals(msg.getMsg())) {
                    chatForbidden = NotifyConfig.getInstance().isMsgForbidden(userJid);
                    if (chatForbidden) {
                        msgFlagIcon.setVisibility(View.VISIBLE);
                        msgFlagIcon.setImageResource(R.drawable.icon_msg_forbidden_grey);
                    } else {
                        msgFlagIcon.setVisibility(View.GONE);
                    }

                    ToastUtil.showRes(R.string.chat_manage_unforbidden);
                    forbiddenLabel.setText("拉黑");
                    forbiddenIcon.setImageResource(R.drawable.pull_black);

                } else if ("forbidden".equals(msg.getMsg())) {
                    msgFlagIcon.setVisibility(View.VISIBLE);
                    msgFlagIcon.setImageResource(R.drawable.chat_icon_forbidden);
                    ToastUtil.showRes(R.string.chat_manage_forbidden);

                    forbiddenLabel.setText("取消拉黑");
                    forbiddenIcon.setImageResource(R.drawable.aleady_black);

                } else {
                    ToastUtil.showText("操作失败，请重试");
                }
                break;
            // On "ok" the deletion is broadcast with this user's jid and the screen closes.
            case 1002:
                if ("ok".equals(msg.getMsg())) {
                    ToastUtil.showText("好友删除成功！");
                    Intent cancelIntent = new Intent();
                    cancelIntent.setAction("com.ixraro.asmack.delFriend.fromInfo");
                    cancelIntent.putExtra("jid", userJid);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(cancelIntent);
                    finish();
                } else {
                    ToastUtil.showText("好友删除失败，请重试");
                }
                break;
            case 14:
                showGameInfo();
                break;
            // updateUserInfoViews sets the buttons, menus and friend state first; updateUserInfo
            // then draws the images and ends by clicking the posts tab.
            case 27:
                updateUserInfoViews();
                updateUserInfo();
                break;
            // The toast shows only for non-blank text; the screen closes when no user has been
            // loaded, and stays otherwise.
            case 28:
                if (AppUtils.isNotBlank(msg.getMsg())) {
                    ToastUtil.showText(msg.getMsg());
                }
                if (userBean == null) {
                    finish();
                    return;
                }
                break;
            // The logout and data clearing run on the pool while the restart dialog is shown on
            // this thread.
            case 50:
                ThreadPools.getLargePool().execute(new Runnable() {
                    @Override
                    public void run() {
                        loadingHelper.logoutAndClear();
                    }
                });
                loadingHelper.showRestartDialog();
                break;
            case 1000:
                String content = msg.getMsg();
                handleAddFriendResult(content);
                break;
            // The message object carries the album URL list, which showAlbum splits and caches.
            case 66:
                // 相册数据已处理
                albumLoaded = true;
                showAlbum((ArrayList<String>) msg.getStrewObj());
                break;
            case 67:
            case 69:
                break;
            // Opens the web page for the comment id carried in the message text.
            case 68:
                Intent intent = new Intent(hostActivity, CyjWebActivity.class);
                intent.putExtra("from", "fromUserLog");
                intent.putExtra("commentId", msg.getMsg());
                startActivity(intent);
                break;
            // Validates the token on the io scheduler, then reloads whatever the current tab
            // shows; the chain is tied to the activity lifecycle.
            case 93:
                showLoading3();
                Observable.just(1)
                        .subscribeOn(RxSchedulers.io())
                        .flatMap((new Function<Integer, Emitter<AtomRetBean>>() {
                            @Override
                            public Emitter<AtomRetBean> apply(Integer integer) {
                                return CyjApi.validateTokenResult();
                            }
                        }))
                        .flatMap((new Function<Object, Emitter<AtomRetBean>>() {
                            @Override
                            public Emitter<AtomRetBean> apply(Object o) {
                                AtomRetBean atomRetBean = (AtomRetBean) o;
                                // Ret 50 or 65 is forwarded to this handler as its own message (50
                                // logs out) and the chain is aborted with an exception, which the
                                // error consumer below turns into dismissing the loading view.
                                if (atomRetBean.getRet() == 50 || atomRetBean.getRet() == 65) {
                                    eventHandler.obtainMessage(atomRetBean.getRet(), atomRetBean.getMsg()).sendToTarget();
                                    throw new IllegalStateException(NaturalPersonHomeActivity.this + " validateToken fail");
                                }

                                // The reload is chosen by currentTab at the time the token check
                                // returns, not at the time message 93 arrived.
                                if (currentTab == 2) {
                                    queryAndSendStrew(userBean.getNumberId(), app.getLoginInfo().getCyjId());
                                } else if (currentTab == 0) {
                                    loadRoles();
                                } else if (currentTab == 1) {
                                    loadDynamicPage();
                                }

                                return Observable.just(atomRetBean);
                            }
                        }))
                        .as(RxLifecycleBinder.bind(this))
                        .subscribe(new ThrowingConsumer<AtomRetBean>() {
                            @Override
                            public void accept(AtomRetBean atomMsgIDBean) throws Exception {
                            }
                        }, new ThrowingConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any failure in the chain, including the deliberate abort above,
                                // dismisses the loading view that case 93 showed.
                                dismissLoading();
                            }
                        });
                break;
            default:
                super.handleMsgBean(msg, what);
        }
    }

}

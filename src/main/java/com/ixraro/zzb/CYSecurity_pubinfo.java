/*
 * Shows a public account's profile and lets the user follow it, unfollow it, enter it or toggle
 * its do-not-disturb setting. loadAccount takes the account from PublicAccountDao by the pubId
 * extra, or fetches it through CyjApi and saves it. bindAccountFields then copies the account's
 * fields into this activity's fields, and updateViews draws them. refreshStates and the
 * do-not-disturb toggle make their XMPP calls on thread pools, write results to the store and the
 * shared pubAccount bean, and report back through PubInfoHandler, so view changes happen on the
 * handler's thread. initViews must run before loadAccount because the local path draws the views
 * at once.
 */
package com.ixraro.zzb;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.activity.CYChat_Chat;
import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.asmack.bean.XmppPublicAccountBean;

import java.lang.ref.WeakReference;

import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.ChatMessageHelper;
import unnamed.ChatterListDao;
import unnamed.CyjApi;
import unnamed.DateUtils;
import unnamed.GlobalState;
import unnamed.NetworkUtil;
import unnamed.NotifyConfig;
import unnamed.PublicAccountDao;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;

// 公众号资料页
public class CYSecurity_pubinfo extends BaseActivity {

    /**
     * Copies of the account's fields made by bindAccountFields; subState is later overwritten by
     * updateButtons and onActivityResult, and the button rules read these copies rather than the
     * bean.
     */
    public String name,jid,subState,flag,property,level, pubId;
    /**
     * True when do-not-disturb is on for jid; first read from NotifyConfig, then flipped by the
     * toggle runnable, and used by updateButtons only when the account's disturbstate is blank.
     */
    public boolean noDisturb;
    /**
     * Set from the pubNews extra; when true, entering an information account just finishes this
     * screen instead of opening another news page.
     */
    public Boolean pubNews;

    public Button cancelBt, focusBt;
    public TextView nameText, functionText, favGamesText;
    public ImageView headImage, noDisturbImage;
    public RelativeLayout noDisturbLayout;
    public ProgressBar noDisturbProgress;

    /**
     * Stays null until loadAccount finds or fetches the account; the head-image click checks for
     * that.
     */
    public XmppPublicAccountBean pubAccount;
    public PublicAccountDao store;
    public AsyncTask<Void, Void, XmppPublicAccountBean> loadTask;
    public PubInfoHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.layout_pubaccountinfo;
        pageName = "公众号界面";
        name = getIntent().getStringExtra("name");
        pubNews = getIntent().getBooleanExtra("pubNews", false);
        pubId = getIntent().getStringExtra("pubId");
        super.onCreate(savedInstanceState);
        // Falls back to a generic title when the name extra is blank or missing.
        if (!AppUtils.isBlank(name))
            setTitle2(name);
        else
            setTitle2("公众账号");

        // The handler must exist before loadAccount, since refreshStates may post to it from a
        // pool thread.
        handler = new PubInfoHandler(this);

        // Views are looked up before loading so the synchronous store path can fill them straight
        // away.
        initViews();

        loadAccount();
    }

    /**
     * Uses the stored copy when present; otherwise pubId must be non-blank and start with "pub_",
     * and the prefix is stripped for the request, so "pub_42" asks for "42". Any other pubId, or a
     * reply whose id is null, closes the screen.
     */
    public void loadAccount() {
        store = new PublicAccountDao(hostActivity);
        pubAccount = store.findById(pubId);
        if (pubAccount == null) {
            if (!AppUtils.isNotBlank(pubId) || !pubId.startsWith("pub_")) {
                CYSecurity_pubinfo.this.finish();
                return;
            }
            // The last callback shows a loading indicator when the request starts, the error and
            // completion callbacks both dismiss it, and the first one receives the account.
            CyjApi.getXmppPublicAccount(this, pubId.substring("pub_".length()))
                    .subscribe(account -> {
                        if (account.getId() == null) {
                            CYSecurity_pubinfo.this.finish();
                            return;
                        }

                        pubAccount = account;
                        // The fetched account is saved so the next visit takes the local path.
                        store.save(account);

                        // 更新公众号
                        try {
                            // States are refreshed from the server when either one is blank, or
                            // when DateUtils.isTimedOut reports that the per-jid time read under
                            // IM_RefreshPubAccountDetail_Time has passed the 24 * 60 limit.
                            // refreshStates only queues work, so the views below are first drawn
                            // with the current bean values and redrawn when MSG_REFRESH_PUB
                            // arrives.
                            if (AppUtils.isBlank(pubAccount.getSubstate()) || AppUtils.isBlank(pubAccount.getDisturbstate())) {
                                refreshStates();
                            } else {
                                long time = ChatMessageHelper.getLongPref(hostActivity, "IM_RefreshPubAccountDetail_Time" + pubAccount.getJid());
                                long currentTime = System.currentTimeMillis();
                                if (DateUtils.isTimedOut(time, currentTime, 24 * 60))
                                    refreshStates();
                            }
                        } catch (Exception e) {
                            // A failure here is only logged, so the views still get bound and
                            // drawn.
                            e.printStackTrace();
                        }
                        bindAccountFields();
                        updateViews();
                    }, ee -> {
                        dismissLoading();
                    }, () -> {
                        dismissLoading();
                    }, d -> {
                        showLoading3();
                    });
        } else {
            // 更新公众号
            try {
                // Same freshness check as on the fetched path.
                if (AppUtils.isBlank(pubAccount.getSubstate()) || AppUtils.isBlank(pubAccount.getDisturbstate())) {
                    refreshStates();
                } else {
                    long time = ChatMessageHelper.getLongPref(hostActivity, "IM_RefreshPubAccountDetail_Time" + pubAccount.getJid());
                    long currentTime = System.currentTimeMillis();
                    if (DateUtils.isTimedOut(time, currentTime, 24 * 60))
                        refreshStates();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bindAccountFields();
            updateViews();
        }
    }

    /**
     * Runs on the large pool and asks XmppClient for a state string shaped
     * "substate#disturbstate". For example, "1#0" stores substate "1" and disturbstate "0" in both
     * the store and the bean, then posts MSG_REFRESH_PUB so updateButtons runs on the handler's
     * thread. A null reply, or one with fewer than two parts, changes nothing.
     */
    public final void refreshStates() {
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                // 最新的disturbstate，subState
                XmppClient client = XmppClient.getInstance();
                String state = client.getPublicAccountState(hostActivity, getPubId(CYSecurity_pubinfo.this), GlobalState.lastAccount);
                if (state == null) return;
                String[] stateAr = state.split("#");
                if (stateAr.length < 2) return;
                getStore(CYSecurity_pubinfo.this).updateSubstate(stateAr[0], getPubAccount(CYSecurity_pubinfo.this).getJid());
                getStore(CYSecurity_pubinfo.this).updateDisturbstate(stateAr[1], getPubAccount(CYSecurity_pubinfo.this).getJid());
                // 给pubAccount赋新值，方便使用
                getPubAccount(CYSecurity_pubinfo.this).setSubstate(stateAr[0]);
                getPubAccount(CYSecurity_pubinfo.this).setDisturbstate(stateAr[1]);
                getHandler(CYSecurity_pubinfo.this).sendEmptyMessage(PubInfoHandler.MSG_REFRESH_PUB);
            }
        });
    }

    /**
     * Must run after pubAccount is set; it also publishes jid as GlobalState.currentRoomJid and
     * reads the local do-not-disturb flag from NotifyConfig.
     */
    public void bindAccountFields() {
        subState = pubAccount.getSubstate();
        flag = pubAccount.getFlag();
        jid = pubAccount.getJid();
        property = pubAccount.getProperty();
        level = pubAccount.getLevel();
        GlobalState.currentRoomJid = jid;
        noDisturb = NotifyConfig.getInstance().hasTopFlag(jid);
    }

    /**
     * Registers this activity as the click listener for the head image, both buttons and the
     * do-not-disturb row; onClick dispatches on view id.
     */
    public void initViews() {
        nameText = findTextView(R.id.tv_pub_name);
        functionText = findTextView(R.id.tv_function_text);
        favGamesText = findTextView(R.id.tv_userinfo_favgames);
        headImage = findImageView(R.id.iv_pub_userHead);
        noDisturbImage = findImageView(R.id.iv_pub_noDisturb);

        cancelBt = (Button) findViewById(R.id.pubaccount_cancel);
        focusBt = (Button) findViewById(R.id.pubaccount_fouce);
        noDisturbProgress = (ProgressBar) findViewById(R.id.pb_pub_noDisturb);
        noDisturbLayout = (RelativeLayout) findViewById(R.id.rl_pub_noDisturb);

        headImage.setOnClickListener(this);
        cancelBt.setOnClickListener(this);
        focusBt.setOnClickListener(this);
        noDisturbLayout.setOnClickListener(this);
    }


    /**
     * Draws name, head image, description and main body; a mark sized by the dip_15 dimension is
     * added at the name's end only when auth is "1".
     */
    public final void updateViews() {

        nameText.setText(name);
        showStatusIconWithFlag(pubAccount.getUserHead(), R.drawable.default_head, headImage, 6);
        if ("1".equals(pubAccount.getAuth())) {
            Drawable drawable = getResources().getDrawable(R.drawable.chat_icon_pubacc);
            drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_15), getResources().getDimensionPixelSize(R.dimen.dip_15));
            nameText.setCompoundDrawables(null, null, drawable, null);
        }
        functionText.setText(pubAccount.getDes());
        favGamesText.setText(pubAccount.getMainBody());
        updateButtons();
    }

    public final void updateButtons() {
        // Rereads subState from the bean so a state written by refreshStates shows up.
        subState = pubAccount.getSubstate();
        // With a blank server disturbstate, the local noDisturb flag decides the switch; otherwise
        // "0" shows it off and any other value shows it on.
        if (AppUtils.isBlank(pubAccount.getDisturbstate())) {
            if (noDisturb) {
                noDisturbImage.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.push_switch_on));
            } else {
                noDisturbImage.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.push_switch_off));
            }
        } else {

            if ("0".equals(pubAccount.getDisturbstate())) {
                noDisturbImage.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.push_switch_off));
            } else {
                noDisturbImage.setImageBitmap(BitmapCache.getRawResourceBitmap(this, R.drawable.push_switch_on));
            }
        }

        // When focusall is "0", level "0" hides both buttons. A followed account (subState "1")
        // labels the focus button as enter and shows cancel unless flag is "1". An unfollowed one
        // hides cancel and keeps the focus button's layout text. Any other focusall value always
        // shows enter without cancel.
        if ("0".equals(pubAccount.getFocusall())) {
            if ("0".equals(level)) {
                focusBt.setVisibility(View.GONE);
                cancelBt.setVisibility(View.GONE);
            } else if ("1".equals(subState)) {
                focusBt.setText("进入公众号");
                if ("1".equals(flag))
                    cancelBt.setVisibility(View.GONE);
                else
                    cancelBt.setVisibility(View.VISIBLE);
            } else {
                cancelBt.setVisibility(View.GONE);
            }
        } else {
            focusBt.setText("进入公众号");
            cancelBt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued handler messages so none reach the views of the destroyed screen, then
        // closes the store created in loadAccount.
        handler.removeMessages(PubInfoHandler.MSG_NODISTURB);
        handler.removeMessages(PubInfoHandler.MSG_REFRESH_PUB);
        store.close();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onClick(View s) {
        switch (s.getId()) {
            case R.id.bt_backbtn:
                finish();
                break;
            case R.id.iv_pub_userHead:
                if (pubAccount == null) return;
                Intent intent8 = new Intent(this, CYChat_ImgBrowser.class);
                intent8.putExtra("imgUrl", pubAccount.getUserHead());
                intent8.putExtra("from", "userInfo");
                startActivity(intent8);
                break;
            case R.id.pubaccount_cancel://取消关注
                // The unfollow request is made on this thread; only the exact reply "success"
                // marks substate "0" in the store and closes the screen.
                if ("success".equals(XmppClient.getInstance().subscribePublicAccount(hostActivity, GlobalState.lastAccount, app.getUserInfo().getCyjId(), "u", jid))) {
                    store.updateSubstate("0", pubAccount.getJid());
                    ToastUtil.show("取消关注成功");
                    finish();
                } else {
                    ToastUtil.show("操作失败，请重试");
                }
                break;
            case R.id.pubaccount_fouce:
                // A follow request is sent only when focusall and subState are both "0". Any
                // non-blank reply counts as success and marks substate "1" in the store, while the
                // subState field keeps its old value.
                if ("0".equals(pubAccount.getFocusall()) && "0".equals(subState)) {
                    String result = XmppClient.getInstance().subscribePublicAccount(hostActivity, GlobalState.lastAccount, app.getUserInfo().getCyjId(), "s", jid);
                    if (AppUtils.isBlank(result)) {
                        ToastUtil.show("操作失败，请重试");
                        break;
                    } else {
                        store.updateSubstate("1", pubAccount.getJid());
                    }
                }
                // property decides where the user goes next, so a blank one stops here.
                if (AppUtils.isBlank(property)) {
                    ToastUtil.show("操作失败，请重试");
                    break;
                }
                //建立会话列表
                ThreadPools.getMediumPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        ChatterListDao dao = new ChatterListDao(CYSecurity_pubinfo.this.hostActivity);
                        if (!dao.exists(app.getUserInfo().getCyjId(), jid)) {
                            XmppChatListBean xmppChatListBean = new XmppChatListBean(jid);
                            xmppChatListBean.setJidFrom(GlobalState.lastAccount + "/CYJ");
                            xmppChatListBean.setUsername(name);
                            xmppChatListBean.setLastContent("欢迎使用" + name);
                            xmppChatListBean.setLastTime(ChatMessageHelper.getServerTime());
                            xmppChatListBean.setNowUserId(app.getUserInfo().getCyjId());
                            xmppChatListBean.setHeadimg(pubAccount.getUserHead());
                            xmppChatListBean.setUnReadCount(0);
                            dao.saveChatter(xmppChatListBean, false);
                        }
                        dao.close();
                    }
                });
                // 关注单聊
                if (property.equals("com")) {
                    Intent refresh = new Intent();
                    refresh.setAction("com.ixraro.asmack.click.chat");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(refresh);
                    Intent intent = new Intent(this, CYChat_Chat.class);
                    intent.putExtra("userId", jid);
                    intent.putExtra("username", name);
                    intent.putExtra("auth", pubAccount.getAuth());
                    intent.putExtra("unreadcount", new ChatterListDao(hostActivity).getUnreadCount(app.getUserInfo().getCyjId(), jid));
                    startActivity(intent);
                    finish();
                    break;
                }
                // 关注资讯
                if (property.equals("inf")) {
                    if (pubNews) {
                        finish();
                        break;
                    }
                    Intent intent1 = new Intent(this, CYSecurity_PubNews.class);
                    intent1.putExtra("xmppPubBean", pubAccount);
                    intent1.putExtra("fromChat", false);
                    startActivityForResult(intent1, 0);
                }
                break;

            case R.id.rl_pub_noDisturb:
                // Without a network, only a notice is shown and nothing changes.
                if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
                    showTopPopupWithType(CYSecurity_pubinfo.this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_pubInfo, 2);
                    return;
                }
                // The switch icon is swapped for the progress bar until MSG_NODISTURB restores it.
                noDisturbImage.setVisibility(View.GONE);
                noDisturbProgress.setVisibility(View.VISIBLE);
                ThreadPools.getLargePool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Turning do-not-disturb off sends "on" for notifications and stores
                            // disturbstate "0"; turning it on sends "off" and stores "1". Either
                            // success resets the jid's count in NotifyConfig, flips noDisturb and
                            // posts the new state, while a false result or an exception posts
                            // "error".
                            if (noDisturb) {
                                if (XmppClient.getInstance().setNotification(GlobalState.lastAccount, jid + XmppClient.domainSuffix, "on")) {
                                    NotifyConfig.getInstance().updateCount(jid, 0);
                                    getStore(CYSecurity_pubinfo.this).updateDisturbstate("0", getPubAccount(CYSecurity_pubinfo.this).getJid());
                                    noDisturb = false;
                                    getHandler(CYSecurity_pubinfo.this).obtainMessage(PubInfoHandler.MSG_NODISTURB, "off").sendToTarget();
                                } else {
                                    getHandler(CYSecurity_pubinfo.this).obtainMessage(PubInfoHandler.MSG_NODISTURB, "error").sendToTarget();
                                }
                            } else {
                                if (XmppClient.getInstance().setNotification(GlobalState.lastAccount, jid + XmppClient.domainSuffix, "off")) {
                                    NotifyConfig.getInstance().updateCount(jid, 0);
                                    getStore(CYSecurity_pubinfo.this).updateDisturbstate("1", getPubAccount(CYSecurity_pubinfo.this).getJid());
                                    noDisturb = true;
                                    getHandler(CYSecurity_pubinfo.this).obtainMessage(PubInfoHandler.MSG_NODISTURB, "on").sendToTarget();
                                } else {
                                    getHandler(CYSecurity_pubinfo.this).obtainMessage(PubInfoHandler.MSG_NODISTURB, "error").sendToTarget();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getHandler(CYSecurity_pubinfo.this).obtainMessage(PubInfoHandler.MSG_NODISTURB, "error").sendToTarget();
                        }
                    }
                });

                break;
            default:
                super.onClick(s);
        }
    }

    // 从资讯页关注后返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is the news page, and result 1 means the user followed there. subState is set
        // to "1" and the rules of updateButtons are reapplied without rereading substate from the
        // bean, which may still hold the old value.
        if (requestCode == 0) {
            if (resultCode == 1) {
                subState = "1";
                if ("0".equals(pubAccount.getFocusall())) {
                    if ("0".equals(level)) {
                        focusBt.setVisibility(View.GONE);
                        cancelBt.setVisibility(View.GONE);
                    } else if ("1".equals(subState)) {
                        focusBt.setText("进入公众号");
                        if ("1".equals(flag))
                            cancelBt.setVisibility(View.GONE);
                        else
                            cancelBt.setVisibility(View.VISIBLE);
                    } else {
                        cancelBt.setVisibility(View.GONE);
                    }
                } else {
                    focusBt.setText("进入公众号");
                    cancelBt.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished screen alive; messages
     * that arrive after it is collected are dropped.
     */
    public static class PubInfoHandler extends Handler {
        static final int MSG_NODISTURB = 1;
        /**
         * The two what codes only need to differ from each other.
         */
        static final int MSG_REFRESH_PUB = 27;

        public WeakReference<CYSecurity_pubinfo> activityRef;

        public PubInfoHandler(CYSecurity_pubinfo activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CYSecurity_pubinfo activity = activityRef.get();
            if (activity == null) return;
            activity.dispatchMessage(msg);
        }
    }

    /**
     * Sets the flag and returns the same value.
     */
    public static boolean setNoDisturb(CYSecurity_pubinfo activity, boolean noDisturb) {
        activity.noDisturb = noDisturb;
        return noDisturb;
    }

    /**
     * Runs on the handler's thread. MSG_NODISTURB restores the icon and sets it from the posted
     * "on" or "off", while "error" leaves the image as it was and asks the user to retry.
     * MSG_REFRESH_PUB redraws the buttons and switch.
     */
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case PubInfoHandler.MSG_NODISTURB:
                noDisturbProgress.setVisibility(View.GONE);
                noDisturbImage.setVisibility(View.VISIBLE);
                String statue = (String) msg.obj;
                if ("on".equals(statue)) {
                    ToastUtil.show("免打扰已开启");
                    noDisturbImage.setImageBitmap(BitmapCache.getRawResourceBitmap(CYSecurity_pubinfo.this, R.drawable.push_switch_on));
                } else if ("off".equals(statue)) {
                    ToastUtil.show("免打扰已关闭");
                    noDisturbImage.setImageBitmap(BitmapCache.getRawResourceBitmap(CYSecurity_pubinfo.this, R.drawable.push_switch_off));
                } else {
                    ToastUtil.show("亲，不要着急，请再试一下");
                }
                break;
            case PubInfoHandler.MSG_REFRESH_PUB:
                updateButtons();
                break;
            default:
                break;
        }
    }

    //get，set
    public static PubInfoHandler getHandler(CYSecurity_pubinfo activity) {
        // These static accessors are how refreshStates and the toggle runnable reach this
        // activity's fields from pool threads.
        return activity.handler;
    }

    public static String getPubId(CYSecurity_pubinfo activity) {
        return activity.pubId;
    }

    public static XmppPublicAccountBean getPubAccount(CYSecurity_pubinfo activity) {
        return activity.pubAccount;
    }

    public static PublicAccountDao getStore(CYSecurity_pubinfo activity) {
        return activity.store;
    }


    public static boolean isNoDisturb(CYSecurity_pubinfo activity) {
        return activity.noDisturb;
    }

    public static String getJid2(CYSecurity_pubinfo activity) {
        return activity.jid;
    }

    public static String getName(CYSecurity_pubinfo activity) {
        return activity.name;
    }


}

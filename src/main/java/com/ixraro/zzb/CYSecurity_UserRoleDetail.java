/*
 * Shows the game-role details of one chat contact and the actions on it. onCreate reads the
 * contact's jid, nickname, avatar, source and role id from the intent, takes a cached role from
 * the local store, and starts a server fetch on a pool thread. Pool threads and the
 * RoleInfoReceiver post results to ResultHandler: what 0 carries role-load outcomes, and what 1
 * carries block/unblock outcomes. handlerResult applies them on the main thread through updateView
 * or the title icon. The title's second button opens a one-item popup whose action, blockUser or
 * unblockUser, is chosen by isForbidden, and isForbidden is reread from NotifyConfig before each
 * popup.
 */
package com.ixraro.zzb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.activity.CYChat_Chat;
import com.ixraro.asmack.activity.CYChat_HJ_Chat;
import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.asmack.bean.XmppRoleBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActionPopup;
import unnamed.AppUtils;
import unnamed.GameSettings;
import unnamed.ImStorage;
import unnamed.MyRoleDao;
import unnamed.NetworkUtil;
import unnamed.NotifyConfig;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.UserSession2;
import unnamed.XmppClient;

public class CYSecurity_UserRoleDetail extends BaseActivity {

    /**
     * Stays null until an intent extra, the local store or the server supplies a role; a null here
     * makes handlerResult render the page without role details.
     */
    public XmppRoleBean roleBean = null;
    public ListView listView = null;
    public SimpleAdapter roleAdapter = null;
    /**
     * Rows for the SimpleAdapter; each map holds the keys "title" and "field", matching the
     * from-array built in updateView.
     */
    public ArrayList<HashMap<String, String>> roleInfoList;
    public ResultHandler messageHandler;
    public String userJid;
    public String roleId;
    /**
     * Read from the "from" extra and defaults to 0 when it is absent; 1 means the role arrives as
     * the "role" extra, and 3 changes which rows are shown and hides the send block.
     */
    public int sourceFrom;
    public Intent chatIntent;
    public RelativeLayout findFriendLayout;

    public RoleInfoReceiver userInfoReceiver;
    public ActionPopup popup;
    /**
     * Single-element array whose only label is rewritten before each popup is built.
     */
    public String[] items;
    /**
     * Comes from NotifyConfig.hasUnreadFlag and decides whether the popup action unblocks or
     * blocks; isBlocked comes from hasTopFlag and only selects the grey title icon.
     */
    public boolean isForbidden;
    public boolean isBlocked;
    public String avatarUrl;
    public String nickName;
    public View sendLayout;


    /**
     * Reads the local role synchronously on the caller's thread, and keeps any bean already set
     * (e.g. from the intent) when the store has none; the store is closed before the network fetch
     * starts.
     */
    public final void builderData() {
        ImStorage imStorage = new ImStorage(hostActivity);
        XmppRoleBean localBean = imStorage.findRoleBean(userJid, this.app.getCurrentUser().getCyjId());
        if (localBean != null) {
            this.roleBean = localBean;
        }
        imStorage.close();
        getServerData();
    }

    public final void getServerData() {
         ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                // 角色信息
				XmppClient xmppClient = XmppClient.getInstance();
                // Runs off the main thread; a null result posts "error", which hides the spinner
                // and renders the header only, but leaves any earlier roleBean in place.
                XmppRoleBean result = xmppClient.fetchRole(hostActivity, userJid, UserSession2.lastAccount);

                if (result == null) {
                    messageHandler.obtainMessage(0, "error").sendToTarget();
            		return;
                }

                // 更新
                roleBean = result;
                // roleBean is assigned before "ok" is posted, so the handler sees the fresh bean
                // when it runs on the main thread.
                messageHandler.obtainMessage(0, "ok").sendToTarget();
            }
        });
    }

    /**
     * Requires a non-null roleBean. The zone world name and level rows are always added, and the
     * equip score and getMenpai rows depend on the game id and sourceFrom.
     */
    public final void builderRoleInfo() {
        this.roleInfoList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();
        HashMap<String, String> map1 = new HashMap<String, String>();
        HashMap<String, String> map2 = new HashMap<String, String>();
        HashMap<String, String> map3 = new HashMap<String, String>();

        map.put("title", "\u670d\u52a1\u5668");
        map.put("field", this.roleBean.getZoneWorldName());
        map1.put("title", "\u7b49\u7ea7");
        map1.put("field", this.roleBean.getLevel());
        map2.put("title", "\u88c5\u5907\u8bc4\u5206");
        map2.put("field", this.roleBean.getEquipScore());
        map3.put("title", "\u95e8\u6d3e");
        map3.put("field", this.roleBean.getMenpai());

        roleInfoList.add(map);
        roleInfoList.add(map1);
        // Example: game id 1 with sourceFrom 3 gives zone, level and equip score; game id 2 with
        // sourceFrom 1 gives zone, level and the getMenpai row; game id 1 with sourceFrom 1 gives
        // all four.
        if (GameSettings.getGameId() == 1 || this.sourceFrom == 3) {
            roleInfoList.add(map2);
        }
        if (this.sourceFrom != 3) {
            roleInfoList.add(map3);
        }
    }

    public final void goBack() {
        finish();
    }

    /**
     * 点击事件
     *
     * @param v 当前View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_backbtn: { //返回按钮
                goBack();
                break;
            }
            case R.id.bt_helpbtn: { //右上角按钮(屏蔽按钮)
                //根据是否屏蔽显示文字
                this.isForbidden = NotifyConfig.getInstance().hasUnreadFlag(userJid);
                if (this.isForbidden) {
                    this.items[0] = "\u89e3\u9664\u5c4f\u853d";
                } else {
                    this.items[0] = "\u5c4f\u853d\u6d88\u606f";
                }
                this.popup = new ActionPopup(hostActivity, this.popupClickListener, this.items, null);
                // Anchored at the bottom centre of the rl_roledetail root layout.
                this.popup.showAtLocation((View) findViewById(R.id.rl_roledetail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            }
            case R.id.roledetail_sendMessage: { // 发送消息（新建消息主页）
                //查看是否是好友
                MyRoleDao uDao = new MyRoleDao(this);
                // When the current user already has this role as a friend in MyRoleDao, only a
                // toast is shown and no chat is opened.
                boolean sIsFriend = uDao.hasRole(this.userJid, this.app.getCurrentUser().getCyjId());
                uDao.close();

                if (sIsFriend) {
                    ToastUtil.show("\u8be5\u89d2\u8272\u597d\u53cb\u5728\u60a8\u81ea\u5df1\u7684\u624b\u673a\u4e0a");
                } else {
                    // With a blank roleId the click does nothing. Otherwise the chat screen is
                    // chosen by game id, and the userId extra joins jid and role id, e.g. "abc"
                    // and "42" give "abc/42".
                    if (!AppUtils.isBlank(roleId)) {
                        //转到聊天页面
                        if (GameSettings.getGameId() == 1) this.chatIntent = new Intent(this, CYChat_Chat.class);
                        else this.chatIntent = new Intent(this, CYChat_HJ_Chat.class);

                        this.chatIntent.putExtra("userId", userJid + "/" + roleId);
                        this.chatIntent.putExtra("username", this.nickName);
                        this.chatIntent.putExtra("userhead", this.avatarUrl);
                        startActivity(this.chatIntent);
                        // The detail screen closes once the chat screen starts.
                        finish();
                        break;
                    }
                }
                break;
            }
            case R.id.roledetail_avater: {
                // With no role or no avatar URL, the image browser is not opened.
                if (roleBean == null || AppUtils.isBlank(roleBean.getAvatar())) {
                    return;
                }
                //图片浏览器
                Intent iImg0 = new Intent(this, CYChat_ImgBrowser.class);
                iImg0.putExtra("imgUrl", roleBean.getAvatar());
                iImg0.putExtra("from", "roleDetail");
                startActivity(iImg0);
                break;
            }
            case R.id.rl_findphonefriend: {
                Intent it = new Intent(this.hostActivity, NaturalPersonHomeActivity.class);
                it.putExtra("relationFromKey", 11);
                // Builds the person jid by prefixing "cyj_", e.g. cyjId "123" gives "cyj_123";
                // updateView makes this entry visible only when roleBean has a non-blank cyjId and
                // the game id is 1.
                it.putExtra("userJid", "cyj_" + roleBean.getCyjId());
                startActivity(it);
                break;
            }
            default: {
                // All other view ids fall through to BaseActivity's handler.
                super.onClick(v);
            }
        }
    }

    /**
     * Runs on the main thread through ResultHandler. For what 0, "first" keeps pv_loading visible,
     * while "ok" with a null roleBean takes the same path as "error".
     */
    public final void handlerResult(Message msg) {
        dismissLoading();
        switch (msg.what) {
            case 0: { //角色信息加载结果处理
                String str = (String) msg.obj;
                if ("ok".equals(str) && this.roleBean != null) {
                    findViewById(R.id.pv_loading).setVisibility(View.GONE);
                    updateView(true);
                } else if ("first".equals(str)) {
                    updateView(false);
                } else {
                    findViewById(R.id.pv_loading).setVisibility(View.GONE);
                    updateView(false);
                }
                break;
            }
            case 1: { //屏蔽消息处理
                String str = (String) msg.obj;
                if ("cancel".equals(str)) {
                    // After an unblock, the icon falls back to grey when the top flag is still set
                    // and is hidden otherwise, the same priority onResume uses.
                    this.isBlocked = NotifyConfig.getInstance().hasTopFlag(userJid);
					if (this.isBlocked) {
                        setTitleIcon2Resource(R.drawable.icon_msg_forbidden_grey);
					} else {
						hideTitleIcon2();
					}
                    ToastUtil.show("\u5df2\u89e3\u9664\u6d88\u606f\u5c4f\u853d");
                } else if ("forbidden".equals(str)) {
                    this.setTitleIcon2Resource(R.drawable.chat_icon_forbidden);
                    ToastUtil.show("\u6d88\u606f\u5df2\u5c4f\u853d");
                } else {
                    // Any other payload, including "error", shows the failure toast and leaves the
                    // title icon as it was.
                    ToastUtil.show("\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                }
                break;
            }
        }
    }

	//弹窗按钮点击：屏蔽或解除屏蔽
    public View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // The popup closes first; only the bt_1 button starts the block or unblock call.
            popup.dismiss();
            if (arg0.getId() == R.id.bt_1) {
                // Without a network, a notice is shown and no thread is started.
                if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
                    showTopPopupWithType(this, "\u63d0\u793a", getResources().getString(R.string.NoteNetwork),
                            R.id.rl_roledetail, 2);
                    return;
                }
                ThreadPools.getLargePool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // isForbidden is read on the pool thread to pick the direction; the
                            // full JID is userJid with XmppClient.domainSuffix appended.
                            if (isForbidden) {
                                boolean result = XmppClient.getInstance().unblockUser(UserSession2.lastAccount,
                                        userJid + XmppClient.domainSuffix);
                                if (result) {
                                    NotifyConfig.getInstance().updateCount(userJid, 1);
                                    // The conditional equals !isForbidden, so the flag flips only
                                    // after the server call succeeds.
                                    isForbidden = !isForbidden ? true : false;
                                    messageHandler.obtainMessage(1, "cancel").sendToTarget();
                                } else {
                                    messageHandler.obtainMessage(1, "error").sendToTarget();
                                }
                            } else {
                                boolean result = XmppClient.getInstance().blockUser(UserSession2.lastAccount,
                                        userJid + XmppClient.domainSuffix);
                                if (result) {
                                    NotifyConfig.getInstance().updateCount(userJid, 1);
                                    isForbidden = !isForbidden ? true : false;
                                    messageHandler.obtainMessage(1, "forbidden").sendToTarget();
                                } else {
                                    messageHandler.obtainMessage(1, "error").sendToTarget();
                                }
                            }
                        } catch (Exception ex) {
                            // Exceptions are reported the same way as a false result, so the
                            // handler shows the failure toast.
                            messageHandler.obtainMessage(1, "error").sendToTarget();
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
    };

	//页面数据加载
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 页面名称
        pageName = "\u89d2\u8272\u8be6\u7ec6\u4fe1\u606f\u754c\u9762";
        // 页面资源
        layoutResId = R.layout.layout_userrole_detail;
        // 页面标题
        titleText = "\u89d2\u8272\u4fe1\u606f";
        // 设置第2个按钮图标
        helpIconRes = R.drawable.icon_title_more;

        super.onCreate(savedInstanceState);

        //结果处理handler
        this.messageHandler = new ResultHandler(this);
		//intent和广播filter
        Intent sIntent = this.getIntent();
        // Broadcasts with this action reach RoleInfoReceiver, which reloads the role from the
        // local store.
        IntentFilter sIntentFilter = new IntentFilter("com.ixraro.user.detail");

        //得到jid，nick，头像，来自哪里，roleid
        this.userJid = sIntent.getExtras().getString("jid");
        this.nickName = sIntent.getStringExtra("nickName");
        this.avatarUrl = sIntent.getStringExtra("avatar");
        // getExtras() returns null when the intent has no extras, so callers must supply "jid",
        // "from" and "mRoleId".
        this.sourceFrom = sIntent.getExtras().getInt("from");
        this.roleId = sIntent.getExtras().getString("mRoleId");

		//初始化弹窗文字，注册角色信息广播
        this.items = new String[1];
        this.items[0] = "\u5c4f\u853d\u6d88\u606f";
        this.userInfoReceiver = new RoleInfoReceiver();
        // Paired with unregisterReceiver in onDestroy. Each "com.ixraro.user.detail" broadcast
        // reloads the local role and re-renders.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.userInfoReceiver, sIntentFilter);
        // Only source 1 takes the bean from the "role" extra; builderData then replaces it if the
        // local store holds one.
        if (sourceFrom == 1) {
            this.roleBean = (XmppRoleBean) sIntent.getExtras().get("role");
        }
		//开始获取服务器数据，解析分发到各个View
        this.builderData();
        // Posting "ok" at once renders any role already taken from the intent or the store before
        // the server replies; the server result later posts again and re-renders.
        this.messageHandler.obtainMessage(0, "ok").sendToTarget();
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistering is wrapped so a failure here cannot stop super.onDestroy from running.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.userInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
		//根据屏蔽状态显示顶栏按钮
        try {
            // Runs on every resume so flag changes made on other screens show up. Icon priority:
            // the unread flag gives the red icon, otherwise the top flag gives grey, otherwise the
            // icon is hidden.
            isBlocked = NotifyConfig.getInstance().hasTopFlag(userJid);
            this.isForbidden = NotifyConfig.getInstance().hasUnreadFlag(userJid);
            if (isForbidden) {
                this.setTitleIcon2Resource(R.drawable.chat_icon_forbidden);
            } else if (isBlocked) {
                this.setTitleIcon2Resource(R.drawable.icon_msg_forbidden_grey);
            } else {
                this.hideTitleIcon2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	//根据是否有角色信息初始化View
    public final void updateView(boolean state) {
        // The nickname header and click listeners are set on every call; a true state requires a
        // non-null roleBean.
        TextView nickNameView = (TextView) findViewById(R.id.roledetail_nickname);
        nickNameView.setText(this.nickName);
        TextView aliasView = (TextView) findViewById(R.id.roledetail_username);
        aliasView.setText(getResources().getString(R.string.userinfo_nickname) + this.nickName);
        //查找朋友入口
        this.findFriendLayout = (RelativeLayout) findViewById(R.id.rl_findphonefriend);
        this.findFriendLayout.setOnClickListener(this);

        //角色头像
        ImageView avaterView = (ImageView) findViewById(R.id.roledetail_avater);
        avaterView.setOnClickListener(this);
        if (state) {
            //角色信息处理
            this.builderRoleInfo();
            //set avatar
            this.showStatusIconWithFlag(roleBean.getAvatar(), R.drawable.default_head, avaterView, 2);

            //list view
            this.listView = (ListView) findViewById(R.id.roledetail_list);
            this.listView.setSelector(R.drawable.hide_listview_yellow);
            // A new adapter is built on each call from the freshly built roleInfoList, with
            // "title" and "field" bound to the two item text views.
            this.roleAdapter = new SimpleAdapter(
                    this,//Context
                    this.roleInfoList,//ArrayList<? extends Map<String, ?>> data 一个Map所组成的列表
                    R.layout.layout_userrole_detail_item,//资源文件ID
                    new String[]{"title", "field"},//Map中对应内容的key
                    new int[]{R.id.roledetail_title, R.id.roledetail_field} //key控制的内容的ID
            );
            this.listView.setAdapter(this.roleAdapter);
            this.roleAdapter.notifyDataSetChanged();

            //有cyjId且GameID为1时显示查找朋友入口
            if (!AppUtils.isBlank(roleBean.getCyjId()) && GameSettings.getGameId() == 1) {
                this.findFriendLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.showStatusIconWithFlag(avatarUrl, R.drawable.default_head, avaterView, 2);
        }

        //判断是否是好友 发送消息模块
        sendLayout = findViewById(R.id.ll_roledetail_send);
        ImStorage imStorage = new ImStorage(this);
        // The send block appears only when the local store lists this role as a friend and
        // sourceFrom is not 3; in that case the block menu button is hidden, otherwise it is
        // shown.
        if (imStorage.hasFriendRole(roleId, userJid) && sourceFrom != 3) { //判断是否好友且来源不是3
            sendLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.roledetail_sendMessage).setOnClickListener(this);
            this.setHelpIconVisible(false);
        } else {
            sendLayout.setVisibility(View.GONE);
            this.setHelpIconVisible(true);
        }
        imStorage.close();
    }

    /**
     * 广播 通知角色结果
     */
    public class RoleInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the local store only and assigns the result even when it is null, which
            // then takes the error branch in handlerResult.
            ImStorage sIs = new ImStorage(hostActivity);
            roleBean = sIs.findRoleBean(userJid, app.getCurrentUser().getCyjId());
            sIs.close();

            messageHandler.obtainMessage(0, "ok").sendToTarget();
        }
    }

    /**
     * 处理结果
     */
    public static class ResultHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are still queued.
         */
        public WeakReference<CYSecurity_UserRoleDetail> activityRef;

        public ResultHandler(CYSecurity_UserRoleDetail obj) {
            activityRef = new WeakReference<CYSecurity_UserRoleDetail>(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            CYSecurity_UserRoleDetail theLoadActivity = activityRef.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (theLoadActivity == null) return;
            theLoadActivity.handlerResult(msg);
        }
    }

}

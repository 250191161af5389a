/*
 * Shows the game roles linked to one account (the AccountBean passed as the "bean" intent extra),
 * lets the user narrow them by zone/world through a popup, and toggles a role's hidden state when
 * it is tapped. Worker threads load roles from the local DAO, fall back to a server fetch when
 * none are stored, then refresh per-role details. Each worker step posts a numbered message to
 * RoleHandler, which runs handleUiMessage on the main thread to rebuild or redraw the list
 * adapter. The roleList, filteredRoleList, filtering flag and selectedZoneIndex fields are shared
 * between those threads and the UI callbacks.
 */
package com.ixraro.zzb;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.zzb.bean.AccountBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.ChatMessageHelper;
import unnamed.ChatterListDao;
import unnamed.ConfigStore;
import unnamed.DateUtils;
import unnamed.FriendListPopup2;
import unnamed.GameSettings;
import unnamed.GlobalState;
import unnamed.MyRoleDao;
import unnamed.NetworkUtil;
import unnamed.RoleListAdapter2;
import unnamed.ScreenUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;

/**
 * 关联角色选择
 */
public class CYSecurity_AccountRoleSelect extends BaseActivity {

    public ListView accountListView;
    public TextView noDataView;
    public AccountBean accountBean;
    public List<XmppRoleBean> roleList;
    public MyRoleDao roleService;
    /**
     * True while a zone other than "全部" is chosen; onItemClick and handleUiMessage read it to
     * decide whether list positions refer to filteredRoleList or roleList.
     */
    public boolean filtering;
    public List<XmppRoleBean> filteredRoleList;
    public RoleHandler handler;
    public RoleListAdapter2<XmppRoleBean> roleAdapter;
    public TextView zoneWorldView;     // 大区服选择
    public Drawable triangleUpDrawable;
    public Drawable triangleDownDrawable;
    public FriendListPopup2 zoneWorldPopup;     // 服务器下拉选择
    /**
     * Index 0 is always "全部"; the remaining entries are the distinct zone names rebuilt by
     * refreshZoneWorldList.
     */
    public ArrayList<String> zoneWorldNames;
    /**
     * Index into zoneWorldNames of the current filter; starts at 0, which matches "全部".
     */
    public int selectedZoneIndex;
    /**
     * Used as a set: key and value are both the zone name, so duplicate names across roles
     * collapse to one entry.
     */
    public HashMap<String, String> zoneWorldMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "关联角色";
        layoutResId = R.layout.layout_account_list;
        titleText = "关联角色";
        super.onCreate(savedInstanceState);
        // loadRoles calls getCnMaster on this bean without a null check, so the starting intent
        // has to carry the "bean" extra.
        accountBean = (AccountBean) getIntent().getSerializableExtra("bean");
        roleService = new MyRoleDao(this);
        // Created before loadRoles starts its worker, because that worker posts its results
        // through this handler.
        handler = new RoleHandler(this);
        // Must run before loadRoles, since it creates zoneWorldMap, which refreshZoneWorldList
        // clears on the worker thread.
        initViews();
        loadRoles();
    }

    /**
     * 获取账号下的所有角色
     */
    public final void loadRoles() {
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                // Local roles come first, keyed by the account master, the session id and the
                // current game id.
                roleList = roleService.getRolesByMasterAndGame(accountBean.getCnMaster(),
                        app.getSession().getCyjId(), GameSettings.getGameId());
                // The server is asked only when nothing is stored locally, the user is logged in
                // and the saved per-master timestamp is older than the interval 10 under
                // DateUtils.isTimedOut.
                if (roleList == null || roleList.size() == 0) {
                    if (!loadingHelper.getHelper().isLoggedIn()) {
                        return;
                    }
                    Boolean refresh = DateUtils.isTimedOut(ChatMessageHelper.getLongPref(CYSecurity_AccountRoleSelect.this,
                            "IM_RefreshMyRoleByCn_Time" + accountBean.getCnMaster()), System.currentTimeMillis(),
                            10L);
                    if (refresh) {
                        roleList = XmppClient.getInstance().
                                fetchRolesByGame(hostActivity, accountBean.getCnMaster(), GameSettings.getGameId());
                    }
                }
                // Null means neither source gave a list, so nothing is drawn; an empty list still
                // goes on and shows the no-data view.
                if (roleList == null) {
                    return;
                }
                // Zone names are rebuilt before message 0 so the next popup opened in onClick
                // lists them.
                refreshZoneWorldList();
                // The list is drawn once here, before the slower per-role detail requests below.
                handler.obtainMessage(0).sendToTarget();

                if (!loadingHelper.getHelper().isLoggedIn()) {
                    return;
                }
                Long currentTime = System.currentTimeMillis();
                for (XmppRoleBean role : roleList) {
                    // Only roles whose getMl() is 1 get their details refreshed.
                    if (role.getMl() == 1) {
                        try {
                            // 门派为空或超过刷新间隔时，重新获取角色详情
                            if (AppUtils.isBlank(role.getMenpai()) || DateUtils.isTimedOut(role.getRefreshTime(), currentTime, 720L)) {
                                List<XmppRoleBean> list = XmppClient.getInstance()
                                        .fetchRoleList(hostActivity, role.getJid(), GlobalState.lastAccount);
                                // An empty result throws here; the catch below logs it and moves
                                // on to the next role.
                                XmppRoleBean roleInfo = list.get(0);
                                if (roleInfo != null) {
                                    role.setAvatar(roleInfo.getAvatar());
                                    role.setEquipScore(roleInfo.getEquipScore());
                                    role.setMenpai(roleInfo.getMenpai());
                                    // Both the in-memory bean and the database row are updated,
                                    // and message 0 redraws after each role that changed.
                                    roleService.refreshRoleInfo(role.getJid(), app.getSession().getCyjId(),
                                            roleInfo.getAvatar(), roleInfo.getMenpai(), roleInfo.getEquipScore());
                                    handler.obtainMessage(0).sendToTarget();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The same per-master timestamp is tested again after the detail pass; when it is
                // due, fetchRoles is called for the master.
                Boolean refresh = DateUtils.isTimedOut(ChatMessageHelper.getLongPref(getBaseContext(),
                        "IM_RefreshMyRoleByCn_Time" + accountBean.getCnMaster()),
                        currentTime, 10L);
                if (refresh) {
                    XmppClient.getInstance().fetchRoles(hostActivity, accountBean.getCnMaster());
                }
            }
        });
    }

    /**
     * Because the names come from a HashMap, the entries after "全部" follow hash order, not role
     * order. The list is replaced rather than cleared, so onClick builds a new popup to pick up
     * the new list.
     */
    public final void refreshZoneWorldList() {
        zoneWorldMap.clear();
        for (XmppRoleBean role : roleList) {
            zoneWorldMap.put(role.getZoneWorldName(), role.getZoneWorldName());
        }
        zoneWorldNames = new ArrayList<>();
        zoneWorldNames.add("全部");
        Iterator iter = zoneWorldMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            zoneWorldNames.add((String) entry.getKey());
        }
    }

    public final void initViews() {
        zoneWorldView = (TextView) findViewById(R.id.tv_zoneWorld);
        zoneWorldView.setVisibility(View.VISIBLE);
        zoneWorldView.setOnClickListener(this);
        zoneWorldView.setText("服务器选择：" + "全部");
        // setCompoundDrawables draws with each drawable's own bounds, so both triangles get
        // explicit 8 by 5 dip bounds before use.
        triangleUpDrawable = getResources().getDrawable(R.drawable.triangle_up);
        triangleUpDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8),
                getResources().getDimensionPixelSize(R.dimen.dip_5));
        triangleDownDrawable = getResources().getDrawable(R.drawable.triangle_down);
        triangleDownDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8),
                getResources().getDimensionPixelSize(R.dimen.dip_5));
        zoneWorldView.setCompoundDrawables(null, null, triangleDownDrawable, null);
        View line = findViewById(R.id.v_line);
        line.setVisibility(View.VISIBLE);

        accountListView = (ListView) findViewById(R.id.lv_account_list);
        accountListView.setOnItemClickListener(this);
        noDataView = (TextView) findViewById(R.id.no_data_tv);
        filteredRoleList = new ArrayList<>();
        zoneWorldMap = new HashMap<>();
        zoneWorldNames = new ArrayList<>();
        // Starts with an empty name list; onClick replaces this popup each time it opens.
        zoneWorldPopup = new FriendListPopup2(hostActivity, zoneWorldNames, false, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zoneWorld:
                // 弹出popupwindow
                v.setBackgroundColor(getResources().getColor(R.color.white));
                zoneWorldView.setCompoundDrawables(null, null, triangleUpDrawable, null);
                // A new popup is built on every click so it shows the current zoneWorldNames and
                // marks selectedZoneIndex.
                zoneWorldPopup = new FriendListPopup2(hostActivity, zoneWorldNames, false, null);
                zoneWorldPopup.setSelectedIndex(selectedZoneIndex);
                zoneWorldPopup.setOnItemClickListener(zoneItemClickListener);
                zoneWorldPopup.setOnDismissListener(zoneDismissListener);
                zoneWorldPopup.setTextAndIcon("已全部加载", 0, 0, R.color.new_color_gray);
                // The popup is offset by 40 dip plus the status bar height.
                zoneWorldPopup.show(v, getResources().getDimensionPixelSize(R.dimen.dip_40)
                        + ScreenUtil.getStatusBarHeight());
                break;
            default:
                // Other clicks are handled by the base class.
                super.onClick(v);
                break;
        }
    }

    /**
     * 角色点击列表
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a network a warning popup is shown and nothing is changed.
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_accountList, 2);
            return;
        }
        // The tapped position indexes whichever list is on screen, which filtering tells apart.
        XmppRoleBean role = filtering ? filteredRoleList.get(position) : roleList.get(position);
        showLoading(true);
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Boolean isSuccess;
                    // The server call flips the state: "off" unhides a hidden role and "on" hides
                    // a visible one.
                    if (role.isHide()) {    // 取消隐藏
                        isSuccess = XmppClient.getInstance().setRoleHidden(role.getJid(), "off");
                    } else {    // 设置隐藏
                        isSuccess = XmppClient.getInstance().setRoleHidden(role.getJid(), "on");
                    }
                    if (isSuccess) {
                        ConfigStore.setImRefreshRoom(true);
                        // The database gets the new state (!isHide) while the bean still holds the
                        // old one. The bean is flipped only after the branch below, which tests
                        // the old state, so these steps must keep this order.
                        roleService.setRoleHidden(!role.isHide(), role.getJid(), app.getSession().getCyjId());
                        // 取消隐藏时不用删除聊天记录
                        if (!role.isHide()) {
                            // When a role is being hidden, its chat-list entries are deleted. The
                            // saved speaking-role pref is also removed if this role's jid contains
                            // it.
                            ChatterListDao chatterListDao = new ChatterListDao(hostActivity);
                            chatterListDao.deleteTlChatters(role.getJid(), app.getSession().getCyjId());
                            chatterListDao.close();
                            // 隐藏当前发言角色，则角色置为空
                            String roleId = ChatMessageHelper.getStringPref(hostActivity, "IM_FriendList_RoleId");
                            if (!AppUtils.isBlank(roleId)) {
                                if (role.getJid().contains(roleId)) {
                                    ChatMessageHelper.removePref(hostActivity, "IM_FriendList_RoleId");
                                }
                            }
                        }
                        role.setHide(!role.isHide());
                        // Message 1 redraws the adapter. The bean was changed in place, so both
                        // lists show the new state. Other screens are told through a local
                        // broadcast.
                        handler.obtainMessage(1, "success").sendToTarget();
                        Intent intent = new Intent("com.ixraro.rolestatus.change");
                        LocalBroadcastManager.getInstance(CYSecurity_AccountRoleSelect.this).sendBroadcast(intent);
                    } else {
                        handler.obtainMessage(1, "exception").sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Message 99 reaches the default branch of handleUiMessage, which shows a
                    // generic error toast.
                    handler.obtainMessage(99).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (zoneWorldPopup != null) {
            zoneWorldPopup.dismiss();
        }
        if (loadingHelper != null) {
            loadingHelper.getHelper().close();
        }
        // Passing null drops every pending message and posted Runnable, so no queued update
        // reaches the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        roleService.close();
        super.onDestroy();
    }

    /**
     * 大区服下拉列表
     */
    public AdapterView.OnItemClickListener zoneItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            zoneWorldPopup.dismiss();
            // 选择的和之前的同一个大区服
            if (position == selectedZoneIndex) {
                return;
            }
            selectedZoneIndex = position;
            if (position == 0) {    // 全部
                filtering = false;
                zoneWorldView.setText("服务器选择：" + "全部");
                handler.obtainMessage(0, "success").sendToTarget();
                return;
            }

            // 过滤对应服务器角色
            filtering = true;
            final String zoneName = zoneWorldNames.get(position);
            zoneWorldView.setText("服务器选择：" + zoneName);
            showLoading(true);
            // For example, with names ["全部", "A", "B"], choosing position 2 keeps only the roles
            // whose getZoneWorldName() equals "B".
            ThreadPools.getMediumPool().execute(new Runnable() {
                @Override
                public void run() {
                    final List<XmppRoleBean> list = new ArrayList<>();
                    for (XmppRoleBean role : roleList) {
                        if (zoneName.equals(role.getZoneWorldName())) {
                            list.add(role);
                        }
                    }
                    // filteredRoleList is assigned on the main thread, so onItemClick never
                    // indexes a list that is still being filled; message 2 then installs it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            filteredRoleList = list;
                            handler.obtainMessage(2, "success").sendToTarget();
                        }
                    });
                }
            });
        }
    };

    /**
     * 大区服菜单列表关闭监听
     */
    public PopupWindow.OnDismissListener zoneDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Restores the header colour and the down arrow set before the popup opened.
            zoneWorldView.setBackgroundColor(getResources().getColor(R.color.chat_friendlist_select));
            zoneWorldView.setCompoundDrawables(null, null, triangleDownDrawable, null);
        }
    };

    /**
     * Every message first hides the loading indicator. Code 0 shows the loaded roles, 1 reports a
     * hide toggle, 2 shows a zone filter, and anything else shows a generic error. msg.obj is null
     * for messages from loadRoles, which only case 0 receives.
     */
    public void handleUiMessage(Message msg) {
        dismissLoading();
        String result = (String) msg.obj;
        switch (msg.what) {
            case 0:    // 角色获取
                if (roleList == null) {
                    return;
                }
                // While a zone filter is shown, only redraw the current adapter.
                if (filtering) {
                    if (roleAdapter != null) {
                        roleAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                // A new adapter over the full roleList is installed, which also drops a previous
                // filtered adapter.
                roleAdapter = new RoleListAdapter2<>(this, roleList, true);
                accountListView.setAdapter(roleAdapter);
                if (roleList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
                break;
            case 1:     // 隐藏角色更新本地数据库
                if ("success".equals(result)) {
                    // The toggled bean was changed in place, so redrawing the current adapter is
                    // enough.
                    roleAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast("操作失败，请重试");
                }
                break;
            case 2:     // 根据大区服获取角色
                dismissLoading();
                if ("success".equals(result)) {
                    // The filtered list gets its own adapter, and the no-data view follows its
                    // size.
                    roleAdapter = new RoleListAdapter2<>(this, filteredRoleList, true);
                    accountListView.setAdapter(roleAdapter);
                    if (filteredRoleList.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast("获取失败，请重试");
                }
                break;
            default:
                ToastUtil.showToast("发生错误，请稍后再试");
                break;
        }
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive. It
     * is created on the main thread in onCreate, so handleMessage runs there.
     */
    public static class RoleHandler extends Handler {

        public WeakReference<CYSecurity_AccountRoleSelect> activityRef;

        public RoleHandler(CYSecurity_AccountRoleSelect activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped.
            CYSecurity_AccountRoleSelect activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.handleUiMessage(msg);
        }
    }
}

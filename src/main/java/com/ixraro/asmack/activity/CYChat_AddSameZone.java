/*
 * Lists other players, either near the device's location or on one of the user's game servers,
 * depending on the "fromActivity" extra that onCreate stores in sourceId. onCreate builds the
 * views and then initPage runs. In nearby mode it reads a location and loads at once. In same-zone
 * mode loading waits for onResume, which reads the user's servers from roleDao first. loadData
 * runs the search on an IO thread and passes the outcome to notifyResult. handleMsgBean reacts to
 * message codes 27, 1 and -1, appends results and advances paging in pageState. The zone and sex
 * popups share one onItemClick, told apart by pendingAction.
 */
package com.ixraro.asmack.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.ThreeString;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ActivityLauncher;
import unnamed.CyjApi;
import unnamed.FriendListPopup2;
import unnamed.GameSettings;
import unnamed.ConfigStore;
import unnamed.DialogHelper;
import unnamed.MyRoleDao;
import unnamed.PageState;
import unnamed.RoleIdComparator;
import unnamed.RxLifecycleBinder;
import unnamed.ScreenUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.UserSession2;
import io.reactivex.Observable;
import unnamed.ThrowingConsumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Fields used here but not declared, such as adapter, friends, displayedFriends, eventHandler,
 * loadingHelper, sourceId and lastResult, come from the superclass chain.
 */
public class CYChat_AddSameZone extends CYChat_FriendBase {

    /**
     * 服务器选择
     */
    public TextView zoneView;
    /**
     * 搜索范围:同性别
     */
    public TextView sexView;
    /**
     * Shown after a load when displayedFriends is still empty, and hidden otherwise.
     */
    public RelativeLayout emptyView ;

    /**
     * The up arrow is shown while a popup is open and the down arrow otherwise; both get explicit
     * bounds in initView because setCompoundDrawables draws nothing without them.
     */
    public Drawable triangleUpDrawable;
    public Drawable triangleDownDrawable;

    public FriendListPopup2 zonePopup;
    public FriendListPopup2 sexPopup;

    /**
     * Rebuilt by loadServers in the same order as serverList, so a popup position indexes both
     * lists.
     */
    public ArrayList<String> zoneNames;
    public ArrayList<String> sexNames;

    public PullRefreshAndLoadMoreListView listView;

    /**
     * 选择服务器时候用到
     */
    public List<ThreeString> serverList;
    /**
     * The second string of the chosen ThreeString, persisted through ConfigStore; loadData refuses
     * to query in same-zone mode while it is empty.
     */
    public String sameZoneWorldId;

    /**
     * 我的角色为空的话
     */
    public RelativeLayout emptyRoleLayout;
    public MyRoleDao roleDao;

    /**
     * 当前弹窗:3 选择服务器, 4 选择性别, 0 无
     */
    public int pendingAction;
    /**
     * 地理位置的对应经度和纬度
     */
    public String longitude;
    /**
     * Filled by initLocation from the cached "longitude#latitude" string and used only for the
     * nearby search.
     */
    public String latitude;
    /**
     * Takes the values 0, 1 or 2 and maps to popup index 2 - sex, so sex 2 is index 0 "全部性别", sex
     * 1 is "只看男生" and sex 0 is "只看女生".
     */
    public int sex;
    public String zoneName;
    /**
     * Holds the page number as a string starting at "1", the search range (1 to 3, nearby mode
     * only) and the hasMore flag used by load-more.
     */
    public PageState pageState;

    public void initView(){
        // The adapter is created first so that the setAdapter call at the end of this method has
        // something to attach.
        super.initAdapter();

        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);

        //箭头
        triangleUpDrawable = getResources().getDrawable(R.drawable.triangle_up);
        triangleUpDrawable.setBounds(0,0, getResources().getDimensionPixelSize(R.dimen.friend_list_select_tri_width),
                getResources().getDimensionPixelSize(R.dimen.friend_list_select_tri_height));
        triangleDownDrawable = getResources().getDrawable(R.drawable.triangle_down);
        triangleDownDrawable.setBounds(0,0, getResources().getDimensionPixelSize(R.dimen.friend_list_select_tri_width),
                getResources().getDimensionPixelSize(R.dimen.friend_list_select_tri_height));

        //所属服务器
        zoneView  = findViewById(R.id.tv_zone);
        zoneView.setOnClickListener(this);
        zoneView.setCompoundDrawablePadding(5);
        zoneView.setCompoundDrawables(null,null,triangleDownDrawable,null);

        //选择性别
        sexView = findViewById(R.id.tv_sex);
        sexView.setText("选择性别");
        sexView.setOnClickListener(this);
        sexView.setCompoundDrawablePadding(5);
        sexView.setCompoundDrawables(null,null,triangleDownDrawable,null);

        emptyRoleLayout = findViewById(R.id.rl_roleInfo);

        zoneNames = new ArrayList<>();
        zonePopup = new FriendListPopup2(hostActivity, zoneNames, false ,this);
        zonePopup.setTextAndIcon("选择更多!点击关联角色",R.drawable.icon_add_role2,1,R.color.green_text);
        zonePopup.setOnItemClickListener(this);
        // Restores the normal background and the down arrow however the popup closes, whether by
        // an item pick or a tap outside.
        zonePopup.setOnDismissListener(() -> {
            zoneView.setBackgroundColor(getResources().getColor(R.color.chat_friendlist_select));
            zoneView.setCompoundDrawables(null,null,triangleDownDrawable,null);
        });

        sexNames = new ArrayList<>();
        // The order matters because onItemClick turns a position into a sex value as 2 - position.
        sexNames.add("全部性别");
        sexNames.add("只看男生");
        sexNames.add("只看女生");
        sexPopup = new FriendListPopup2(hostActivity,sexNames,false,this);
        sexPopup.setOnItemClickListener(this);
        // The sex popup has no extra button, unlike the zone popup with its link-a-role entry.
        sexPopup.setButtonVisibility(View.GONE);
        sexPopup.setOnDismissListener(() -> {
            sexView.setBackgroundColor(getResources().getColor(R.color.chat_friendlist_select));
            sexView.setCompoundDrawables(null,null,triangleDownDrawable,null);
        });

        listView = findViewById(R.id.lv_friendList);
        listView.setSelector(R.drawable.hide_listview_yellow);
        //PullToRefresh下拉监听
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down only closes the refresh header and does not reload any data.
                listView.onRefreshComplete();
            }
        });

        //PullToRefresh上拉监听
        listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When offline, the footer is ended without sending a request.
                if (!loadingHelper.getHelper().isConnected()){
                    listView.onLoadMoreComplete(true);
                    return;
                }
                // A null friends list means no page has arrived yet; the "noMore" message reaches
                // handleMsgBean case 1, which calls onLoadMoreComplete(false).
                if (friends == null || !pageState.hasMore()){
                    eventHandler.obtainMessage(1,"noMore").sendToTarget();
                    return;
                }
                loadData();
            }
        });
        if (adapter != null){
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        layoutResId = R.layout.layout_add_samezone;
        super.onCreate(savedInstanceState);
        pageState = new PageState();
        roleDao = new MyRoleDao(hostActivity);
        // getExtras() must not be null here, otherwise the call throws, so the launching screen
        // has to put "fromActivity".
        sourceId = this.getIntent().getExtras().getInt("fromActivity");

        // initView must run before initPage, because initPage and initLocation write to the views
        // it finds.
        initView();
        initPage();
    }

    @Override
    public void onDestroy() {
        // Drops queued -1 and 1 messages so they are not handled after the screen is gone.
        if (eventHandler != null){
            eventHandler.removeMessages(-1);
            eventHandler.removeMessages(1);
        }
        if (roleDao != null){
            roleDao.close();
        }
        if (zonePopup != null){
            zonePopup.dismiss();
            zonePopup = null;
        }
        if (sexPopup != null){
            sexPopup.dismiss();
            sexPopup = null;
        }

        ThreadPools.getLargePool().shutdown();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //当前页面是同服玩家界面
        if (sourceId != R.id.rl_sameZone) {
            return;
        }
        //处于第一页时重新读取我的角色并加载
        if (!"1".equals(pageState.getPage())) {
            return;
        }
        loadServers();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_addRole:
            case R.id.v_button:
                // The zone popup is closed so it is not still showing when the user returns from
                // the account list.
                ActivityLauncher.openAccountList(hostActivity);
                // 关闭服务器弹窗
                if (zonePopup != null) {
                    zonePopup.dismiss();
                }
                break;
            case R.id.tv_sex:
                showSexPopup(v);
                break;
            case R.id.tv_zone:
                showZonePopup(v);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 弹窗popup显示
     */
    public final void showZonePopup(View v){
        // Without network or a logged-in account nothing opens.
        if(!DialogHelper.checkNetworkAndAccount(hostActivity, R.id.ll_samezone)) {
            return;
        }
        // Servers are reread on every open so that roles linked meanwhile appear in the list.
        pageState.setPage("1");
        loadServers();
        //高亮选项并切换箭头
        v.setBackgroundColor(getResources().getColor(R.color.white));
        zoneView.setCompoundDrawables(null, null, triangleUpDrawable, null);

        pendingAction = 3;
        zonePopup.refresh();
        // The popup opens below the status bar plus a 45dip offset.
        zonePopup.show(v, ScreenUtil.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.dip_45));
    }

    public final void showSexPopup(View v) {
        switch (sourceId){
            case R.id.rl_nearby:
                sex = ConfigStore.getNearbySex();
                break;
            case R.id.rl_sameZone:
                sex = ConfigStore.getSameZoneSex();
                break;
            default:
                break;
        }
        // The stored sex is read for the current mode first, so saved sex 1 preselects index 1.
        sexPopup.setSelectedIndex(2 - sex);

        //高亮选项并切换箭头
        v.setBackgroundColor(getResources().getColor(R.color.white));
        sexView.setCompoundDrawables(null, null, triangleUpDrawable, null);

        pendingAction = 4;
        sexPopup.refresh();
        sexPopup.show(v, ScreenUtil.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.dip_45));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (pendingAction) {
            case 3:
                zonePopup.setSelectedIndex(position);
                zoneView.setBackgroundColor(getResources().getColor(R.color.chat_friendlist_select));
                zoneView.setCompoundDrawables(null, null, triangleDownDrawable, null);

                pendingAction = 0;
                zonePopup.dismiss();
                // Picking the already selected server returns early, skipping the reload at the
                // end of this method.
                if (sameZoneWorldId.equals(serverList.get(position).getsString())){
                    return;
                }
                zoneName = serverList.get(position).getfString();
                sameZoneWorldId = serverList.get(position).getsString();
                zoneView.setText(zoneName);

                ConfigStore.setSameZoneName(zoneName);
                ConfigStore.setSameZoneWorldId(sameZoneWorldId);
                break;
            case 4:
                // Position 0 gives 2, position 1 gives 1 and position 2 gives 0, the inverse of
                // the 2 - sex mapping.
                int sexValue = 2 - position;
                pendingAction = 0;

                sexPopup.setSelectedIndex(position);
                sexView.setBackgroundColor(getResources().getColor(R.color.chat_friendlist_select));
                sexView.setCompoundDrawables(null, null, triangleDownDrawable, null);
                sexPopup.dismiss();

                // 与用户的选择性别相同, 直接return
                if (sex == sexValue){
                    return;
                }

                // 与用户选择的性别不相同, 处理下选择性别
                sex = sexValue;
                sexView.setText(sexNames.get(position));
                // The choice is saved under the key of the current mode, so nearby and same-zone
                // keep separate sex filters.
                switch (sourceId){
                    case R.id.rl_nearby:
                        ConfigStore.setNearbySex(sex);
                        break;
                    case R.id.rl_sameZone:
                        ConfigStore.setSameZoneSex(sex);
                        break;
                    default:
                        break;
                }
                break;
        }

        // Any real change restarts the search: the shown list is cleared, the page and range go
        // back to 1, and loading begins again.
        showLoading3();
        displayedFriends.clear();
        pageState.setPage("1");
        pageState.setRange(1);
        loadData();
    }

    /**
     * 处理事件
     */
    @Override
    public void handleMsgBean(AtomMsgIDBean msg, int what) {
        dismissLoading();
        switch (what) {
            case 27:
                // A full page holds exactly 20 results, so 20 means more may follow.
                friends = (ArrayList<XmppUserBean>) msg.getStrewObj();
                if (sourceId == R.id.rl_nearby) {
                    handleNearbyPage();
                } else if (sourceId == R.id.rl_sameZone){
                    // For example, page "2" returning 20 results moves the page to "3" with
                    // hasMore true, while 13 results leave the page unchanged and set hasMore
                    // false.
                    if (friends.size() == Integer.valueOf("20")) {
                        pageState.setHasMore(true);
                        pageState.setPage(String.valueOf(AppUtils.toInt(pageState.getPage()) + 1));
                    } else {
                        pageState.setHasMore(false);
                    }
                }
                // Results are appended, so pages accumulate; the list is cleared only when a
                // filter changes in onItemClick.
                displayedFriends.addAll(friends);
                if (displayedFriends.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete(true);
                listView.onRefreshComplete();
                break;
            case 1:
                // On "exception" a toast appears, the list scrolls by -150 pixels and both headers
                // close; any other payload, such as "noMore", ends load-more with false.
                if("exception".equals(msg.getStrewObj()) ) {
                    ToastUtil.show("加载失败，请重试");
                    listView.smoothScrollBy(-150, 0);
                    listView.onLoadMoreComplete(true);
                    listView.onRefreshComplete();
                }else {
                    listView.onLoadMoreComplete(false);
                }
                break;
            case -1:
                // Message -1 comes from loadData when no world id is set; without servers the
                // add-role layout is already visible, so the empty view is not shown.
                if (this.serverList == null || this.serverList.size() <= 0){
                    break;
                }
                if (displayedFriends == null || displayedFriends.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                super.handleMsgBean(msg, what);
                break;
        }
    }

    public void loadData(){
        // Observable.just(1) only seeds the chain; the request itself is built in flatMap on an IO
        // thread.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .flatMap(chainTask -> {
                    String cyuid = CYSecurity_Application.getInstance().getLoginUser().getCyjId();

                    if (sourceId == R.id.rl_nearby){
                        return CyjApi.searchNearby(cyuid,longitude,latitude,sex,pageState.getPage(),pageState.getRange());
                    }

                    if (sourceId == R.id.rl_sameZone){
                        // The -1 message is sent first, and then the exception routes the chain to
                        // the error consumer.
                        if(AppUtils.isEmpty(sameZoneWorldId)){
                            eventHandler.sendEmptyMessage(-1);
                            throw new IllegalStateException("curZoneWorldId null");
                        }

                        return CyjApi.searchWorld(cyuid,sameZoneWorldId, sex, pageState.getPage());
                    }

                    // Neither mode matched, so a placeholder result with code -1 is emitted
                    // instead of a request.
                    return Observable.just(new AtomRetBean(-1, ""));
                })
            .as(RxLifecycleBinder.bindUntilDestroyFlagged(this))
                .subscribe( (ThrowingConsumer<AtomRetBean>) atomRetBean -> {
                    // The result is stored before notifyResult is called; the error path calls
                    // notifyResult without touching lastResult, which keeps its previous value.
                    lastResult = atomRetBean;
                    notifyResult();
                },
                    (ThrowingConsumer<Throwable>) throwable -> notifyResult());
    }

    /**
     * 获取同服角色信息
     * 显示服务器选项界面
     */
    public final void loadServers(){
        // Reads the servers where the current user has roles for the current game from the local
        // role database.
        serverList = roleDao.getZoneWorlds(UserSession2.currentUser.getCyjId(), GameSettings.getGameId());
        // With no roles, the saved zone name and id are cleared to empty strings, and the add-role
        // layout replaces the list.
        if (serverList == null || serverList.size() == 0) {
            zoneView.setText("选择服务器");
            ConfigStore.setSameZoneName("");
            ConfigStore.setSameZoneWorldId("");

            zoneNames.clear();
            zonePopup.setSelectedIndex(-1);

            emptyRoleLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            ((Button) findViewById(R.id.bt_addRole)).setOnClickListener(this);
        } else {
            emptyRoleLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            zoneName = ConfigStore.getSameZoneName();
            sameZoneWorldId = ConfigStore.getSameZoneWorldId();

            // When no server was saved, the first one becomes the default; for example, an empty
            // saved name with three servers picks serverList.get(0).
            if (AppUtils.isEmpty(zoneName) && serverList.get(0) != null){
                zoneName = serverList.get(0).getfString();
                sameZoneWorldId = serverList.get(0).getsString();
            }
            zoneView.setText(zoneName);

            if (zoneNames != null){
                zoneNames.clear();
            }
            // Marks the saved server as selected in the popup while rebuilding the names list.
            for (int i = 0; i < serverList.size(); i++) {
                if(sameZoneWorldId.equals(serverList.get(i).getsString())) {
                    zonePopup.setSelectedIndex(i);
                }
                zoneNames.add(serverList.get(i).getfString());
            }

            // Restores the same-zone sex filter and its label through index 2 - sex.
            sex = ConfigStore.getSameZoneSex();
            sexView.setText(sexNames.get(2 - sex));
        }
    }

    /**
     * 读取缓存的经纬度, 没有则取系统最近一次定位
     */
    public final void initLocation() {
        // Nearby mode has no server choice, so the zone selector and the role layout are hidden.
        zoneView.setVisibility(View.GONE);
        emptyRoleLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        sex = ConfigStore.getNearbySex();
        sexView.setText(sexNames.get(2 - sex));

        String location = ConfigStore.getLocation();
        // With no cached location, the first non-null last known location across enabled providers
        // is used; if there is none, the screen shows a toast and closes.
        if ( AppUtils.isEmpty(location)  ){
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            Location l = null;
            for (int i = 0; i < providers.size(); i++) {
                l = locationManager.getLastKnownLocation(providers.get(i));
                if (l != null) {
                    break;
                }
            }
            if (l == null) {
                ToastUtil.show("地理位置获取失败，请稍候再试");
                this.finish();
                return;
            }
            //缓存经纬度
            location = l.getLongitude() + "#" + l.getLatitude();
            ConfigStore.setLocation(l.getLongitude() + "#" + l.getLatitude());
        }
        // A limit of -1 keeps trailing empty parts, so arr always has at least two entries when
        // the string contains "#".
        String[] arr = location.split("#",-1);
        longitude = arr[0];
        latitude = arr[1];
    }

    public void initPage(){
        // Nearby mode sets page and range to 1 and loads at once; same-zone mode only resets the
        // page and leaves the first load to onResume.
        if (sourceId == R.id.rl_nearby){
            this.pageName = "附近玩家界面";
            this.setTitle2("附近玩家");

            initLocation();
            showLoading3();
            pageState.setPage("1");
            pageState.setRange(1);
            loadData();
        } else if (sourceId == R.id.rl_sameZone){
            this.pageName = "同服玩家界面";
            this.setTitle2("同服玩家");
            pageState.setPage("1");
        }
    }

    public final void handleNearbyPage() {
        // Results are sorted with RoleIdComparator only for range 1; later ranges keep server
        // order.
        if (pageState.getRange() == 1){
            RoleIdComparator comp = new RoleIdComparator();
            Collections.sort(friends,comp);
        }

        // A full page of 20 keeps the same range and asks for the next page on the following
        // load-more.
        if (friends.size() == Integer.valueOf("20")){
            pageState.setHasMore(true);

            pageState.setPage(String.valueOf(AppUtils.toInt(pageState.getPage()) +1));
            return;
        }

        // A short page below range 3 widens the range, restarts at page 1 and loads again straight
        // away, while the current friends are still appended by handleMsgBean. For example, 8
        // results at range 1 trigger an automatic range-2 request.
        if (pageState.getRange() < 3){
            pageState.setHasMore(true);
            pageState.setPage("1");

            pageState.setRange(pageState.getRange()+1);
            loadData();
            return;
        }

        // Only a short page at range 3 ends paging.
        pageState.setHasMore(false);
    }
}

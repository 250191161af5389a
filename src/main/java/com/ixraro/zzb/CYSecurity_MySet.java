/*
 * Builds the settings screen as two lists plus a logout button, with each row's action chosen by
 * its position in onItemClick and handleOtherItemClick. onCreate runs initViews, which builds the
 * rows through initItems, attaches both adapters to the same item-click listener and routes the
 * exit button to onClick. Logout takes two steps: the exit button opens a confirmation popup, and
 * that popup's OK button starts a token check. A passing check is routed through eventHandler to
 * handleMsgBean, which calls the logout API. The cache row is kept in cacheItem so its subtitle
 * can be changed after clearing without rebuilding the list.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.entity.UpdateInfoResp;
import com.ixraro.entity.event.comm.LogOutEvent;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.bean.CyjUserBean;
import com.ixraro.zzb.bean.TwoStringThreeInt;
import com.ixraro.zzb.cancel.CYSecurity_Account_Security;
import com.ixraro.zzb.selfview.ListViewInScrollView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.CyjApi;
import unnamed.DeviceInfoReporter;
import unnamed.FileUtil;
import unnamed.ImageLoader2;
import unnamed.LaunchImageHelper;
import unnamed.RoomListAdapter;
import unnamed.StatUtils;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.UpgradeDialog;
import io.reactivex.Observable;
import unnamed.UntilDestroy;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的页面的设置界面
 */
public class CYSecurity_MySet extends BaseActivity {

    /**
     * 设置列表
     */
    public ListViewInScrollView settingsListView = null;

    /**
     * 其他功能列表(含注销账户)
     */
    public ListViewInScrollView moreOtherListView = null;

    /**
     * Opened in onCreate on the store named by LaunchImageHelper.launchTag; onResume reads the
     * skin_new flag from it, with true as the default when the key is absent.
     */
    public SharedPreferences prefs;

    /**
     * 界面上listview的适配器
     */
    public RoomListAdapter settingsAdapter = null;

    /**
     * Adapter for the lower list, built over otherItems in initViews.
     */
    public RoomListAdapter otherAdapter = null;

    /**
     * 退出登录按钮
     */
    public Button exitButton;


    /**
     * The same object stored at index 4 of mainItems; case 4 of onItemClick edits its subtitle in
     * place and then notifies settingsAdapter, so it must stay the instance the adapter holds.
     */
    public TwoStringThreeInt cacheItem;
    /**
     * 页面上面部分的列表数据源
     */
    public ArrayList<TwoStringThreeInt> mainItems;
    /**
     * 页面下面部分的列表数据源
     */
    public ArrayList<TwoStringThreeInt> otherItems;


    /**
     * Each row's position is what the click handlers switch on, so the mainItems order must match
     * cases 0 to 4 of onItemClick and the otherItems order must match cases 0 to 7 of
     * handleOtherItemClick. mainItems is reused and cleared, while otherItems is replaced by a new
     * list on each call.
     */
    public final void initItems() {
        if(mainItems==null){
            mainItems= new ArrayList<TwoStringThreeInt>();
        }
        mainItems.clear();
        TwoStringThreeInt flaItem = new TwoStringThreeInt("账号与安全", "", 0, 1, 0);
        mainItems.add(flaItem);
        flaItem = new TwoStringThreeInt("消息提醒", "", 0, 1, 0);
        mainItems.add(flaItem);
        flaItem = new TwoStringThreeInt("查看序列号", "", 0, 1, 0);
        mainItems.add(flaItem);
        flaItem = new TwoStringThreeInt("检查版本更新", "", 0, 1, 0);
        mainItems.add(flaItem);
        //清除缓存
        long sizeTmp = FileUtil.getSize(ImageLoader2.getAppSubDir(hostActivity,  "/image"))+FileUtil.getSize(ImageLoader2.getAppSubDir(hostActivity, "/cache"));
        String cacheSizeStr=FileUtil.formatSize(sizeTmp);
        // Unlike every other row, this one passes 0 as its fourth int argument.
        cacheItem= new TwoStringThreeInt("清除缓存", cacheSizeStr, 0, 0, 0);
        mainItems.add(cacheItem);
        otherItems=new ArrayList<TwoStringThreeInt>();
        flaItem = new TwoStringThreeInt("用户反馈", "", 0, 1, 0);
        otherItems.add(flaItem);
        flaItem = new TwoStringThreeInt("帮助", "", 0, 1, 0);
        otherItems.add(flaItem);
        flaItem = new TwoStringThreeInt("关于", "", 0, 1, 0);
        otherItems.add(flaItem);
        flaItem = new TwoStringThreeInt("隐私政策", "", 0, 1, 0);
        otherItems.add(flaItem);
        flaItem = new TwoStringThreeInt("隐私权限管理", "", 0, 1, 0);
        otherItems.add(flaItem);
        flaItem = new TwoStringThreeInt("个人信息收集清单", "", 0, 1, 0);
        otherItems.add(flaItem);
        flaItem = new TwoStringThreeInt("第三方信息共享清单", "", 0, 1, 0);
        otherItems.add(flaItem);
        flaItem = new TwoStringThreeInt("注销账户", "注销后无法恢复，请谨慎操作", 0, 1, 0);
        otherItems.add(flaItem);

    }

    @Override
    public void handleMsgBean(AtomMsgIDBean msgBean, int what) {
        // 180206 is posted by the confirm branch of onClick only after the token check passes, and
        // the logout request then uses the current user id from the application instance; every
        // message, this one included, still reaches the base handler afterwards.
        if (what == 180206) {
            CyjApi.logout(this, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId()).subscribe();
        }
        super.handleMsgBean(msgBean, what);
    }

    /**
     * Needs the views from the layout, so it may only run after super.onCreate; both lists share
     * this activity as their item-click listener, and onItemClick tells them apart by parent id.
     */
    public final void initViews() {

        initItems();

        settingsListView = (ListViewInScrollView) findViewById(R.id.lv_moreSettingsList);
        settingsListView.setSelector(R.drawable.hide_listview_yellow);
        settingsListView.setOnItemClickListener(this);
        settingsAdapter = new RoomListAdapter(hostActivity, mainItems);
        settingsListView.setAdapter(settingsAdapter);

        moreOtherListView = (ListViewInScrollView) findViewById(R.id.lv_moreOtherList);
        moreOtherListView.setSelector(R.drawable.hide_listview_yellow);
        moreOtherListView.setOnItemClickListener(this);
        otherAdapter = new RoomListAdapter(hostActivity, otherItems);
        moreOtherListView.setAdapter(otherAdapter);

        exitButton = (Button) findViewById(R.id.bt_exitLogon);
        exitButton.setOnClickListener(this);

    }

    public final void goBack() {
        this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);

        // Request code 0 with RESULT_OK forwards the returned Intent as this screen's own result
        // and closes it, so the caller receives what the child returned.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            setResult(Activity.RESULT_OK, i);
            getCallingActivity();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_exitLogon:
                // Only opens the confirmation popup anchored to rl_more; nothing is logged out
                // until its OK button, bt_Ok, comes back through this same method.
                showTopPopup(this, "提示", "退出登录将清空个人数据，您确定要退出登录吗？", R.id.rl_more);

                break;
            case R.id.bt_Ok:
                dismissSharePopup();

                // Sends the loginout sync request without waiting for or checking its reply.
                CyjApi.bbsCookieSync("loginout").subscribe();

                CyjUserBean cyjUserBean = userManager.getCyjUser();
                if (cyjUserBean != null && !AppUtils.isBlank(cyjUserBean.getCyjId())) {
                    String loginName = cyjUserBean.getCyjId();
                }

                // 校验登录态，失效时交给界面处理，否则继续注销
                Observable.just(1)
                        .subscribeOn(Schedulers.io())
                        .flatMap(integer -> CyjApi.validateTokenResult())
                        .flatMap(resp -> {
                            // A ret of 50 or 65 hands the code and message to eventHandler and
                            // throws, so the step that posts 180206 never runs; any other ret
                            // posts 180206, which handleMsgBean turns into the logout API call.
                            if (resp.getRet() == 50 || resp.getRet() == 65) {
                                eventHandler.obtainMessage(resp.getRet(), resp.getMsg()).sendToTarget();
                                throw new IllegalStateException(CYSecurity_MySet.this + " validateToken fail");
                            }
                            eventHandler.obtainMessage(180206).sendToTarget();
                            return Observable.just(resp);
                        })
                        .as(UntilDestroy.bind(this)).subscribe();

                // Everything from here runs at once on the UI thread without waiting for the token
                // check above: the login screen opens, local user data is cleared on a pool
                // thread, this screen finishes, and LogOutEvent is posted to EventBus subscribers.
                ActivityLauncher.openLoginForResult(this, 3, 4, 0);
                ThreadPools.getLargePool().execute(new Runnable() {
                    @Override
                    public void run() {
                        loadingHelper.logoutAndClear();
                    }
                });

                finish();
                EventBus.getDefault().post(new LogOutEvent());
                break;
            case R.id.bt_backbtn:
                goBack();

            default:
                break;

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The page name, layout and title are assigned before super.onCreate. initViews is called
        // after it because this class never sets the content view itself, and initViews looks up
        // views by id.
        pageName = "设置界面";
        layoutResId = R.layout.layout_fragmentmyset;
        titleText = "设置";
        super.onCreate(savedInstanceState);
        prefs = this.getSharedPreferences(LaunchImageHelper.launchTag, MODE_PRIVATE);

        initViews();

    }

    @Override
    public void onDestroy() {
        // Clears and drops both lists, then dismisses the toast, the loading indicator and the
        // popup before the base teardown.
        if (mainItems != null) {
            mainItems.clear();
            mainItems = null;
        }
        if (otherItems != null) {
            otherItems.clear();
            otherItems = null;
        }
        ToastUtil.cancel();
        if (loadingHelper != null) loadingHelper.dismissLoading();
        dismissSharePopup();
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // When skin_new is stored as false, the third settings row (查看序列号) gets its int field set
        // to 0 and the list is redrawn; the default of true leaves it unchanged.
        if (!prefs.getBoolean(getResources().getString(R.string.skin_new), true)) {
            mainItems.get(2).setfInt(0);
            settingsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int item, long id) {

        // Every branch runs inside this try, so an exception in any row handler is printed and
        // swallowed instead of closing the screen.
        try {
            switch ((parent.getId())) {

                case R.id.lv_moreSettingsList:

                    switch (item) {

                        case 0:
                            StatUtils.onEvent(this, "xiu_safe_click", "用户点击【账号与安全】入口");
                            startActivity(new Intent(this, CYSecurity_Account_Security.class));
                            break;
                        case 1:
                            DeviceInfoReporter.sendMappedEvent(hostActivity, "showMsgSet");
                            ActivityLauncher.openNewMessage(hostActivity);
                            break;
                        case 2:
                            DeviceInfoReporter.sendMappedEvent(hostActivity, "showMoreSN");
                            ActivityLauncher.openCopySerial(hostActivity);
                            break;
                        case 3:
                            DeviceInfoReporter.sendMappedEvent(hostActivity, "clickMoreVerCheck");
                            // Without a network, the dialog is sent message 2 with the no-network
                            // text and no request is made.
                            if (!loadingHelper.getHelper().isNetworkAvailable()) {
                                new UpgradeDialog(hostActivity).sendHandlerMessage(2, getResources().getString(R.string.NoteNetwork));
                                return;
                            }
                            // The loading indicator is shown on subscribe and dismissed on either
                            // a result or an error; a response that fails or has no data shows
                            // nothing else.
                            CyjApi.getCyjConfig(this).subscribe(respBean -> {
                                dismissLoading();
                                if (respBean.isSuccess() && respBean.getData() != null) {
                                    UpdateInfoResp.UpdateInfo updateInfo = respBean.getData();
                                    // An update is offered when the flag is set or the patch
                                    // version exceeds 252. For example, isUpdate false with patch
                                    // 253 shows the dialog, while patch 252 shows the
                                    // already-newest toast.
                                    if ((updateInfo.isUpdate()) || (updateInfo.getPatchVersion() > 252)) {
                                        new UpgradeDialog(CYSecurity_MySet.this).showMessageDialog("", 0);
                                    } else {
                                        ToastUtil.showRes(R.string.already_new_version);
                                    }
                                }
                            }, throwable -> dismissLoading(), () -> {
                            }, disposable -> showLoading3());
                            break;
                        case 4:
                            //清除缓存
                            File file1 = new File(ImageLoader2.getAppSubDir(hostActivity, "/image"));
                            File file2 = new File(ImageLoader2.getAppSubDir(hostActivity, "/cache"));
                            // The size is measured again here rather than taken from cacheItem, so
                            // a zero total only shows the nothing-to-clear toast and deletes
                            // nothing.
                            long cachesizeValues=FileUtil.getSize(ImageLoader2.getAppSubDir(hostActivity, "/image"))+FileUtil.getSize(ImageLoader2.getAppSubDir(hostActivity, "/cache"));
                            if(cachesizeValues==0){
                               ToastUtil.show("暂时没有缓存");
                            }
                            else {
                                FileUtil.deleteFile(file1);
                                FileUtil.deleteFile(file2);
                                // The subtitle is set to the literal 0B instead of being measured
                                // again after deletion.
                                cacheItem.setsString("0B");
                                ToastUtil.show("缓存清理成功");
                                settingsAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.lv_moreOtherList:

                    handleOtherItemClick(item);
                    break;
                default:
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches the lower list by position, matching the order in which initItems adds
     * otherItems.
     */
    public final void handleOtherItemClick(int item) {
        switch (item) {

            case 0:
                DeviceInfoReporter.sendMappedEvent(hostActivity, "showMoreFeedback");
                CYContentInformation brecord = new CYContentInformation();
                // The feedback page reads its target from the static ConstantValue.contentInfo, so
                // that field is filled with the question help URL and comments disabled before the
                // web screen is opened.
                brecord.setContentUrl(ConstantValue.questionHelpUrl);
                brecord.setComment(false);
                ConstantValue.contentInfo = brecord;
                ActivityLauncher.openCyjWeb(this);
                break;
            case 1:
                DeviceInfoReporter.sendMappedEvent(hostActivity, "showMoreHelp");


                ActivityLauncher.openInnerBrowserExtend(hostActivity, "help.html?openInner=openInner", "帮助");

                break;

            //About
            case 2: {
                DeviceInfoReporter.sendMappedEvent(hostActivity, "showMoreAbout");
                ActivityLauncher.openAbout(hostActivity);
            }
            break;

            case 3:
                // These three policy rows open pages under AppConfig.webBaseUrl and differ only in
                // the hash route and the title.
                ActivityLauncher.openWebPage(this, AppConfig.webBaseUrl + "/cxgIndex.html#/IosPolicy", "隐私政策", false);
                break;
            case 4:
                startActivity(new Intent(this, SettingPermissionActivity.class));
                break;

            case 5:
                ActivityLauncher.openWebPage(this, AppConfig.webBaseUrl + "/cxgIndex.html#/personalInfo", "个人信息收集清单", false);
                break;
            case 6:
                ActivityLauncher.openWebPage(this, AppConfig.webBaseUrl + "/cxgIndex.html#/third", "第三方信息共享清单", false);
                break;
            case 7:
                // No prompt is shown on this screen before the account cancellation screen opens;
                // the row subtitle carries the only warning here.
                ActivityLauncher.openAccountCancel(this);
                break;
            default:
                break;


        }
    }

}

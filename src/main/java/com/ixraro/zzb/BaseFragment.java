/*
 * Base for the app's fragments: it combines setUserVisibleHint and onViewCreated so onFirstShow
 * fires once, after the view exists and the page is visible. It times page statistics from shown
 * or resumed to hidden or paused, owns the loading dialog and confirm popup, opens a DBLogic
 * lazily and closes it on destroy, and stays registered with EventBus from onViewCreated to
 * onDestroyView. Subclasses override onInitData, onFirstShow and getStatsId. openBbs opens forum
 * pages with the stored forum token.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixraro.entity.event.comm.DefaultEvent;
import com.ixraro.entity.event.comm.GetBBSTokenEvent;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.application.CYSecurity_Application;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountHelper;
import unnamed.AppUtils;
import unnamed.ConfigStore;
import unnamed.ConfirmPopupDialog;
import unnamed.DeviceInfoReporter;
import unnamed.DialogHelper;
import unnamed.EventTracker2;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;

public class BaseFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set by showPopupWindowAt and given to NetworkUtil.openLink when the popup's OK button is
     * pressed; getAlertType and getRequestCode both return it.
     */
    public int requestCode;
    public Dialog loadingDialog;
    public ConfirmPopupDialog popupWindow;
    public DialogHelper dialogFactory;
    /**
     * Cleared the first time the view exists and the page is visible, whichever of the two happens
     * last.
     */
    public boolean firstLoad = true;
    public boolean viewCreated = false;
    public Context context;
    public CYSecurity_Application app;
    public DBLogic dbLogic = null;
    public long statsStartTime;
    /**
     * Pairs each start with one end, so repeated onResume or onShown calls do not restart the
     * timer or double the page-start event.
     */
    public boolean statsStarted;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefaultEvent(DefaultEvent event) {
    }

    public void onFirstShow() {
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
    }

    /** Title of the page, for the statistics. */
    public String pageTitle;

    /** Hooks for pages refreshed when shown again or when the parent page resumes. */
    public void onVisibleRefresh() {
    }

    public void onParentResumeRefresh() {
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    public void showLoadingDialog(boolean cancelable) {
        showCancelableLoading(cancelable);
    }

    /** A confirm popup over the view rootResId; type is given back by getAlertType(). */
    public void showAlertDialog(View.OnClickListener l, String title, String message, int rootResId, int type) {
        showPopupWindowAt(l, title, message, rootResId, type);
    }

    public void dismissAlert() {
        dismissPopup();
    }

    public int getAlertType() {
        return requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Created on first use; returns null before onAttach or after onDetach, when context is null.
     */
    public DBLogic getDbLogic() {
        if (null == dbLogic) {
            if (context != null) {
                dbLogic = new DBLogic(context);
            }
        }
        return dbLogic;
    }

    public <T extends View> T findChildView(ViewGroup parentLayout, int resId) {
        return parentLayout.findViewById(resId);
    }

    public <T extends View> T findView(ViewGroup parentLayout, int resId) {
        return parentLayout.findViewById(resId);
    }

    public void showPopupWindow(View.OnClickListener l, String txt,
                                String tip, int resID) {
        // The popup is created even without an activity, but it is shown only when a root view
        // with resID is found.
        popupWindow = new ConfirmPopupDialog(getActivity(), l, txt, tip);
        if (getActivity() != null) {
            View root = getActivity().findViewById(resID);
            if (root != null) {
                popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
            }
        }
    }


    public void showPopupWindowAt(View.OnClickListener l, String txt, String tip,
                                  int resID, int resCode) {
        this.requestCode = resCode;
        showPopupWindow(l, txt, tip, resID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            // OK closes the popup and opens the link chosen by the current requestCode.
            case R.id.bt_Ok:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                NetworkUtil.openLink(getActivity(), requestCode);
            default:
                break;
        }
    }

    /**
     * onActivityCreated 时自动执行,预加载数据等操作
     */
    public void onInitData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclass preloading runs once the host activity is created.
        onInitData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        dbLogic = getDbLogic();
        app = CYSecurity_Application.getAppInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public RelativeLayout rootLayout;
    public String pageTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset so onFirstShow waits for onViewCreated.
        viewCreated = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The database is closed together with the dialogs when the fragment is destroyed.
        if (dbLogic != null) {
            dbLogic.close();
        }
        dismissPopup();
        dismissLoadingDialog();

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onViewCreated, so a view created again registers only
        // once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        endStatistics();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Statistics resume only for a page that is currently visible.
        if (visible) {
            beginStatistics();
        }
        //登录失效，返回登录页面
        if (!ConfigStore.isLoginValid()) {
            // When the login is no longer valid, the hosting activity is finished.
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);

        viewCreated = true;
        // setUserVisibleHint may already have set visible before the view exists; onShown makes
        // the same check, so whichever comes second fires onFirstShow.
        if (visible && firstLoad) {
            firstLoad = false;
            onFirstShow();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onShown();
        } else {
            onHidden();
        }
    }

    public void onShown() {
        visible = true;
        if (viewCreated && firstLoad) {
            firstLoad = false;
            onFirstShow();
        }
        //统计
        beginStatistics();
    }

    public void onHidden() {
        visible = false;
        //统计
        endStatistics();
    }

    /**
     * The default -1 turns statistics off for subclasses that do not override it.
     */
    public long getStatsId() {
        return -1;
    }

    public void beginStatistics() {
        long label = getStatsId();
        // Tracking also requires the privacy agreement to have been accepted.
        if (label != -1 && ConfigStore.isAgreePrivacyAgreement()) {
            if (!statsStarted) {
                statsStarted = true;
                statsStartTime = SystemClock.elapsedRealtime();
                EventTracker2.trackPageStart(label);
            }
        }
    }

    public void endStatistics() {
        long label = getStatsId();
        if (label != -1 && ConfigStore.isAgreePrivacyAgreement()) {
            if (statsStarted) {
                statsStarted = false;
                // Duration in whole seconds: 2500 ms of elapsed time gives 2.
                long interval = (SystemClock.elapsedRealtime() - statsStartTime) / 1000;
                EventTracker2.trackPageEnd(label, interval);
            }
        }
    }

    public boolean visible;

    /**
     * Sets only the flag; unlike onShown, it neither starts statistics nor fires onFirstShow.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void openBbs(String subUrl, int forumId, String subTitle) {
        if (!DialogHelper.checkNetworkAndAccount(getActivity(), forumId)) return;

        DeviceInfoReporter.sendMappedEventSafe(getActivity(), "Channel_BBS");

        //变更论坛登录用户
        String bbsUserAccount = ConfigStore.getJdCnMaster();
        // When the stored forum account differs from the current token, the checked flags in the
        // database are switched to the bound account and the checked account info is refreshed.
        if (!AppUtils.isBlank(bbsUserAccount) && !bbsUserAccount.equals(AccountHelper.getToken())) {
            String token = ConfigStore.getBindId();
            if (!AppUtils.isBlank(token)) {
                getDbLogic().getDatabase().execSQL(getResources().getString(R.string.StrSqKeyUAChecked), new Boolean[]{false});
                getDbLogic().getDatabase().execSQL(getResources().getString(R.string.StrSqKeyUCChecked), new Object[]{true, token});
            }
            ZZBUtil.getCheckedAccountInfo();
        }

        String bbstoken = ConfigStore.getBbsToken(AccountHelper.getToken());
        int uid = ConfigStore.getBbsRegister(AccountHelper.getToken());

        // Needs both a forum token and a registered uid; -1 means no uid is stored.
        if (!AppUtils.isBlank(bbstoken) && uid != -1) {
            String bbsurl = subUrl;
            if (AppUtils.isNotBlank(subUrl) && AppUtils.isNotBlank(subTitle)) {
                // The title is URL-encoded, e.g. "A B" becomes "&bbstitle=A%20B".
                bbsurl += "&bbstitle=" + Uri.encode(subTitle);
            }

            Logger.debug("~~~~~~aaaaaaa~~~~", subUrl + "~~~~~~aaaaaaa~~~~" + subTitle);

            NetworkUtil.openLink(getContext(), bbsurl, String.valueOf(uid), bbstoken, subTitle);
        } else {
            // 获取用户信息（bbstoken/uid）错误
            // 再次进入论坛时，需要再拿一次bbstoken
            if (ConfigStore.isSerialFlag()) {
                ZZBUtil.getCheckedAccountInfo();
                EventBus.getDefault().post(new GetBBSTokenEvent("BaseFragment"));
            }
            ToastUtil.show(R.string.net_error);
        }
    }

    public void showCancelableLoading(boolean isCancel) {
        // Any open loading dialog is closed first, so only one exists at a time; dialogFactory
        // comes from onAttach, so this must run after attach.
        dismissLoadingDialog();
        loadingDialog = dialogFactory.createLoadingDialog(getContext(), "数据加载中");
        loadingDialog.setCancelable(isCancel);
        loadingDialog.show();
    }

    public void showLoadingDialog() {
        dismissLoadingDialog();
        loadingDialog = dialogFactory.createLoadingDialog(getActivity(), "数据加载中");
        loadingDialog.show();
    }

    public void showLoadingMessage(String message) {
        dismissLoadingDialog();
        loadingDialog = dialogFactory.createLoadingDialog(getActivity(), message);
        loadingDialog.show();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reached through super.onAttach(context) when the host is an activity, so dialogFactory
        // is ready before the loading dialogs are used.
        dialogFactory = new DialogHelper(activity);
    }

}

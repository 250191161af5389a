/*
 * Shows a dialog that offers two actions: check whether the signed-in account can log in to the
 * current pass, or bind a different pass. onViewCreated reads the "type" and "msg" arguments and
 * passes them to showTip, which reshapes the two rows. Type 3 hides the message row and turns the
 * bind button into the main action. Tapping the message row calls checkAccount. It sends a
 * one-time code to the server and, depending on the returned code, saves the bound account, opens
 * a face-login dialog or shows a toast, usually closing this dialog afterwards.
 */
package com.ixraro.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zb.CYJSecure;
import com.ixraro.zzb.CYSecurity_ActiveBind;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;
import com.ixraro.zzb.cxgbean.CyPassCheckBean;

import java.util.ArrayList;

import unnamed.AccountHelper;
import unnamed.AppUtils;
import unnamed.ChatMessageHelper;
import unnamed.ConfigStore;
import unnamed.CyjApi;
import unnamed.DensityUtil2;
import unnamed.DialogHelper2;
import unnamed.GameSettings;
import unnamed.GlobalState;
import unnamed.ScreenUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;

public class CXGAccountTipDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Application singleton, captured in onAttach and handed to the background role fetch after a
     * successful bind.
     */
    public CYSecurity_Application app;

    public TextView msgView;
    public TextView bindOtherView;

    /**
     * Layout mode set by showTip; onClick reads it to ignore taps on the message row when it is 3.
     */
    public int type;

    /**
     * Must run after onAttach and onCreateView, since it resolves colors through context and
     * writes to both views. Type 3 squeezes the message row to 1 pixel and gives the bind button a
     * filled orange background with white text. Any other type restores the row to 43 dp and shows
     * the bind button as plain gray text with no background.
     */
    public void showTip(int pType, String content) {
        type = pType;
        if (type == 3) {
            msgView.getLayoutParams().height = 1;
            bindOtherView.setText("绑定通行证");
            bindOtherView.setBackgroundResource(R.drawable.btn_default_orang_botom_10);
            bindOtherView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            msgView.getLayoutParams().height = DensityUtil2.dp2px(getActivity(), 43.0f);
            bindOtherView.setText("绑定其他通行证");
            bindOtherView.setBackgroundResource(0);
            bindOtherView.setTextColor(ContextCompat.getColor(context, R.color.new_color_gray_note));
        }
        msgView.setText(content);
    }

    /**
     * Created in onAttach; checkAccount uses it to persist the bind id, master and account
     * returned by the server.
     */
    public DBLogic dbLogic;
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = CYSecurity_Application.getInstance();
        dbLogic = new DBLogic(context);
        this.context = context;
    }

    /**
     * 判断此账号能否登录本通行证
     */
    public void checkAccount(final int checklogintype) {
        // The time step is whole minutes of server time, so a server time of 125000 ms gives "2".
        // The code from CYJSecure.otp6 is derived from the user id and that step, so it changes
        // once per server minute.
        long serverTime = ChatMessageHelper.getServerTime();
        String time = serverTime / 60000L + "";

        String otp = CYJSecure.otp6(getActivity(), GlobalState.currentUser.getUserId(), time);
        // checklogintype goes straight to the server, and onClick always passes 9. On a thrown
        // error only a toast is shown and the dialog stays open. On a response the handler ends
        // with dismiss unless a case returns early.
        CyjApi.verifyCyPass(this, GlobalState.currentUser.getCyjId(), checklogintype,
                otp, GlobalState.currentUser.getToken())
                .subscribe(baseBean -> {
                    // Falls back to the generic login-failed text when the server sends no
                    // message.
                    String msg = getString(R.string.cxg_login_failed);
                    if (!TextUtils.isEmpty(baseBean.getMSG())) {
                        msg = baseBean.getMSG();
                    }
                    // Code 3 carries a byPhone list and code 6 carries bind data; any other code
                    // is shown as a toast.
                    switch (baseBean.getRET()) {
                        case 3:
                            ArrayList<CyPassCheckBean.AccountByPhoneBean> byPhoneList = baseBean.getByPhone();
                            if (byPhoneList != null && byPhoneList.size() > 0) {
                                ArrayList<CxgUserAdapterBean> datas = new ArrayList<>();
                                // Each server entry becomes one adapter row of bean type 9. The
                                // account label is prefixed with "绑定" only when it is not blank. A
                                // null or empty list skips straight to the dismiss after the
                                // switch.
                                for (int i = 0, m = byPhoneList.size(); i < m; i++) {
                                    CyPassCheckBean.AccountByPhoneBean phoneBean = byPhoneList.get(i);
                                    CxgUserAdapterBean bean = new CxgUserAdapterBean();
                                    bean.setCnMaster(phoneBean.getCnMaster());
                                    if (AppUtils.isNotBlank(phoneBean.getAccount())) {
                                        bean.setAccount("绑定" + phoneBean.getAccount());
                                    }
                                    bean.setAllAccount(phoneBean.getCn());
                                    bean.setBeanType(9);
                                    datas.add(bean);
                                }
                                // Only game 3 (classic face login) and game 1 (face login) get a
                                // follow-up dialog. Any other game falls through to the dismiss below.
                                if (GameSettings.getGameId() == 3) {
                                    DialogHelper2.showClassicsFaceLoginDialog(getFragmentManager(),
                                            9, datas, baseBean.getmAccount());
                                } else if (GameSettings.getGameId() == 1) {
                                    DialogHelper2.showFaceLoginDialog(getFragmentManager(),
                                            9, datas, baseBean.getmAccount());
                                }
                            }
                            break;
                        case 6:
                            CyPassCheckBean.RequestBindBean bindData = baseBean.getBindData();
                            // Without bind data there is nothing to save, so the message is shown
                            // and the dialog closed at once.
                            if (bindData == null) {
                                ToastUtil.show(msg);
                                dismiss();
                                return;
                            }
                            try {
                                String bindId = bindData.getBindid();
                                String cnMasterLoc = bindData.getCnmaster();
                                String account = baseBean.getmAccount();
                                // Persists the bind id, master and account returned for this pass.
                                dbLogic.saveAccount(bindId, cnMasterLoc, account);
                                // AccountHelper.setUserInfo runs before the default account is
                                // read back from AccountHelper below.
                                AccountHelper.setUserInfo(account, cnMasterLoc, bindId);
                                // The role fetch runs on a pooled background thread, so the result
                                // handler returns without waiting for it.
                                ThreadPools.getLargePool().execute(() -> XmppClient.getInstance().fetchRoles(app, cnMasterLoc));
                                // A login request is fired only when no hj master is stored yet.
                                if (AppUtils.isBlank(ConfigStore.getHjCnMaster())) {
                                    CyjApi.request("login")
                                            .execute();
                                }
                                // The jd master and bind id are seeded from AccountHelper only
                                // when no jd master is stored; this branch leaves an existing
                                // value untouched.
                                if (AppUtils.isBlank(ConfigStore.getJdCnMaster())) {
                                    ConfigStore.setJdCnMaster(AccountHelper.getToken());
                                    ConfigStore.setBindId(AccountHelper.getSessionKey());
                                }
                                int bindType = bindData.getBindType();
                                // Only bind type 1 opens the follow-up face-login dialog in mode 3
                                // and closes this one. Other bind types return with this dialog
                                // still showing.
                                if (bindType == 1) {
                                    if (GameSettings.getGameId() == 3) {
                                        DialogHelper2.showClassicsFaceLoginDialog(getFragmentManager(), 3,
                                                null, null);
                                    } else if (GameSettings.getGameId() == 1) {
                                        DialogHelper2.showFaceLoginDialog(getFragmentManager(), 3,
                                                null, null);
                                    }
                                    dismiss();
                                }
                                // Returning here skips the shared dismiss after the switch.
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show(R.string.cxg_login_failed);
                            }
                            break;
                        default:
                            ToastUtil.show(msg);
                            break;
                    }
                    dismiss();
                }, throwable -> ToastUtil.show(R.string.cxg_login_failed));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancelDialog:
                dismiss();
                break;
            case R.id.tvmyAccount:
                // In type 3 the message row is squeezed to 1 pixel and taps on it do nothing.
                if (type == 3) {
                    return;
                }
                checkAccount(9);
                break;
            case R.id.tvBindOther:
                // Opens the bind screen with a false flag under the key named by StrExtKeyForPwd,
                // then closes this dialog.
                Intent intent = new Intent(getActivity(), CYSecurity_ActiveBind.class);
                intent.putExtra(getString(R.string.StrExtKeyForPwd), false);
                startActivity(intent);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // All three clickable views route to onClick, and msgView and bindOtherView are kept for
        // showTip.
        View mView = inflater.inflate(R.layout.dialog_logintips, container);
        mView.findViewById(R.id.tv_cancelDialog)
                .setOnClickListener(this);
        msgView = mView.findViewById(R.id.tvmyAccount);
        msgView.setOnClickListener(this);
        bindOtherView = mView.findViewById(R.id.tvBindOther);
        bindOtherView.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Transparent window background, with width at 90% of the screen, e.g. 972 px on a 1080 px
        // screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (ScreenUtil.getScreenWidth() * 0.9);
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the layout keeps its XML defaults and type stays 0. A missing "type"
        // key also yields 0, which takes the non-3 branch.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        showTip(bundle.getInt("type"), bundle.getString("msg"));
    }
}

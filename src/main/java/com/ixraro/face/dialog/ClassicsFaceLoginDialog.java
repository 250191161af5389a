/*
 * Runs a full-screen dialog fragment where the user picks a pass account and a server world for
 * face-verified login, or picks one user from a list that a login check returns. onViewCreated
 * reads the fragment arguments and calls showContent to pick the mode: type 6 shows a user grid,
 * while types 3 and 9 show the account panel. onCreateView inflates and wires the views and
 * adapters, registers with EventBus and starts loading the world list in the background. Account
 * and world selections are copied into GameSettings and cleared again in onDismiss, which also
 * drops the EventBus registration. The exit-login button checks the chosen account against the
 * chosen world, and the bind actions either open the bind activity or, in type 9, call
 * requestLogin(6), whose result codes redraw the lists or show tip dialogs.
 */
package com.ixraro.face.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.entity.event.live.AliFaceEvent;
import com.ixraro.face.adapter.ClassicsFaceAdapter;
import com.ixraro.face.adapter.ClassicsServiceFaceAdapter;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zb.CYJSecure;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.CYSecurity_ActiveBind;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.cxgbean.CxgConstantValue;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;
import com.ixraro.zzb.cxgbean.CyPassCheckBean;
import com.ixraro.zzb.livehall.home.bean.AliFaceServerBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.AccountHelper;
import unnamed.OnViewItemClickListener;
import unnamed.AppUtils;
import unnamed.ToastUtil;
import unnamed.ScreenUtil;
import unnamed.DialogHelper2;
import unnamed.ConfigStore;
import unnamed.GameSettings;
import unnamed.ListUtil;
import unnamed.CyjApi;
import unnamed.XmppClient;
import unnamed.ChatMessageHelper;
import unnamed.GlobalState;

/**
 * Handles clicks on its own views and item picks from the account adapter; the server adapter
 * reports picks to a separate anonymous listener set up in onCreateView.
 */
public class ClassicsFaceLoginDialog extends BaseDialogFragment implements View.OnClickListener, OnViewItemClickListener<CxgUserAdapterBean> {

    private Context context;
    private View rootView;
    private RelativeLayout rootLayout;
    public RecyclerView passRecycler;
    ClassicsFaceAdapter accountAdapter;
    ClassicsServiceFaceAdapter serviceAdapter;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView headImage;
    private ImageView closeImage;
    private TextView bottomText;

    /**
     * Set by showAccounts; only the value 9 changes what the bind button and bottom text do in
     * onClick.
     */
    private int loginType = 3;

    /**
     * The account picked in the pass list, or the first stored account by default; verifyAccount
     * sends it, and it stays null if no account was ever picked.
     */
    private String cnMaster;
    private DBLogic dbLogic;

    private RelativeLayout passServiceLayout;
    private TextView passText;
    private ImageView passIcon;
    private TextView serviceText;
    private ImageView serviceIcon;
    /**
     * Both flags are toggled by header clicks and also by item picks, so picking an item closes
     * the list that was open.
     */
    boolean passExpanded = false;
    boolean serviceExpanded = false;
    private RelativeLayout passInfoLayout;
    private RelativeLayout serviceInfoLayout;
    private RecyclerView serviceRecycler;
    private Button bindButton;
    private Button exitLoginButton;

    /**
     * Read from the "is_switch" argument; it picks the failure text in requestLogin and decides
     * which view its results are shown in.
     */
    private boolean isSwitch;

    private TextView infoText;
    private String title;

    private String worldName;
    private RelativeLayout serviceLayout;

    /**
     * Stays -1 until loadWorlds or a server pick sets it, and it is sent unchanged to
     * getFaceWorldAccount.
     */
    private int worldId=-1;

    /**
     * Delivered on the main thread; only events of type 1 close the dialog, and
     * dismissAllowingStateLoss avoids an exception if the state is already saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void aliFaceSuccess(AliFaceEvent event) {
        if (event != null && event.type == 1) {
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreateView inflates with this context, and the click handlers and network calls also
        // use it, so onAttach must run before any of them.
        this.context = context;
        dbLogic = new DBLogic(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pass_tv://通行证
                // While the pass list is open, the server header cannot be clicked, so only one
                // dropdown is open at a time; closing the list makes the header clickable again.
                passExpanded = !passExpanded;
                passIcon.setImageResource(passExpanded ? R.drawable.triangle_up : R.drawable.triangle_black_down);
                passInfoLayout.setVisibility(passExpanded ? View.VISIBLE : View.GONE);
                serviceText.setClickable(!passExpanded);
                break;
            case R.id.service_tv://服务器
                serviceExpanded = !serviceExpanded;
                serviceIcon.setImageResource(serviceExpanded ? R.drawable.triangle_up : R.drawable.triangle_black_down);
                serviceInfoLayout.setVisibility(serviceExpanded ? View.VISIBLE : View.GONE);
                passText.setClickable(!serviceExpanded);
                break;
            // A tap on the root background closes the dialog, just as the close icon does.
            case R.id.rlRoot:
            case R.id.imgColse://关闭
                this.dismissAllowingStateLoss();
                break;
            case R.id.bing_bt://创建绑定
            case R.id.tvBottom://创建绑定
                // In type 9 the bind action goes through onItemClick2 with viewType 10, which
                // checks the network and then calls requestLogin(6); in other modes it opens the
                // bind activity with the password extra set to false and closes the dialog.
                if (loginType == 9) {
                    onItemClick2(view, 10, null);
                } else {
                    Intent _Intent = new Intent(context, CYSecurity_ActiveBind.class);
                    _Intent.putExtra(context.getResources().getString(R.string.StrExtKeyForPwd), false);
                    context.startActivity(_Intent);
                    this.dismissAllowingStateLoss();
                }
                break;
            case R.id.bt_exitLogon:
                // Uses the current cnMaster together with the worldId from loadWorlds or the last
                // server pick.
                verifyAccount(this.cnMaster);

                break;
        }
    }
    /**
     * Any type other than 6, 3 or 9 leaves the dialog unchanged.
     */
    public void showContent(int type, ArrayList<CxgUserAdapterBean> data, String account) {
        switch (type) {
            case 6://多用户
                showUsers(data, account);
                break;
            case 3://通行证
            case 9://添加用户（通行证）
                showAccounts(type, data, account);
                break;
        }
    }
    /**
     * 显示独立通行证列表
     */
    private void showAccounts(int loginType, ArrayList<CxgUserAdapterBean> data, String account) {
        this.loginType = loginType;
        if (loginType == 9) {
            bottomText.setVisibility(View.VISIBLE);
            bottomText.setText("创建并绑定" + account + "登录");
            titleText.setText("绑定星途通行证");
        } else {
            ArrayList<AccountBean> accountList = ZZBUtil.loadAllAccounts(context);
            if (accountList != null && accountList.size() > 0) {
                data = new ArrayList<>();
                for (int i = 0, size = accountList.size(); i < size; i++) {
                    AccountBean bean = accountList.get(i);
                    CxgUserAdapterBean _BindUserBean = new CxgUserAdapterBean();
                    _BindUserBean.setAccount(bean.getAccount());
                    _BindUserBean.setCnMaster(bean.getCnMaster());
                    _BindUserBean.setBeanType(3);
                    data.add(_BindUserBean);
                }
            } else {
                data = null;
            }
        }
        // A non-empty list preselects its first entry: for stored accounts [a, b], the pass text
        // shows a, and a's cnMaster is kept and copied into GameSettings.
        if (data != null && data.size() > 0) {
            if (loginType != 9) {
                bottomText.setVisibility(View.GONE);
                titleText.setText("请选择星途通行证及服务器");
            }
            passServiceLayout.setVisibility(View.VISIBLE);
            passText.setText(data.get(0).getAccount());
            String pass= data.get(0).getAccount();
            cnMaster= data.get(0).getCnMaster();
            GameSettings.setAccountAli(cnMaster);
        } else {
            titleText.setText("绑定星途通行证");
            passServiceLayout.setVisibility(View.GONE);
            bottomText.setVisibility(View.VISIBLE);
        }

        // The adapter gets the data even when it is null or empty, so it clears its old list;
        // scrolling only happens when there are rows.
        accountAdapter.updateData(data, loginType);
        if (data != null && data.size() > 0) {
            passRecycler.scrollToPosition(0);
            serviceRecycler.scrollToPosition(0);
        }
        headImage.setBackgroundResource(R.drawable.img_cxgselectaccount);
    }
    /**
     * 显示多用户登录列表
     */
    private void showUsers(ArrayList<CxgUserAdapterBean> data, String localUserId) {
        accountAdapter.updateGrid(data);
        if (data.size() > 0) {
            passRecycler.scrollToPosition(0);
            serviceRecycler.scrollToPosition(0);
        }
        headImage.setBackgroundResource(R.drawable.img_cxgselectuser);
        titleText.setText("选择登录用户");
        subtitleText.setText(localUserId);
        bottomText.setVisibility(View.GONE);
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        GameSettings.setAccountAli("");
        GameSettings.setServiceAli("");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick2(View view, int viewType, CxgUserAdapterBean object) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showRes(R.string.NoteNetwork);
            return;
        }

        Logger.log(CxgConstantValue.CxgConfig, "onItemListener" + viewType);
        if (viewType == 3) {
            String pass= object.getAccount();
            cnMaster= object.getCnMaster();
            GameSettings.setAccountAli(cnMaster);
            passText.setText(object.getAccount());
            // The pick happens while the list is open, so this toggle closes it and makes the
            // server header clickable again.
            passExpanded = !passExpanded;
            passIcon.setImageResource(passExpanded ? R.drawable.triangle_up : R.drawable.triangle_black_down);
            passInfoLayout.setVisibility(passExpanded ? View.VISIBLE : View.GONE);
            serviceText.setClickable(!passExpanded);
            accountAdapter.resetSelection();
        } else if (viewType == 10) {
            requestLogin(6);

        }
    }



    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams calculateLayout = window.getAttributes();
            calculateLayout.width = ScreenUtil.getScreenWidth();
            calculateLayout.height = ScreenUtil.getScreenHeight();
            window.setAttributes(calculateLayout);
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the context kept in onAttach and the given container.
        rootView=LayoutInflater.from(context).inflate(R.layout.dialog_classics_ali_face_login,container);

        // Registered here on every view creation and unregistered only in onDismiss.
        EventBus.getDefault().register(this);

        rootLayout = rootView.findViewById(R.id.rlRoot);
        passRecycler = rootView.findViewById(R.id.mPassRecycler);
        titleText = rootView.findViewById(R.id.tvTitle);
        subtitleText = rootView.findViewById(R.id.tvSubtitle);
        headImage = rootView.findViewById(R.id.imgHead);
        closeImage = rootView.findViewById(R.id.imgColse);
        bottomText = rootView.findViewById(R.id.tvBottom);

        passServiceLayout = rootView.findViewById(R.id.pass_service_rela);
        passText = rootView.findViewById(R.id.pass_tv);
        passIcon = rootView.findViewById(R.id.pass_iv);
        serviceText = rootView.findViewById(R.id.service_tv);
        serviceIcon = rootView.findViewById(R.id.service_iv);
        passInfoLayout = rootView.findViewById(R.id.pass_info_tv);
        serviceInfoLayout = rootView.findViewById(R.id.service_info_tv);
        serviceRecycler = rootView.findViewById(R.id.service_mRecycler);
        bindButton = rootView.findViewById(R.id.bing_bt);
        exitLoginButton = rootView.findViewById(R.id.bt_exitLogon);
        infoText = rootView.findViewById(R.id.info_tv);
        serviceLayout=rootView.findViewById(R.id.service_rela);

        passIcon.setImageResource(R.drawable.triangle_black_down);
        serviceIcon.setImageResource(R.drawable.triangle_black_down);
        passText.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        bottomText.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        exitLoginButton.setOnClickListener(this);


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        passRecycler.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        serviceRecycler.setLayoutManager(layoutManager2);
        accountAdapter = new ClassicsFaceAdapter(context, this);
        passRecycler.setAdapter(accountAdapter);
         // A server pick keeps the world's name and id, copies the id as a string into
         // GameSettings and closes the server list, which makes the pass header clickable again.
         serviceAdapter = new ClassicsServiceFaceAdapter(context, new OnViewItemClickListener<AliFaceServerBean.DataBean.ListWorldInfoBean>() {
            @Override
            public void onItemClick2(View view, int position, AliFaceServerBean.DataBean.ListWorldInfoBean bean) {
                worldName=bean.getWorldName();
                worldId=bean.getWorldId();
                GameSettings.setServiceAli(worldId+"");
                serviceText.setText(bean.getWorldName());
                serviceExpanded = !serviceExpanded;
                serviceIcon.setImageResource(serviceExpanded ? R.drawable.triangle_up : R.drawable.triangle_black_down);
                serviceInfoLayout.setVisibility(serviceExpanded ? View.VISIBLE : View.GONE);
                passText.setClickable(!serviceExpanded);
                serviceAdapter.resetSelection();
            }
        });
        serviceRecycler.setAdapter(serviceAdapter);

        // The request finishes later; until then the server panel shows whatever the layout sets.
        loadWorlds();


        return rootView;
    }
    /**
     * With code 200 and a non-empty world list, the first world is preselected and the panel
     * shown: for worlds [{id 5}], worldId becomes 5 and the GameSettings service becomes "5". An
     * empty list hides the panel, the title text is only replaced when it is not blank, another
     * code shows the server message, and request errors are ignored.
     */
    private void loadWorlds(){
        CyjApi.getFaceWorldList(this).subscribe(entity -> {
            if (entity.getCode() == 200) {
                List<AliFaceServerBean.DataBean.ListWorldInfoBean> listWorldInfo = entity.getData().getListWorldInfo();
                if (!ListUtil.isEmpty(listWorldInfo) && listWorldInfo.size()>0){
                    worldName=listWorldInfo.get(0).getWorldName();
                    worldId=listWorldInfo.get(0).getWorldId();
                    GameSettings.setServiceAli(worldId+"");
                    serviceText.setText(worldName);
                    serviceAdapter.updateData(listWorldInfo);
                    serviceLayout.setVisibility(View.VISIBLE);
                }else {
                    serviceLayout.setVisibility(View.GONE);
                }
                title=entity.getData().getTitle();
                if (!AppUtils.isBlank(title)) {
                    infoText.setText(title);
                }
            } else {
                ToastUtil.show(entity.getMsg());
            }
        }, throwable -> {
        });
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<CxgUserAdapterBean> cxgAdapterBean = null;
            Object val = bundle.getSerializable("data");
            if (val instanceof ArrayList) {
                ArrayList<?> va = (ArrayList<?>) val;
                if (!va.isEmpty() && va.get(0) instanceof CxgUserAdapterBean) {
                    cxgAdapterBean = (ArrayList<CxgUserAdapterBean>) va;
                }
            }
            isSwitch = bundle.getBoolean("is_switch");

            showContent(bundle.getInt("type", 3), cxgAdapterBean, bundle.getString("account"));
        }
    }

    /**
     * Sends the current user's ids and token together with a 6-digit one-time code built from the
     * user id and the server time.
     */
    public void requestLogin(int loginType) {

        long curDateTime = ChatMessageHelper.getServerTime();
        // The time is counted in whole minutes, so server time 120000 ms gives "2", and every call
        // within the same minute uses the same time string.
        final String timeStr = Long.toString(curDateTime / 60000);
        String access_Code = CYJSecure.otp6(context, GlobalState.currentUser.getUserId(), timeStr);

        CyjApi.verifyCyPass(getActivity(), GlobalState.currentUser.getCyjId(), loginType, access_Code, GlobalState.currentUser.getToken()).subscribe(entity -> {
            // The default failure text depends on isSwitch; a non-blank message from the server
            // replaces it for every branch below.
            String fail = context.getString(isSwitch ? R.string.cxg_switch_account_failed : R.string.cxg_login_failed);
            if (entity != null) {
                if (AppUtils.isNotBlank(entity.getMSG())) {
                    fail = entity.getMSG();
                }
                switch (entity.getRET()) {
                    // RET 6 means a bind was made: it is saved to the database and to
                    // AccountHelper, roles are fetched, the cookie sync runs when the stored HJ
                    // value is blank, and the JD values are filled in from AccountHelper when
                    // blank. After that the stored accounts are shown again in switch mode or when
                    // the bind type is 1.
                    case 6:
                        CyPassCheckBean.RequestBindBean bindUser = entity.getBindData();
                        if (bindUser == null) {
                            ToastUtil.show(fail);
                            return;
                        }
                        // Any exception while saving the bind is printed and the failure text is
                        // shown, and the dialog stays open.
                        try {

                            String serial = bindUser.getBindid();
                            String gamer_name = bindUser.getCnmaster();
                            String account = entity.getmAccount();

                            //更新用户信息
                            dbLogic.saveAccount(serial, gamer_name, account);
                            AccountHelper.setUserInfo(account, gamer_name, serial);
                            //获取角色信息
                            XmppClient.getInstance().fetchRoles(context, gamer_name);


                            if (AppUtils.isBlank(ConfigStore.getHjCnMaster()))
                                CyjApi.bbsCookieSync("login").execute();
                            if (AppUtils.isBlank(ConfigStore.getJdCnMaster())) {
                                ConfigStore.setJdCnMaster(AccountHelper.getToken());
                                ConfigStore.setBindId(AccountHelper.getSessionKey());
                            }
                            if (isSwitch) {
                                showContent(3, null, null);
                            } else {
                                if (bindUser.getBindType() == 1) {
                                    showContent(3, null, null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(fail);
                        }
                        break;

                    // RET 15 shows the server message in a tip of type 0, and RET 11 shows a tip
                    // of type 3 with no message.
                    case 15:
                        showMessageDialog(entity.getMSG(), 0);

                        break;
                    case 11:
                        showMessageDialog("", 3);
                        break;

                    // RET 3 turns each account linked to the phone into a bean of type 9, with the
                    // account prefixed by the bind text when it is not blank, and shows them as
                    // the account list in switch mode or else as the user grid. A null or empty
                    // list changes nothing.
                    case 3:
                        ArrayList<CyPassCheckBean.AccountByPhoneBean> mPassBeans = entity.getByPhone();
                        if (mPassBeans != null && mPassBeans.size() > 0) {
                            ArrayList<CxgUserAdapterBean> _mAdapterBean = new ArrayList<>();
                            for (int i = 0, size = mPassBeans.size(); i < size; i++) {
                                CyPassCheckBean.AccountByPhoneBean _AccountByPhoneBean = mPassBeans.get(i);
                                CxgUserAdapterBean _BindUserBean = new CxgUserAdapterBean();
                                _BindUserBean.setCnMaster(_AccountByPhoneBean.getCnMaster());
                                if (AppUtils.isNotBlank(_AccountByPhoneBean.getAccount())) {
                                    _BindUserBean.setAccount("绑定" + _AccountByPhoneBean.getAccount());
                                }
                                _BindUserBean.setAllAccount(_AccountByPhoneBean.getCn());
                                _BindUserBean.setBeanType(9);
                                _mAdapterBean.add(_BindUserBean);
                            }
                            if (isSwitch) {
                                showAccounts(9, _mAdapterBean, entity.getmAccount());
                            } else {
                                showUsers(_mAdapterBean, entity.getmAccount());
                            }
                        }
                        break;
                    // Any other RET shows the failure text, while a null entity shows nothing at
                    // all; request errors show the generic login-failed text.
                    default:
                        ToastUtil.show(fail);
                        break;
                }
            }
        }, throwable -> ToastUtil.showRes(R.string.cxg_login_failed));
    }

    /**
     * Shows the tip in the fragment manager from getFragmentManager, not in this dialog's child
     * manager.
     */
    public void showMessageDialog(String msg, int type) {
        DialogHelper2.showCxgAccountTipDialog(getFragmentManager(), type, msg);
    }

    /**
     * With code 200 and data true, opens the ID card tip dialog for this account and worldId in
     * the child fragment manager. Data false or any other code shows the server message, and
     * request errors show the login-failed text. The data is cast to Boolean and unboxed, so a
     * null value would throw.
     */
    private void verifyAccount(String targetCnMaster){
        CyjApi.getFaceWorldAccount(getActivity(), targetCnMaster,worldId).subscribe(entity -> {
            if (entity.getCode() == 200) {
                boolean isBind = (Boolean) entity.getData();
                if ( isBind){

                    DialogHelper2.showFaceIDCardTipDialog(getChildFragmentManager(), 0, targetCnMaster, null, null, worldId);
                }else {
                    ToastUtil.show(entity.getMsg());
                }
            }else {
                ToastUtil.show(entity.getMsg());
            }

        }, throwable -> {
            ToastUtil.showRes(R.string.cxg_login_failed);
        });
    }

}

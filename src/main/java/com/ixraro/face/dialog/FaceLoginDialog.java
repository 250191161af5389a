/*
 * Shows a full-screen dialog for choosing a pass or a login user, with rows drawn by
 * AliFaceAdapter. onViewCreated reads the "type", "data", "account" and "is_switch" arguments and
 * routes them through dispatchUserList: type 3 lists locally stored accounts, type 9 lists passes
 * offered for binding, and type 6 lists users. Taps come back through onItemClick2, which either
 * checks the chosen pass with the server and opens the ID card tip, or calls requestLogin.
 * requestLogin sends a one-time code and, depending on the returned RET value, redraws the list,
 * saves a new binding, or shows a toast or another dialog. While its view exists the dialog is
 * registered with EventBus, and it closes itself on a face-success event of type 1.
 */
package com.ixraro.face.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.entity.event.live.AliFaceEvent;
import com.ixraro.face.adapter.AliFaceAdapter;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zb.CYJSecure;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.CYSecurity_ActiveBind;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.cxgbean.CxgConstantValue;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;
import com.ixraro.zzb.cxgbean.CyPassCheckBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountHelper;
import unnamed.AppUtils;
import unnamed.ChatMessageHelper;
import unnamed.ConfigStore;
import unnamed.DensityUtil2;
import unnamed.DialogHelper2;
import unnamed.ForbidManager;
import unnamed.GlobalState;
import unnamed.CyjApi;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.OnViewItemClickListener;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;

public class FaceLoginDialog extends BaseDialogFragment implements View.OnClickListener, OnViewItemClickListener<CxgUserAdapterBean> {

    public View rootView;
    public RelativeLayout rootLayout;
    public RecyclerView recyclerView;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView headImage;
    public ImageView closeImage;
    public TextView bottomText;
    /**
     * Host context saved in onAttach; it is used for inflation, resources, network checks and
     * starting activities, so it is null until the fragment is attached.
     */
    public Context context;

    /**
     * Created in initView with this dialog as its item listener, so row taps arrive in
     * onItemClick2.
     */
    public AliFaceAdapter adapter;

    /**
     * 当前列表类型
     */
    public int mode = 3;
    /**是否仅做切换账号*/
    public boolean switchAccount;

    /**
     * Built from the host context in onAttach; requestLogin stores a new binding through it.
     */
    public DBLogic dbLogic;

    @Override
    public void onAttach(@NonNull  Context context) {
        super.onAttach(context);
        CYSecurity_Application.getAppInstance();
        this.context = context;
        dbLogic = new DBLogic(context);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The root background and the close icon both dismiss with state loss allowed, so a
            // tap after onSaveInstanceState still closes the dialog instead of throwing.
            case R.id.rlRoot:
                dismissAllowingStateLoss();
                break;
            case R.id.imgColse:
                 dismissAllowingStateLoss();
                break;
            case R.id.tvBottom:
                // In mode 9 the bottom button means create-and-bind with the current pass:
                // position 10 makes onItemClick2 call requestLogin(6). Other modes open the bind
                // screen with the pwd extra set to false and then close this dialog.
                if (mode == 9) {
                    onItemClick2(v, 10, null);
                } else {
                    Intent intent = new Intent(context, CYSecurity_ActiveBind.class);
                    intent.putExtra(context.getResources().getString(R.string.StrExtKeyForPwd), false);
                    context.startActivity(intent);
                    dismissAllowingStateLoss();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_ali_face_login, container);

        // Registration here is paired with the unregister in onDismiss; aliFaceSuccess can only
        // fire between the two.
        EventBus.getDefault().register(this);

        initView();
        return rootView;
    }
    private void initView() {
        rootLayout = rootView.findViewById(R.id.rlRoot);
        recyclerView = rootView.findViewById(R.id.mRecycler);
        titleText = rootView.findViewById(R.id.tvTitle);
        subtitleText = rootView.findViewById(R.id.tvSubtitle);
        headImage = rootView.findViewById(R.id.imgHead);
        closeImage = rootView.findViewById(R.id.imgColse);
        bottomText = rootView.findViewById(R.id.tvBottom);

        // All three views share this class's onClick, which switches on the view id.
        rootLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        bottomText.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AliFaceAdapter(context, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDismiss(@NonNull  DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregisters to match onCreateView, so EventBus stops delivering events to a dismissed
        // dialog.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart(){
        super.onStart();

        Window window = getDialog().getWindow();
        if(window == null){
            return;
        }
        // A transparent background plus a window the size of the screen let rlRoot fill the
        // screen, so taps outside the card land on rlRoot and close the dialog.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtil.getScreenWidth();
        layoutParams.height = ScreenUtil.getScreenHeight();
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(@NonNull  View view, @Nullable  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The list is only accepted when it is an ArrayList whose first element is a
            // CxgUserAdapterBean; an empty list or any other payload is passed on as null.
            Serializable data = arguments.getSerializable("data");
            ArrayList<CxgUserAdapterBean> userList = null;
            if (data instanceof ArrayList<?>) {
                ArrayList<?> users = (ArrayList<?>)data;
                if (!users.isEmpty()) {
                    if (users.get(0) instanceof CxgUserAdapterBean) {
                        //noinspection unchecked
                        userList = (ArrayList<CxgUserAdapterBean>) users;
                    }
                }
            }
            // A missing "type" defaults to 3. switchAccount is read after the list is drawn, so it
            // only affects later requestLogin calls.
            dispatchUserList(arguments.getInt("type", 3),
                    userList,
                    arguments.getString("account"));
            switchAccount = arguments.getBoolean("is_switch");
        }
    }



    /**
     * Types 3 and 9 go to showAccounts and type 6 goes to showUsers; any other type leaves the
     * dialog as inflated.
     */
    public void dispatchUserList(int type, ArrayList<CxgUserAdapterBean> list, String accountTip) {
        switch (type) {
            case 3:
            case 9:
                showAccounts(type, list, accountTip);
                break;
            case 6:
                showUsers(list, accountTip);
                break;
        }
    }

    /**
     * Stores type in mode, which the adapter and the bottom button both read. For type 9 the
     * passed list is shown with a create-and-bind button. For any other type the passed list is
     * discarded and rebuilt from ZZBUtil.getAccountList as type 3 rows, and it stays null when
     * there are no stored accounts.
     */
    public final void showAccounts(int type, ArrayList<CxgUserAdapterBean> list, String accountTip) {
        mode = type;
        if (type == 9) {
            bottomText.setText("创建并绑定" + accountTip + "登录");
            titleText.setText("绑定畅游通行证");
        } else {
            list = null;
            ArrayList<AccountBean> accountBeans = ZZBUtil.getAccountList(context);
            if(accountBeans != null && accountBeans.size() > 0){
                ArrayList<CxgUserAdapterBean> useList = new ArrayList<CxgUserAdapterBean>();
                int size = accountBeans.size();
                AccountBean accountBean;
                for (int i = 0; i < size; i++) {
                    accountBean = accountBeans.get(i);
                    CxgUserAdapterBean adapterBean = new CxgUserAdapterBean();
                    adapterBean.setAccount(accountBean.getAccount());
                    adapterBean.setCnMaster(accountBean.getCnMaster());
                    adapterBean.setBeanType(3);
                    useList.add(adapterBean);
                }
                list = useList;
            }
            bottomText.setText("绑定更多通行证");
            titleText.setText("选择畅游通行证");
        }
        /**如果List大于4  取4  item高度进行设置*/
        int height = 0;
        // Visible height is 42 dp per row for up to four rows. From five rows on it stops at four
        // and adds half a row, so the cut-off row shows that the list scrolls. At 3x density a row
        // is 126 px: 3 rows give 378 px, and 7 rows give 4 × 126 + 63 = 567 px. A null or empty
        // list gives 0.
        if (list != null) {
            if (list.size() > 0) {
                int showMaxItem = 4;//最大显示个数
                boolean isNeedShowMore = false;
                int size = list.size();
                if (size >= showMaxItem + 1) {
                    size = showMaxItem;
                    isNeedShowMore = true;
                }
                height = DensityUtil2.dp2px(context, 42.0F) * size;
                if (isNeedShowMore) {
                    height = height + DensityUtil2.dp2px(context, 42.0F) / 2;
                }
            }
        }
        recyclerView.getLayoutParams().height = height;

        adapter.updateData(list, mode);
        if (list != null && list.size() > 0) {
            // Scrolls back to the top so a redrawn list doesn't keep the previous scroll offset.
            recyclerView.scrollToPosition(0);
        }
        headImage.setBackgroundResource(R.drawable.img_cxgselectaccount);
        bottomText.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same height rule as showAccounts but hands the list to the adapter's updateGrid,
     * puts accountTip in the subtitle and hides the bottom button; mode is not changed here.
     */
    public final void showUsers(ArrayList<CxgUserAdapterBean> list, String accountTip) {
            /**如果List大于4  取4  item高度进行设置*/
        int height = 0;
        if (list != null) {
            if (list.size() > 0) {
                int showMaxItem = 4;//最大显示个数
                boolean isNeedShowMore = false;
                int size = list.size();
                if (size >= showMaxItem + 1) {
                    size = showMaxItem;
                    isNeedShowMore = true;
                }
                height = DensityUtil2.dp2px(context, 42.0F) * size;
                if (isNeedShowMore) {
                    height = height + DensityUtil2.dp2px(context, 42.0F) / 2;
                }
            }
        }
        recyclerView.getLayoutParams().height = height;

        adapter.updateGrid(list);
        if (list != null && list.size() > 0) {
            recyclerView.scrollToPosition(0);
        }
        headImage.setBackgroundResource(R.drawable.img_cxgselectuser);
        titleText.setText("选择登录用户");
        subtitleText.setText(accountTip);
        bottomText.setVisibility(View.GONE);
    }


    /**
     *  底部弹窗的点击事件
     */
    @Override
    public void onItemClick2(View v, int position, CxgUserAdapterBean data) {
        // A network check gates every item action, including the bottom button's create-and-bind
        // path, which also comes through here.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(R.string.NoteNetwork);
            return;
        }
        Logger.log(CxgConstantValue.CxgConfig, "onItemListener"  +position);

        // position carries an action code, not a row index: 3 verifies the tapped pass and 10
        // binds with the current pass. For code 3, data must be non-null because its cnMaster is
        // read.
        switch (position) {
            case 3:
                //校验所选通行证
                verifyAccount(data.getCnMaster());
                break;
            case 10:
                //以当前通行证为准，创建并绑定登录
                requestLogin(6);
                break;
        }
    }

    public final void verifyAccount(String cnMaster) {
        CyjApi.getFaceAccountCheck(getActivity(), cnMaster)
                .subscribe(state -> {
                    // Only code 200 with data true opens the ID card tip (type 0) for this pass.
                    // Errors show a network note.
                    if (state.getCode() == 200 && state.getData()) {
                        // Opened with the child fragment manager so it is owned by this dialog;
                        // title and info are null and worldId is -1 for this type.
                        DialogHelper2.showFaceIDCardTipDialog(getChildFragmentManager(), 0, cnMaster, null, null, -1L);
                    } else {
                        ToastUtil.show(state.getMsg());
                    }
                }, e -> {
                    ToastUtil.show(R.string.NoteNetwork);
                });
    }

    /**
     * Shows the pass account tip with the given type and text through the host's fragment manager,
     * not the child one.
     */
    public void showDialog(String account, int type) {
        DialogHelper2.showCxgAccountTipDialog(getFragmentManager(), type, account);
    }

    public void requestLogin(int bindType) {
        // Server time in milliseconds divided by 60000 gives whole minutes; for example 125000 ms
        // becomes 2, so the value passed to otp6 stays the same for a whole server minute.
        long timeStamp = ChatMessageHelper.getServerTime() / 60000L;
        String otp6 = CYJSecure.otp6(context,
                GlobalState.currentUser.getUserId(),
                Long.toString(timeStamp));
        CyjApi.verifyCyPass(getActivity(),
                GlobalState.currentUser.getCyjId(), bindType, otp6, GlobalState.currentUser.getToken())
                .subscribe(checkBean -> {

                    // The fallback message depends on switchAccount, and a non-blank server MSG
                    // replaces it. A null checkBean shows nothing at all.
                    String msg = context.getString(switchAccount ?
                            R.string.cxg_switch_account_failed : R.string.cxg_login_failed);
                    if (checkBean != null) {
                        if (AppUtils.isNotBlank(checkBean.getMSG())) msg = checkBean.getMSG();
                            switch (checkBean.getRET()) {
                                case 3:
                                    // RET 3 returns passes linked to the phone, and each becomes a
                                    // type 9 row, with "绑定" prepended to the account only when one
                                    // is present. In switch mode the list is redrawn in mode 9 so
                                    // the bottom button offers create-and-bind; otherwise the rows
                                    // go to showUsers. An empty or null list changes nothing and
                                    // shows no toast.
                                    ArrayList<CyPassCheckBean.AccountByPhoneBean> listBean1 = checkBean.getByPhone();
                                    if (listBean1 != null && listBean1.size() > 0) {
                                        ArrayList<CxgUserAdapterBean> cxgList = new ArrayList<CxgUserAdapterBean>();
                                        CyPassCheckBean.AccountByPhoneBean accountBean;
                                        int size =  listBean1.size();
                                        for (int i = 0; i < size; i++) {
                                            accountBean =  listBean1.get(i);
                                            CxgUserAdapterBean cxgUserBean = new CxgUserAdapterBean();
                                            cxgUserBean.setCnMaster(accountBean.getCnMaster());
                                            if(AppUtils.isNotBlank(accountBean.getAccount())){
                                                cxgUserBean.setAccount("绑定" + accountBean.getAccount());
                                            }
                                            cxgUserBean.setAllAccount(accountBean.getCn());
                                            cxgUserBean.setBeanType(9);
                                            cxgList.add(cxgUserBean);
                                        }
                                        if (switchAccount) {
                                            showAccounts(9, cxgList, checkBean.getmAccount());
                                        } else {
                                            showUsers(cxgList, checkBean.getmAccount());
                                        }
                                    }
                                    break;
                                case 6:
                                    // RET 6 carries the new binding; without bind data only the
                                    // message is shown.
                                    CyPassCheckBean.RequestBindBean requestBindBean = checkBean.getBindData();
                                    if (requestBindBean == null) {
                                        ToastUtil.show(msg);
                                        return;
                                    }
                                    // Stores the binding, makes it the current user and refreshes
                                    // the forbid state. It syncs the forum cookie only if none is
                                    // held, and saves the account as the default only if none is
                                    // saved yet. Any exception along the way shows msg instead.
                                    try {
                                        String bindid = requestBindBean.getBindid();
                                        String cnMaster = requestBindBean.getCnmaster();
                                        String mAccount = checkBean.getmAccount();
                                        //绑定成功
                                        dbLogic.saveAccount(bindid, cnMaster, mAccount);
                                        //重新赋值
                                        AccountHelper.setUserInfo(mAccount, cnMaster, bindid);

                                        ForbidManager.getInstance().refresh(context, cnMaster);
                                        if (AppUtils.isBlank(ConfigStore.getCookie())) {
                                            CyjApi.bbsCookieSync("login").start();
                                        }
                                        if (AppUtils.isBlank(ConfigStore.getSavedAccount())) {
                                            ConfigStore.setSavedAccount(AccountHelper.getAccount());
                                            ConfigStore.setSavedCnMaster(AccountHelper.getCnMaster());
                                        }

                                        // The account list is reloaded from local storage when
                                        // switching, or when the bind type is 1; other bind types
                                        // leave the current list as it is.
                                        if (switchAccount) {
                                            dispatchUserList(3, null, null);
                                        } else {
                                            if (requestBindBean.getBindType() == 1) {
                                                dispatchUserList(3, null, null);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.show(msg);
                                    }
                                    break;
                                // RET 11 opens the account tip dialog with type 3 and empty text,
                                // and RET 15 opens it with type 0 and the server message.
                                case 11:
                                    showDialog("", 3);
                                    break;
                                case 15:
                                    showDialog(checkBean.getMSG(), 0);
                                    break;
                                default:
                                    ToastUtil.show(msg);
                                    break;
                            }
                    }
                }, e -> ToastUtil.show(R.string.cxg_login_failed));
    }

    /**
     * Delivered on the main thread, so dismissing from here is allowed; only event type 1 closes
     * the dialog, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void aliFaceSuccess(AliFaceEvent event) {
        if (null != event) {
            switch (event.type) {
                case 1:
                    dismissAllowingStateLoss();
                    break;
            }
        }
    }

}

/*
 * Shows a dialog where the user picks an account, then a natural person or role under that
 * account, and then signs in to the live show hall. The bundle arguments "type", "data", "account"
 * and "is_switch" pick the first screen through showByType: types 3 and 9 draw the account picker
 * and type 6 draws the user list. Clicking an account loads its natural person and roles on a
 * background thread and redraws the dialog as the type-6 list. Clicking a user either hands the
 * choice back to the host Activity (when switching) or runs loginWithCnMaster. That method
 * requests an opt value, signs in to the room service, stores the session cookie and settings, and
 * finally calls LoginChecker. The fields dialogType, selectUser, switchUser and isSwitching carry
 * state between the click handlers and the asynchronous callbacks.
 */
package com.ixraro.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zb.CYJSecure;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.CYSecurity_ActiveBind;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.cxgbean.CxgConstantValue;
import com.ixraro.zzb.cxgbean.CxgLoginInfo;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;
import com.ixraro.zzb.cxgbean.CyPassCheckBean;
import com.ixraro.zzb.livehall.adapater.ChoiceNaturalUserAdapter;
import com.ixraro.zzb.livehall.home.bean.MakeOptBean;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AppSettings;
import unnamed.ChatConfigApi;
import unnamed.ConfirmDialogs;
import io.reactivex.disposables.Disposable;
import unnamed.DensityUtil;
import unnamed.DimenUtil;
import unnamed.Function;
import unnamed.ImEventType;
import unnamed.ImService;
import unnamed.LiveApi;
import unnamed.LogUtil;
import unnamed.LoginChecker;
import unnamed.MakeOptApi;
import unnamed.NetworkUtil;
import unnamed.Observable;
import io.reactivex.Observer;
import unnamed.OnItemClickListener;
import unnamed.OnUserItemClickListener;
import unnamed.PrefsReader;
import unnamed.RoleDao;
import unnamed.RoomApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiFactory;
import unnamed.RxSchedulers;
import unnamed.SignUtil;
import unnamed.StringUtil;
import unnamed.TabConfig;
import unnamed.ToastUtil;

/**
 * Serves as the click listener for its own views and, through the adapter, for list items, so
 * every user action comes back into onClick or onItemClick.
 */
public class CXGLoginDialog extends BaseDialogFragment implements View.OnClickListener, OnItemClickListener<CxgUserAdapterBean>, OnUserItemClickListener {
    public Context context;
    public RecyclerView recyclerView;
    public View rootView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView headImage;
    public ImageView closeImage;
    public TextView bottomText;
    public RelativeLayout rootLayout;
    public ChoiceNaturalUserAdapter adapter;
    public CYSecurity_Application securityApp;
    /**
     * Read from the "is_switch" argument in onViewCreated. When true, a chosen user is returned to
     * the host Activity as a result instead of being logged in here, and failure toasts use the
     * switching wording.
     */
    public boolean isSwitch;

    public DBLogic dbLogic;
    //当前用户类型
    public int dialogType = 3;
    //是否在切换角色
    public boolean isSwitching;
    //切换的角色
    public CxgUserAdapterBean switchUser;
    //当前的用户
    public CxgUserAdapterBean selectUser;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        securityApp = CYSecurity_Application.getInstance();
        this.context = context;
        dbLogic = new DBLogic(context);
    }

    @Override
    public void onClick(View view) {
        // When dialogType is 9, the bottom button goes through onItemClick as type 10, so it gets
        // the network check and then calls loginWithType(6). For any other type it closes the
        // dialog and opens the bind screen with the password extra set to false.
        switch (view.getId()) {
            case R.id.tvBottom:
                if (dialogType == 9) {
                    onItemClick(view, 10, null);
                } else {
                    dismiss();
                    Intent mIntent = new Intent(context, CYSecurity_ActiveBind.class);
                    mIntent.putExtra(context.getResources().getString(R.string.StrExtKeyForPwd), false);
                    context.startActivity(mIntent);
                }
                break;
            case R.id.imgColse:
            // Tapping the close icon or the outer root layout both dismiss the dialog.
            case R.id.rlRoot:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_cxg_naturalperson, container);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rlRoot);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecycler);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        subtitleView = (TextView) rootView.findViewById(R.id.tvSubtitle);
        headImage = (ImageView) rootView.findViewById(R.id.imgHead);
        closeImage = (ImageView) rootView.findViewById(R.id.imgColse);
        bottomText = (TextView) rootView.findViewById(R.id.tvBottom);

        rootLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        bottomText.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter gets this fragment as its listener, so a row tap arrives in onItemClick with
        // the row's type and bean.
        adapter = new ChoiceNaturalUserAdapter(context, this);

        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window can be missing, for example while the dialog is not yet shown; in that case
        // sizing is skipped.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        int width = DimenUtil.getDialogWidth();
        int height = DimenUtil.getDialogHeight();

        // A fully transparent window background lets the inflated layout supply the visible frame;
        // width and height then come from DimenUtil.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments nothing is drawn, so the dialog stays as inflated.
        Bundle args = getArguments();
        if (args != null) {
            Serializable serializable = args.getSerializable("data");
            ArrayList<CxgUserAdapterBean> list = null;
            // The list is accepted only when it is a non-empty ArrayList whose first element is a
            // CxgUserAdapterBean. Only element 0 is checked before the unchecked cast. An empty
            // list becomes null.
            if (serializable instanceof ArrayList) {
                ArrayList<?> arrayList = (ArrayList<?>) serializable;
                if (!arrayList.isEmpty() && arrayList.get(0) instanceof CxgUserAdapterBean) {
                    list = (ArrayList<CxgUserAdapterBean>) serializable;
                }
            }
            // Type defaults to 3, so a missing "type" shows the account picker.
            int type = args.getInt("type", 3);
            String ext = args.getString("account");
            showByType(type, list, ext);
            // isSwitch is assigned after showByType; neither drawing method reads it, so the order
            // does not change the first screen.
            isSwitch = args.getBoolean("is_switch");
        }
    }

    /**
     * Builds a one-time pass from the user id and the server time in whole minutes, then asks
     * checkPass which screen or action comes next. The only caller shown passes type 6.
     */
    public void loginWithType(int type) {
        // otp
        long time = PrefsReader.getServerTime() / 60000L;
        String pass = CYJSecure.otp6(context, ImEventType.userInfo.getUserId(), Long.toString(time));
        ChatConfigApi.checkPass(getActivity(), ImEventType.userInfo.getCyjId(), type, pass, ImEventType.userInfo.getToken())
                .subscribe(object -> {
                    // This default message depends on isSwitch and is replaced by the server MSG
                    // when that is non-empty. It is shown for unknown codes and for code 6 without
                    // bind data. A null response shows nothing.
                    String string = "秀场登录失败";
                    if (isSwitch) {
                        string = "秀场账户切换失败";
                    }
                    if (object != null) {
                        if (StringUtil.isNotEmpty(object.getMSG())) {
                            string = object.getMSG();
                        }
                        // Each RET code selects a screen: 15 shows a notice with the server
                        // message, 3 lists accounts tied to the phone, 6 records a completed bind,
                        // and 11 shows a type-3 notice with empty text.
                        switch (object.getRET()) {
                            case 15:
                                showNotice(object.getMSG(), 0);
                                break;
                            case 3:
                                ArrayList<CyPassCheckBean.AccountByPhoneBean> byPhoneList = object.getByPhone();
                                // An empty or missing phone list leaves the current screen
                                // unchanged.
                                if (byPhoneList != null && byPhoneList.size() > 0) {
                                    ArrayList<CxgUserAdapterBean> dataBeanList = new ArrayList<>();
                                    for (int i = 0, len = byPhoneList.size(); i < len; i++) {
                                        CyPassCheckBean.AccountByPhoneBean phoneBean = byPhoneList.get(i);
                                        CxgUserAdapterBean adapterBean = new CxgUserAdapterBean();
                                        adapterBean.setCnMaster(phoneBean.getCnMaster());
                                        if (StringUtil.isNotEmpty(phoneBean.getAccount())) {
                                            adapterBean.setAccount("绑定" + phoneBean.getAccount());
                                        }
                                        adapterBean.setAllAccount(phoneBean.getCn());
                                        // Type 9 rows are handled in onItemClick by opening the
                                        // bind screen with the row's full account.
                                        adapterBean.setBeanType(9);
                                        dataBeanList.add(adapterBean);
                                    }
                                    if (isSwitch) {
                                        showAccountView(9, dataBeanList, object.getmAccount());
                                    } else {
                                        // showUserList uses its second argument as the subtitle,
                                        // so the returned account name becomes the subtitle here.
                                        showUserList(dataBeanList, object.getmAccount());
                                    }
                                }
                                break;
                            case 6:
                                CyPassCheckBean.RequestBindBean rbBean = object.getBindData();
                                if (rbBean == null) {
                                    ToastUtil.show(string);
                                } else {
                                    try {
                                        String bindId = rbBean.getBindid();
                                        String cnMaster = rbBean.getCnmaster();
                                        String myAccount = object.getmAccount();
                                        // The bind is saved to the local database first, then
                                        // copied into the application object so later calls use
                                        // this account, bind id and master id.
                                        dbLogic.saveAccount(bindId, cnMaster, myAccount);
                                        securityApp.setAccount(myAccount);

                                        securityApp.setCnMaster(cnMaster);

                                        securityApp.setBindId(bindId);

                                        ImService.getInstance().refreshRolesByCn(context, cnMaster);

                                        // The login event is sent fire-and-forget; its result is
                                        // not observed.
                                        ChatConfigApi.event("login").subscribe();
                                        if (isSwitch) {
                                            showAccountView(3, null, null);
                                        } else {
                                            int bindType = rbBean.getBindType();
                                            // Bind type 1 returns to the account picker; the break
                                            // here leaves the whole switch.
                                            if (1 == bindType) {
                                                showAccountView(3, null, null);
                                                break;
                                            }
                                            // 直接登录直播
                                            CxgUserAdapterBean adapterBean = new CxgUserAdapterBean();
                                            adapterBean.setCnMaster(cnMaster);
                                            adapterBean.setNaturalPerson(true);
                                            selectUser = adapterBean;
                                            loginWithCnMaster(null, selectUser.getCnMaster(), "isNaturalPerson");
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                break;
                            case 11:
                                showNotice("", 3);
                                break;
                            default:
                                ToastUtil.show(string);
                                break;
                        }
                    }
                }, error -> ToastUtil.show("秀场登录失败"));
    }

    // 按类型展示通行证列表或用户列表
    public void showByType(int type, ArrayList<CxgUserAdapterBean> listData, String dataString) {
        // Types other than 3, 6 and 9 draw nothing.
        if (type == 3 || type == 9) {
            showAccountView(type, listData, dataString);
        } else if (type == 6) {
            showUserList(listData, dataString);
        }
    }

    //展示切换用户界面
    public final void showAccountView(int type, ArrayList<CxgUserAdapterBean> listData, String dataString) {
        CXGLoginDialog.this.dialogType = type;

        String account = dataString;
        String str_title;
        String str_subTitle;
        String str_bt;

        int viewHeight = 0;
        boolean isHalf = true;

        if (type != 9) {
            str_bt = "绑定更多通行证";
            str_title = "选择畅游通行证";
            str_subTitle = "观看直播需使用畅游通行证登录";

            listData = null;
            ArrayList<AccountBean> accountList = ZZBUtil.getAccountList(context);
            if (accountList != null && accountList.size() > 0) {
                listData = new ArrayList<>();
                for (int i = 0, len = accountList.size(); i < len; i++) {
                    AccountBean bean = accountList.get(i);
                    CxgUserAdapterBean adapterBean = new CxgUserAdapterBean();
                    adapterBean.setAccount(bean.getAccount());
                    adapterBean.setCnMaster(bean.getCnMaster());
                    adapterBean.setBeanType(3);
                    listData.add(adapterBean);
                }
            }
        } else {
            str_bt = "创建并绑定" + account + "登录";
            str_title = "绑定畅游通行证";
            str_subTitle = "观看直播需使用畅游通行证登录";
        }

        // Each row is 42dp. From 5 rows upward only 4.5 rows are shown, so the cut-off row hints
        // that the list scrolls. Example: 2 rows give 84dp, while 7 rows give 4×42 plus half of
        // one row, 189dp, converted to px with the half taken by integer division. No rows give
        // height 0.
        int count = 0;
        if (listData != null) {
            count = listData.size();
        }
        if (count > 0) {
            int showCount;
            //先算出所以条目
            if (count >= 5) {
                isHalf = true;
                showCount = 4;
            } else {
                isHalf = false;
                showCount = count;
            }
            viewHeight = DensityUtil.dip2px(context, 42.0f) * showCount;
            if (isHalf) {
                viewHeight += DensityUtil.dip2px(context, 42.0f) / 2;
            }
        }
        recyclerView.getLayoutParams().height = viewHeight;
        // Passing dialogType lets the adapter draw rows for the current mode. The list may be null
        // here.
        adapter.updateItemsWithMode(listData, dialogType);

        if (listData != null && listData.size() > 0) {
            recyclerView.scrollToPosition(0);
        }

        headImage.setBackgroundResource(R.drawable.img_cxgselectaccount);

        titleView.setText(str_title);
        subtitleView.setText(str_subTitle);
        bottomText.setText(str_bt);
        bottomText.setVisibility(View.VISIBLE);
    }

    //加载自然人和角色信息
    public final void loadNaturalPersons(String cnMaster, String account) {
        Dialog dialog = ConfirmDialogs.createLoading(context, true);
        Observable.just("PersonAndRole")
                .flatMap(new Function<String, Observable<ArrayList<CxgUserAdapterBean>>>() {
                    @Override
                    public Observable<ArrayList<CxgUserAdapterBean>> apply(String s) throws Exception {
                        ArrayList<CxgUserAdapterBean> list = new ArrayList<>();
                        // 获取自然人信息
                        CxgUserAdapterBean userAdapterBean = null;
                        AtomRetBean atomRetBean = RoomApi.queryNaturalPerson(cnMaster);
                        if (null != atomRetBean) {
                            // Result 27 carries the natural person bean. Any other result falls
                            // back to a placeholder with the master id, while a blank nickname or
                            // head picture is taken from the signed-in user.
                            if (atomRetBean.getRet() == 27) {
                                userAdapterBean = (CxgUserAdapterBean) (atomRetBean.getStrewObj());
                            }
                            // 没有自然人时的处理
                            if (null == userAdapterBean) {
                                userAdapterBean = new CxgUserAdapterBean();
                                userAdapterBean.setNaturalPerson(true);
                                userAdapterBean.setCnMaster(cnMaster);
                                userAdapterBean.setAccount("通行证创建用户");
                            }

                            // 没有昵称和头像时使用当前用户的
                            if (StringUtil.isEmpty(userAdapterBean.getAccount())) {
                                userAdapterBean.setAccount(securityApp.getUserBean().getNickName());
                            }
                            if (StringUtil.isEmpty(userAdapterBean.getHeadPortrait())) {
                                userAdapterBean.setHeadPortrait(securityApp.getUserBean().getUserHead());
                            }
                        }
                        // 获取失败时的占位数据
                        if (null == userAdapterBean) {
                            userAdapterBean = new CxgUserAdapterBean();
                            userAdapterBean.setNaturalPerson(true);
                            userAdapterBean.setCnMaster("isNull");
                            userAdapterBean.setAccount("自然人信息获取失败");
                        }
                        list.add(0, userAdapterBean);

                        // With tab type 3, only the natural person is listed and roles are
                        // skipped.
                        if (TabConfig.getTabType() == 3) {
                            return Observable.just(list);
                        }

                        // 获取本地数据库角色列表
                        RoleDao roleDao = new RoleDao(context);

                        ArrayList<CxgUserAdapterBean> roles = roleDao.queryRoles(cnMaster, ImEventType.userInfo.getCyjId());
                        // 没有本地数据就获取一下
                        if ((roles == null || roles.isEmpty()) && PrefsReader.getLong(context, "IM_RefreshMyRoleByCn_Time") <= 0L) {
                            ImService.getInstance().refreshRolesByCn(context, cnMaster);

                            roles = roleDao.queryRoles(cnMaster, ImEventType.userInfo.getCyjId());
                        }
                        // The DAO is closed before the list is finished; roles are already held in
                        // memory by then.
                        roleDao.close();
                        if (null != roles && roles.size() > 0) {
                            list.addAll(roles);
                        }

                        return Observable.just(list);
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<CxgUserAdapterBean>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ArrayList<CxgUserAdapterBean> entity) {
                        // The list is shown as type 6, with the clicked account name as subtitle.
                        dialog.dismiss();
                        showByType(6, entity, account);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the loading dialog closes, so the account picker stays
                        // on screen.
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                    }


                });
    }

    //登录秀场
    public final void loginWithCnMaster(String allAccount, String cnMaster, String tag) {
        Dialog dialog = ConfirmDialogs.createLoading(context, true);

        MakeOptApi api = ApiFactory.create(MakeOptApi.class);

        String aid = "";
        // A sandbox build sends "isTest" as aid; other builds send an empty aid.
        if (ConstantValue.isSandbox()) {
            aid = "isTest";
        }
        if (StringUtil.isEmpty(allAccount)) {
            allAccount = "";
        } else {
            allAccount = allAccount.substring(3);
        }
        String finalAccount = allAccount;
        String finalAid = aid;
        api.makeOpt(ImEventType.userInfo.getCyjId(), allAccount, cnMaster, tag, aid, SignUtil.getSign())
                .flatMap(new Function<MakeOptBean, Observable<MakeOptBean>>() {
                    @Override
                    public Observable<MakeOptBean> apply(MakeOptBean entity) throws Exception {
                        // RET 93 refreshes the aid and repeats the request once with the same
                        // arguments. The repeated response passes on without this check.
                        if (entity.getRET() == 93) {
                            LiveApi.refreshAid(context);
                            return api.makeOpt(ImEventType.userInfo.getCyjId(), finalAccount, cnMaster, tag, finalAid, SignUtil.getSign());
                        }

                        entity.mHttpType = "appMakeOpt";
                        return Observable.just(entity);
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .flatMap(new Function<MakeOptBean, Observable<MakeOptBean>>() {
                    // This step runs before observeOn(mainThread), so the blocking RoomApi.login
                    // call stays off the main thread.
                    @Override
                    public Observable<MakeOptBean> apply(MakeOptBean entity) throws Exception {
                        // On a successful makeOpt, the host is stored for both room calls and IM.
                        // Sex is 1 only for the string "1" and 2 for anything else.
                        if (entity.getRET() == 0 && entity.getDATA() != null) {
                            RoomApi.host = entity.getDATA().getHost();
                            // 设置im地址
                            AppConfig.setImHost(entity.getDATA().getHost());
                            String opt = entity.getDATA().getOpt();
                            XmppUserBean userBean = CYSecurity_Application.getInstance().getUserBean();
                            int sex;
                            if ("1".equals(userBean.getSex())) {
                                sex = 1;
                            } else {
                                sex = 2;
                            }
                            CxgLoginInfo loginInfo = RoomApi.login(
                                    opt,
                                    userBean.getNickName(),
                                    userBean.getUserHead(),
                                    sex
                            );
                            // RET values are rewritten so that onComplete sees only 27 for
                            // success, 13 for a room-login failure, or 2017072117 for a makeOpt
                            // failure.
                            if (loginInfo == null) {
                                entity.setRET(13);
                                entity.setMSG("秀场登录异常");
                                return Observable.just(entity);
                            }

                            // Login result 0 saves the default showroom entry; result 4 re-applies
                            // the stored entry. Both count as success.
                            if (loginInfo.getRet() == 0 || loginInfo.getRet() == 4) {
                                if (loginInfo.getRet() == 0) {
                                    AppSettings.saveShowroomEntry(AppConstants.defaultShowroomEntry);
                                } else {
                                    RoomApi.applyShowroomEntry(AppSettings.getShowroomEntry());
                                }

                                // A game state of 1 is moved to 2; other states are kept.
                                if (StringUtil.getGameState(CYSecurity_Application.getInstance()) == 1) {
                                    StringUtil.setGameState(CYSecurity_Application.getInstance(), 2);
                                }
                                // 秀场登录接口成功后，做自己业务的事
                                RoomApi.tlxcSid = loginInfo.getTlxcSid();
                                RoomApi.tlxcCookieName = loginInfo.getTlxcCookieName();
                                // 存储
                                AppConstants.saveTlxcSid(loginInfo.getTlxcSid());
                                AppConstants.saveTlxcCookieName(loginInfo.getTlxcCookieName());
                                RoomApi.saveCookie(loginInfo.getTlxcSid(), loginInfo.getTlxcCookieName());
                                // the client type and role of this sign-in, which the hall checks before it enters a room
                                AppSettings.setBindInfo(loginInfo.getClientType(), loginInfo.getRoleid());
                                entity.setRET(27);
                                entity.setCxgName(loginInfo.getCxgName());
                                entity.setCxgRoleid(loginInfo.getRoleid());
                                entity.setNaturePic(loginInfo.getNaturePic());
                                // 需要弹窗且未实名认证时才需要认证
                                boolean isAuth = false;
                                if (loginInfo.isOpenWindow()) {
                                    isAuth = !loginInfo.isRealCertificated();
                                }
                                LoginChecker.setNeedRealAuth(isAuth);
                                RealAuthDialog.defaultTip = loginInfo.getToast();
                                return Observable.just(entity);
                            } else {
                                entity.setRET(13);
                                entity.setMSG(loginInfo.getMsg());
                                return Observable.just(entity);
                            }
                        } else {
                            String error = "秀场登录失败";
                            // Only RET 999 with a message replaces the default text, after
                            // URL-decoding it as UTF-8.
                            if (entity.getRET() == 999 && StringUtil.isNotEmpty(entity.getMSG())) {
                                error = URLDecoder.decode(entity.getMSG(), "UTF-8");
                            }
                            entity.setRET(2017072117);
                            entity.setMSG(error);
                            return Observable.just(entity);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MakeOptBean>() {
                    // Holds the last non-null emission so onComplete can act on it once the stream
                    // ends.
                    public MakeOptBean result = null;

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(MakeOptBean makeOptBean) {
                        if (makeOptBean != null) {
                            result = makeOptBean;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error keeps this dialog open. Outside a switch it also tells
                        // LoginChecker the login failed, and both paths clear the switch state.
                        dialog.dismiss();
                        if (!isSwitching) {
                            showErrorToast("秀场登录失败");
                        } else {
                            ToastUtil.show("角色切换失败");
                        }
                        isSwitching = false;
                        switchUser = null;
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Both the loading dialog and this fragment close before the result is
                        // handled, so every outcome is shown as a toast or a LoginChecker call.
                        dialog.dismiss();
                        CXGLoginDialog.this.dismiss();
                        if (result.getRET() == 27) {// 秀场登录成功
                            // When switching, the switch target replaces the current user before
                            // the role id from the response is written into it.
                            if (isSwitching) {
                                if (switchUser != null) {
                                    selectUser = switchUser;
                                }
                            }
                            selectUser.setRoleid(result.getCxgRoleid());
                            if ("isNaturalPerson".equals(tag)) {
                                selectUser.setAccount(result.getCxgName());
                                selectUser.setHeadPortrait(result.getNaturePic());
                            }
                            LoginChecker.onLoginSuccess(selectUser);
                        } else if (result.getRET() == 13) {
                            // A room-login failure only toasts; unlike code 2017072117, it does
                            // not call notifyLoginFailed.
                            ToastUtil.show(result.getMSG());
                        } else if(result.getRET() == 2017072117) {
                            if(!isSwitching){
                                showErrorToast(result.getMSG());
                            }else{
                                ToastUtil.show(result.getMSG());
                            }
                        }
                        // The switch state is cleared whatever the result code was.
                        isSwitching = false;
                        switchUser = null;
                    }

                });
    }

    public void showErrorToast(String str) {
        // LoginChecker is told of the failure before the message is shown.
        LoginChecker.notifyLoginFailed();
        ToastUtil.show(str);
    }

    public void showNotice(String content, int type) {
        // The type is passed through unchanged; loginWithType uses 0 for server messages and 3 for
        // the empty notice.
        ConfirmDialogs.showNotice(getFragmentManager(), type, content);
    }

    //展示普通用户界面
    public final void showUserList(ArrayList<CxgUserAdapterBean> listData, String str_subTitle){
        String str_title;

        //先算出所以条目
        int count = 0;
        int viewHeight = 0;
        int showCount;
        boolean isHalf;
        if (listData != null) {
            count = listData.size();
        }
        if (count >= 5) {
            isHalf = true;
            showCount = 4;
        } else {
            isHalf = false;
            showCount = count;
        }
        viewHeight = DensityUtil.dip2px(context, 42.0f) * showCount;
        if (isHalf) {
            viewHeight += DensityUtil.dip2px(context, 42.0f) / 2;
        }

        recyclerView.getLayoutParams().height = viewHeight;
        adapter.updateItems(listData);
        if(listData != null && listData.size()>0){
            recyclerView.scrollToPosition(0);
        }

        headImage.setBackgroundResource(R.drawable.img_cxgselectuser);

        str_title = "选择登录用户";
        titleView.setText(str_title);
        subtitleView.setText(str_subTitle);
        bottomText.setVisibility(View.GONE);
    }

    /**
     * The network check runs before every type, including the type-10 call from the bottom button.
     */
    @Override
    public void onItemClick(View view, int type, CxgUserAdapterBean data) {
        //网络判断
        if (NetworkUtil.isConnected(context) == false) {
            ToastUtil.showRes(R.string.NoteNetwork);
            return;
        }
        LogUtil.d(CxgConstantValue.CxgConfig, "onItemListener" + type);
        // Type 3 rows come from the account picker and open that account's user list.
        if (type == 3) {
            loadNaturalPersons(data.getCnMaster(),data.getAccount());
        } else if (type == 6) {
            // Rows without a real master id, such as the "isNull" placeholder, are refused with a
            // toast.
            if ("isNull".equals(data.getCnMaster()) || StringUtil.isEmpty(data.getCnMaster())) {
                if (isSwitch) {
                    ToastUtil.show("秀场账户切换失败");
                } else {
                    ToastUtil.show("秀场登陆失败");
                }
                return;
            }
            if (isSwitch) {
                // When switching, the choice reaches the caller only if the context is an
                // Activity: the extras are set as an OK result and that Activity is finished.
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    Intent intent = new Intent();
                    intent.putExtra("isNaturalPerson", data.isNaturalPerson());
                    intent.putExtra("newAccount", data.getAccount());
                    intent.putExtra("newAllAccount", data.getAllAccount());
                    intent.putExtra("newCnMaster", data.getCnMaster());
                    intent.putExtra("headPortrait", data.getHeadPortrait());
                    // 返回角色id
                    intent.putExtra("cxgRoleId", data.getRoleid());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            } else {
                if (data.isNaturalPerson()) {
                    selectUser(true, data);
                } else {
                    selectUser(false, data);
                }
            }

        } else if(type == 9){
            // Opens the bind screen with the row's full account prefilled.
            Intent intent = new Intent(getActivity(), CYSecurity_ActiveBind.class);
            intent.putExtra(getString(R.string.StrExtKeyForPwd), false);
            intent.putExtra("defaultAccount", data.getAllAccount());
            startActivity(intent);
        } else if (type == 10){
            loginWithType(6);
        }
    }

    /**
     * Stores the bean first so the login callback can update it. Natural persons are tagged
     * "isNaturalPerson", and other rows send an empty tag. A null bean is stored, but no login
     * starts.
     */
    public void selectUser(boolean isNaturalPerson, CxgUserAdapterBean userAdapterBean) {
        selectUser = userAdapterBean;
        String tag = "";
        if (isNaturalPerson) {
            tag = "isNaturalPerson";
        }
        if (userAdapterBean != null) {
            loginWithCnMaster(userAdapterBean.getAllAccount(), userAdapterBean.getCnMaster(), tag);
        }
    }
}

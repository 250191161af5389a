/*
 * Shows a full-screen dialog for picking one of the locally saved passes, then loads that pass's
 * nostalgic-version roles in the background and passes them to NostalgicRoleLoginDialog. The
 * "type" argument picks the view: 2 shows only the binding prompt, and any other value lists the
 * accounts from ZZBUtil.loadAllAccounts. The calls must come in this order: onAttach stores the
 * context, onCreateView binds the views and builds the adapter, and onViewCreated fills the list.
 * A tap on a row calls loadRoles. It either shows a toast or opens the role dialog and closes this
 * one, carrying the "is_switch" flag forward.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;
import com.ixraro.zzb.gameassistant.adapter.NostalgicPassLoginAdapter;

import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.ChatMessageHelper;
import unnamed.DateUtils;
import unnamed.DensityUtil2;
import io.reactivex.disposables.Disposable;
import unnamed.DialogHelper2;
import unnamed.Function;
import unnamed.GameSettings;
import unnamed.GlobalState;
import unnamed.MyRoleDao;
import unnamed.NetworkUtil;
import unnamed.Observable;
import unnamed.OnViewItemClickListener;
import unnamed.RxLifecycleBinder;
import unnamed.RxSchedulers;
import unnamed.ScreenUtil;
import unnamed.StreamObserver;
import unnamed.ToastUtil;
import unnamed.XmppClient;

/**
 * 怀旧版通行证选择
 */
public class NostalgicPassLoginDialog extends BaseDialogFragment implements View.OnClickListener, OnViewItemClickListener<NostalgicGameUserBean> {
    public TextView titleText;
    public RecyclerView recycler;
    public LinearLayout selectPassLayout;
    public TextView bottomText;
    public ImageView closeImage;
    public TextView debindingText;
    public View rootView;
    public NostalgicPassLoginAdapter adapter;
    /**
     * Read from the "is_switch" argument in onViewCreated and only forwarded to the role dialog
     * when it opens.
     */
    public boolean isSwitch;

    /** 上下文 */
    public Context context;

    /**
     * The context kept here is used by initRecycler, refreshView, loadRoles and the click handler,
     * so none of them may run before attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The close icon and the full-screen root both just dismiss. The bottom text and the
        // unbinding text both open the binding screen with the flag true, then close this dialog.
        switch (v.getId()) {
            case R.id.imgColse:
            case R.id.rlRoot:
                dismiss();
                break;
            case R.id.tvBottom:
            case R.id.debinding_tv:
                ActivityLauncher.openActiveBindFromLogin(context, true);
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_nostalgic_pass_login, container);
        RelativeLayout rlRoot = rootView.findViewById(R.id.rlRoot);
        titleText = rootView.findViewById(R.id.tvTitle);
        recycler = rootView.findViewById(R.id.mRecycler);
        selectPassLayout = rootView.findViewById(R.id.select_pass_linea);
        closeImage = rootView.findViewById(R.id.imgColse);
        bottomText = rootView.findViewById(R.id.tvBottom);
        debindingText = rootView.findViewById(R.id.debinding_tv);

        rlRoot.setOnClickListener(this::onClick);
        closeImage.setOnClickListener(this::onClick);
        bottomText.setOnClickListener(this::onClick);
        debindingText.setOnClickListener(this::onClick);

        // Must run before onViewCreated calls refreshView, because refreshView uses the adapter
        // created here.
        initRecycler();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is stretched to the full screen with a transparent background, so a tap
        // anywhere outside the card lands on rlRoot and dismisses.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getScreenWidth();
            params.height = ScreenUtil.getScreenHeight();
            window.setAttributes(params);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Any value other than 2, including a missing argument (default 1), takes the account-list
        // branch. The null passed as data is replaced in that branch, so it only matters for type
        // 2.
        int type = arguments.getInt("type",1);
        refreshView(type,null);
        isSwitch = arguments.getBoolean("is_switch");
    }

    /**
     * Vertical list whose adapter reports row taps back to this dialog through onItemClick2.
     */
    public final void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        adapter = new NostalgicPassLoginAdapter(context, this);
        recycler.setAdapter(adapter);
    }


    /**
     * 加载所选通行证下的怀旧版角色
     */
    public final void loadRoles(String cnMaster, String account) {
        // The loading dialog is closed in onNext, onError and onComplete, so it closes whether the
        // lookup succeeds or fails. The "PersonAndRole" string only seeds the chain so that the
        // database and network work runs inside flatMap on the IO scheduler.
        Dialog dialog = DialogHelper2.showLoadingDialog(context, true);
        Observable.just("PersonAndRole")
                .flatMap(new Function<String, Observable<ArrayList<NostalgicGameUserBean>>>() {
                    @Override
                    public Observable<ArrayList<NostalgicGameUserBean>> apply(@NonNull String s) throws Exception {
                        ArrayList<NostalgicGameUserBean> result = new ArrayList<>();
                        // The DAO is closed in the finally block even when the read or the fetch
                        // throws. The exception then reaches onError, which only hides the loading
                        // dialog.
                        MyRoleDao dao = new MyRoleDao(getAppContext(NostalgicPassLoginDialog.this));
                        ArrayList<NostalgicGameUserBean> arrayList;
                        try {
                        arrayList = dao.getNostalgicUsers(cnMaster, GlobalState.currentUser.getCyjId(),3);
                        // The refresh time is stored per cnMaster, so each pass keeps its own
                        // timeout.
                        long lastTime = ChatMessageHelper.getLongPref(getAppContext(NostalgicPassLoginDialog.this), "IM_RefreshMyRoleByCn_Time"+cnMaster);
                        Long now = System.currentTimeMillis();
                        // The roles are refreshed when the local list is empty or isTimedOut
                        // reports the stored time as expired. After fetchRolesByGame the
                        // local list is read again.
                        if (arrayList == null || arrayList.isEmpty() || DateUtils.isTimedOut(lastTime, now, 10)) {
                            XmppClient xmppClient = XmppClient.getInstance();
                            xmppClient.fetchRolesByGame(getAppContext(NostalgicPassLoginDialog.this), cnMaster, GameSettings.getGameId());
                            arrayList = dao.getNostalgicUsers(cnMaster, GlobalState.currentUser.getCyjId(),3);
                        }
                        } finally {
                            dao.close();
                        }
                        // A null or empty list becomes an empty result, never null, so onNext can
                        // always call size().
                        if (null != arrayList && arrayList.size() > 0) {
                            result.addAll(arrayList);
                        }
                        return Observable.just(result);
                    }
                })
                .subscribeOn(RxSchedulers.getIoScheduler())
                .compose(RxLifecycleBinder.bindUntilDestroyFlagged(this))
                .subscribe(new StreamObserver<ArrayList<NostalgicGameUserBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ArrayList<NostalgicGameUserBean> people) {
                        dialog.dismiss();
                        // With no roles, this dialog stays open after the toast so another pass
                        // can be picked.
                        if (people.size() <= 0) {
                            ToastUtil.show("您的通行证下还未注册游戏角色");
                            return;
                        }
                        // The role dialog receives the role list, the tapped pass's account as its
                        // label and this dialog's isSwitch. This dialog is then closed through
                        // dismissSafely.
                        DialogHelper2.showNostalgicRoleLoginDialog(getFragmentManager(), people, account,isSwitchOn(NostalgicPassLoginDialog.this));
                        dismissDialog(NostalgicPassLoginDialog.this);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 刷新界面
     */
    public final void refreshView(int type, ArrayList<NostalgicGameUserBean> datas) {

        // Type 2 hides the pass list. The data passed in is still applied below, and the final
        // visibility block decides again from it.
        if (type == 2) {
            selectPassLayout.setVisibility(View.GONE);
            debindingText.setVisibility(View.VISIBLE);
            titleText.setText("绑定云帆通行证");
        } else {// 有通行证角色列表
            selectPassLayout.setVisibility(View.VISIBLE);
            debindingText.setVisibility(View.GONE);
            // Each saved account becomes a bean holding only account and cnMaster. In this branch
            // the datas parameter is always overwritten.
            ArrayList<AccountBean> allAccounts = ZZBUtil.loadAllAccounts(context);// 所有账号
            if (allAccounts != null && allAccounts.size() > 0) {
                ArrayList<NostalgicGameUserBean> nostalgicGameUserBeans = new ArrayList<>();
                int len = allAccounts.size();
                for (int i = 0; i < len; i++) {
                    AccountBean accountBean = allAccounts.get(i);
                    NostalgicGameUserBean nostalgicGameUserBean = new NostalgicGameUserBean();
                    nostalgicGameUserBean.setAccount(accountBean.getAccount());
                    nostalgicGameUserBean.setCnMaster(accountBean.getCnMaster());
                    nostalgicGameUserBeans.add(nostalgicGameUserBean);
                }
                datas = nostalgicGameUserBeans;
            } else {
                datas = null;
            }
            bottomText.setText("绑定更多通行证");
            titleText.setText("选择云帆通行证");
        }

        // Rows are 42dp high. Up to 4 rows are shown in full; 5 or more show 4 rows plus half a
        // row, which hints that the list scrolls. For example, 3 accounts give 3 × 42dp, and 7
        // accounts give 4 × 42dp plus 21dp. No data gives height 0.
        int height = 0;
        if (datas != null && datas.size() > 0) {
            int num = datas.size();
            boolean showingMore = false;
            if (num >= 5) {
                showingMore = true;
                num = 4;
            }
            height = DensityUtil2.dpToPx(context, 42) * num;
            if (showingMore) {
                height += DensityUtil2.dpToPx(context, 42) / 2;
            }
        }
        recycler.getLayoutParams().height = height;

        adapter.setUsers(datas);

        // This final check overrides the visibility set above. Type 1 with no saved accounts
        // therefore ends with the list hidden and the unbinding text shown, and non-empty data
        // always shows the list.
        if (datas != null && datas.size() > 0) {
            recycler.scrollToPosition(0);
            selectPassLayout.setVisibility(View.VISIBLE);
            debindingText.setVisibility(View.GONE);
            bottomText.setVisibility(View.VISIBLE);
        } else {
            selectPassLayout.setVisibility(View.GONE);
            debindingText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick2(View view, int position, NostalgicGameUserBean data) {
        // When offline, only a toast is shown and no roles are loaded. Otherwise the tapped row's
        // cnMaster and account go to loadRoles.
        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastUtil.show(R.string.NoteNetwork);
            return;
        }
        String accessIsp = data.getCnMaster();
        String accessAcc = data.getAccount();
        loadRoles(accessIsp, accessAcc);
    }


    /**
     * Static accessors used by the anonymous observer in loadRoles to reach this dialog's flag,
     * context and dismissal.
     */
    public static boolean isSwitchOn(NostalgicPassLoginDialog dialog) {
        return dialog.isSwitch;
    }

    public static Context getAppContext(NostalgicPassLoginDialog dialog) {
        return dialog.context;
    }

    public static void dismissDialog(NostalgicPassLoginDialog dialog) {
        dialog.dismissSafely();
    }

    /**
     * Dismisses only while an activity is attached and not finishing. If the normal dismiss
     * throws, for example after the state has been saved, it retries with dismissAllowingStateLoss
     * under the same check.
     */
    public final void dismissSafely() {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null && !getActivity().isFinishing()) {
                dismissAllowingStateLoss();
            }
        }
    }
}

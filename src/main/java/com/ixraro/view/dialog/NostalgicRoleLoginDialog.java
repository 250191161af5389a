/*
 * Shows a full-screen list of the roles passed in the "data" argument, headed by the pass name
 * from "sAccount". Tapping a role runs background work on a thread pool. That work refreshes role
 * data when it is stale or unknown, sets all of the user's nostalgic roles to hidden and brings
 * the chosen one online. The result is sent as message 1 (failure) or 2 (success) to a Handler
 * created on the main thread in onViewCreated. Success caches the role, posts
 * NostalgicGameLoginSucessEvent and closes the dialog. The closed flag, together with clearing
 * queued messages, stops late results from acting after closing.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ixraro.entity.event.gameassistant.NostalgicGameLoginSucessEvent;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;
import com.ixraro.zzb.gameassistant.adapter.NostalgicRoleLoginAdapter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppUtils;
import unnamed.DateUtils;
import unnamed.GameSettings;
import unnamed.GlobalState;
import unnamed.ListUtil;
import unnamed.MyRoleDao;
import unnamed.NetworkUtil;
import unnamed.OnViewItemClickListener;
import unnamed.RoleSwitchHelper;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.ChatMessageHelper;
import unnamed.XmppClient;
import unnamed.DensityUtil2;
import unnamed.ScreenUtil;

/**
 * 怀旧版角色列表
 */
public class NostalgicRoleLoginDialog extends BaseDialogFragment implements View.OnClickListener, OnViewItemClickListener<NostalgicGameUserBean> {
    public RecyclerView recycler;
    public View rootView;
    public TextView passText;
    public NostalgicRoleLoginAdapter adapter;
    /**
     * Only chooses between the "switch failed" and "login failed" wording of the failure toasts.
     */
    public boolean isSwitch;

    /** 上下文 */
    public Context context;

    /**
     * Filled by the background task while holding its own lock. An empty list also forces a role
     * fetch on the next tap.
     */
    public List<String> juids;
    /**
     * Created on the main thread in onViewCreated, so its messages are handled on the main thread.
     */
    public RoleLoginHandler handler;
    /**
     * Written by the pool thread before message 2 is sent, and read when that message is handled.
     */
    public NostalgicGameUserBean user;
    /**
     * Set once the dialog is closed; results handled afterwards are ignored.
     */
    private boolean closed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public final void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        adapter = new NostalgicRoleLoginAdapter(context, this);
        recycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both close paths go through dismissAndCancel, so results still pending are dropped.
            case R.id.imgColse:
            case R.id.rlRoot:
                dismissAndCancel();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_nostalgic_role_login, container);
        RelativeLayout rlRoot = rootView.findViewById(R.id.rlRoot);
        passText = rootView.findViewById(R.id.pass_tv);
        recycler = rootView.findViewById(R.id.mRecycler);
        ImageView closeImage = rootView.findViewById(R.id.imgColse);
        closeImage.setOnClickListener(this::onClick);
        rlRoot.setOnClickListener(this::onClick);//点空白可关闭

        initRecycler();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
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
        if (arguments != null) {
            ArrayList<NostalgicGameUserBean> roles = null;
            String sAccount = null;
            // Data is accepted only as a non-empty ArrayList whose first element is a role bean.
            // Otherwise roles stays null and the list is empty with zero height.
            Serializable data = arguments.getSerializable("data");
            if (data instanceof ArrayList) {
                ArrayList list = (ArrayList) data;
                if (!list.isEmpty() && list.get(0) instanceof NostalgicGameUserBean) {
                    roles = (ArrayList<NostalgicGameUserBean>) list;
                }
            }
            sAccount = arguments.getString("sAccount");
            isSwitch = arguments.getBoolean("is_switch");
            passText.setText(sAccount);
            refreshList(roles);
        }
        // Created after the arguments are read. onItemClick2 and the handler callbacks need both,
        // so rows must not be tapped before onViewCreated.
        juids = new ArrayList<>();
        handler = new RoleLoginHandler(this);
        closed = false;
    }

    /**
     * closed is set before the queue is cleared. A message posted after the clearing is still
     * ignored by the check in onHandlerMessage.
     */
    public final void dismissAndCancel(){
        closed = true;
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);// 取消所有msg
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dismiss();
    }

    /**
     * 刷新数据
     */
    public final void refreshList(ArrayList<NostalgicGameUserBean> roles) {
        // Rows are 60dp high, with the same cap as the pass list: 2 roles give 120dp, and 6 roles
        // give 4 × 60dp plus 30dp.
        int height = 0;
        if (roles != null && roles.size() > 0) {
            int num = roles.size();
            boolean showingMore = false;
            if (num >= 5) {
                showingMore = true;
                num = 4;
            }
            height = DensityUtil2.dpToPx(context, 60) * num;
            if (showingMore) {
                height += DensityUtil2.dpToPx(context, 60) / 2;
            }
        }
        recycler.getLayoutParams().height = height;

        adapter.setUsers(roles);

        if (roles != null && roles.size() > 0) {
            recycler.scrollToPosition(0);
        }
    }

    @Override
    public void onItemClick2(View view, int position, NostalgicGameUserBean data) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastUtil.show(R.string.NoteNetwork);
            return;
        }
        String accessIsp = data.getCnMaster();
        String cnMaster = accessIsp;
        // A cnMaster equal to the literal "isNull" or blank is treated as a failure, and no
        // background work starts.
        if ("isNull".equals(cnMaster) || AppUtils.isBlank(cnMaster)) {
            if (isSwitch) {
                ToastUtil.show("账号切换失败，请稍后重试");
            } else {
                ToastUtil.show("账号登录失败，请稍后重试");
            }
            return;
        }
        // Choosing the role that is already logged in only shows a toast and closes the dialog.
        if (RoleSwitchHelper.isNetworkAvailable()&&null!=data&&data.getJuid().equals(GameSettings.getLoginRole())){
            ToastUtil.show("同一账户，无需切换");
            dismissAndCancel();
            return;
        }
        final NostalgicGameUserBean userBean = data;
        // The network calls and database reads run on the large pool. Results come back only
        // through handler messages.
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                // 距上次刷新已超时或 juids 为空时，重新拉取角色
                if (DateUtils.isTimedOut(ChatMessageHelper.getLongPref(context, "IM_RefreshMyRole_Time"), System.currentTimeMillis(), 10)
                        || ListUtil.isEmpty(juids)) {
                    XmppClient xmppClient = XmppClient.getInstance();
                    xmppClient.fetchGameRoles(context, "cyj_" + CYSecurity_Application.getAppInstance().getCyjUser().getCyjId(), GlobalState.lastAccount, GameSettings.getGameId());
                }
                MyRoleDao dao = new MyRoleDao(context);
                //怀旧版通行证关联角色
                ArrayList<NostalgicGameUserBean> roles = dao.getNostalgicRoles(3, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId());
                boolean isHide;
                boolean result;
                // The lock keeps two overlapping taps from interleaving the clear and refill of
                // juids or the hide and online calls.
                synchronized (juids) {
                    juids.clear();
                    for (int i = 0; i < roles.size(); i++) {
                        juids.add(roles.get(i).getJuid());
                    }
                    // No nostalgic roles at all counts as a failure, and the early return also
                    // releases the lock.
                    if (juids.size() <= 0) {
                        Message message = handler.obtainMessage(1);
                        message.sendToTarget();
                        return;
                    }
                    XmppClient xmppClient = XmppClient.getInstance();
                    // 全部隐身
                    isHide = xmppClient.hideRoles(juids, "off");
                    // 选中角色上线
                    result = isHide && xmppClient.changeRoleState(userBean.getJuid(), true);
                }
                // user is assigned before the message is sent, so the main thread sees the chosen
                // role when it handles message 2.
                if (isHide && result) {
                    user = userBean;//选中角色
                    Message message = handler.obtainMessage(2);
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage(1);
                    message.sendToTarget();
                }
            }
        });
    }

    /**
     * Holds the dialog only weakly, so queued messages do not keep it alive. If the dialog has
     * been collected, the message is dropped.
     */
    public static class RoleLoginHandler extends Handler {

        public WeakReference<NostalgicRoleLoginDialog> reference;

        public RoleLoginHandler(NostalgicRoleLoginDialog dialog) {
            reference = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            NostalgicRoleLoginDialog dialog = reference.get();
            if (dialog != null) {
                dialog.onHandlerMessage(msg);
            }
        }
    }

    /**
     * Ignored once closed. Message 1 shows the failure toast and leaves the dialog open. Message 2
     * caches the role, then posts the success event, then closes.
     */
    public void onHandlerMessage(Message message){
        if (closed) {
            return;
        }
        switch (message.what) {
            case 1:
                if (isSwitch) {
                    ToastUtil.show("账号切换失败，请稍后重试");
                } else {
                    ToastUtil.show("账号登录失败，请稍后重试");
                }
                break;
            case 2:
                RoleSwitchHelper.cacheSelectedUser(user);//存入缓存
                EventBus.getDefault().post(new NostalgicGameLoginSucessEvent(user));
                dismissAndCancel();
                break;
        }
    }
}

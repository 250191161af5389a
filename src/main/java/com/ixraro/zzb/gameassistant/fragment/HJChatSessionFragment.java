/*
 * Lists chat sessions in a pull-to-refresh list and asks the presenter to reload them whenever
 * they may have changed: when shown or resumed, on two local broadcast actions, and on login and
 * refresh events. The adapter is built over the list the presenter returns. The presenter reports
 * back through clearChatHistory and scrollToLatest, which close the refresh indicator and redraw.
 * A tap opens the chat unless the presenter reports it as muted, and a long press offers deletion
 * in a popup. onResult2 checks for a logged-in role and shows a login dialog when there is none.
 */
package com.ixraro.zzb.gameassistant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.entity.event.gameassistant.GameAssistantLoginOutEvent;
import com.ixraro.entity.event.gameassistant.NostalgicGameLoginSucessEvent;
import com.ixraro.entity.event.gameassistant.RefreshChatSessionEvent;
import com.ixraro.entity.event.gameassistant.RefreshRoleDetailEvent;
import com.ixraro.view.custom.LinearLayoutManagerEx;
import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.adapter.HJChatSessionAdapter;
import com.ixraro.zzb.gameassistant.viewcontrat.HJChatSessionContract$View;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityLauncher;
import unnamed.ChatListPresenter;
import unnamed.ClickUtil;
import unnamed.GameLoginHelper;
import unnamed.GameSettings;
import unnamed.MessageManagePopup;
import unnamed.NetworkUtil;
import unnamed.PopupBuilder;
import unnamed.ResultListener2;
import unnamed.ToastUtil;

public class HJChatSessionFragment extends BaseMvpFragment<ChatListPresenter> implements HJChatSessionContract$View, BaseQuickAdapter.OnItemClickListener, ResultListener2, BaseQuickAdapter.OnItemLongClickListener {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView chatRecyclerView;

    public HJChatSessionAdapter sessionAdapter;
    public ChatReceiver chatReceiver;
    public MessageManagePopup deletepopup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hj_chat_session;
    }

    @Override
    public void initView() {

        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_chat);
        refreshLayout.setOnRefreshListener(this);
        chatRecyclerView = (RecyclerView) findView(R.id.recycler_chat);

        LinearLayoutManagerEx linearLayoutManagerEx = new LinearLayoutManagerEx(getContext());
        chatRecyclerView.setLayoutManager(linearLayoutManagerEx);

        // The adapter reads the presenter's chat list, so the presenter must already exist by the
        // time initView runs.
        sessionAdapter = new HJChatSessionAdapter(activity, presenter.getChatList());

        // Inflated without a parent; the adapter shows it when the list has no sessions.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_list_empty, null);
        TextView tv_empty_tip = inflate.findViewById(R.id.tv_empty_tip);
        tv_empty_tip.setText(R.string.no_friend_talk_to_you);
        sessionAdapter.setEmptyView(inflate);

        chatRecyclerView.setAdapter(sessionAdapter);
        //刷新广播
        chatReceiver = new ChatReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixraro.asmack.chatlist.hj");
        intentFilter.addAction("com.ixraro.pushdetail");
        // Registered here and unregistered in onDestroyView, so the receiver lives only as long as
        // the view. Either action reloads the list.
        LocalBroadcastManager.getInstance(activity).registerReceiver(chatReceiver, intentFilter);

    }

    @Override
    public void initData() {
        // Listeners are attached here, so the sessionAdapter created in initView must already
        // exist.
        sessionAdapter.setOnItemClickListener(this);
        sessionAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void onShown() {
        super.onShown();
        if (presenter != null) {
            presenter.loadChatList();
        }
    }

    @Override
    public ChatListPresenter createPresenter() {
        return new ChatListPresenter();
    }

    @Override
    public void clearChatHistory() {
        // Only ends the refresh header or footer animation; the list contents are not touched.
        refreshLayout.closeHeaderOrFooter();
    }

    @Override
    public void onResult2(@NonNull PopupBuilder builder) {
        // Without a logged-in role, the login dialog is shown and the builder is reset. Otherwise
        // the role details are refreshed through an event and the presenter updates online status.
        if (!GameSettings.isRoleLogin()) {
            GameLoginHelper.showLoginDialog(getActivity(), getFragmentManager());
            builder.reset();
        } else {
            EventBus.getDefault().post(new RefreshRoleDetailEvent());
            presenter.refreshOnlineStatus();
        }
    }

    @Override
    public void scrollToLatest() {
        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
        }
        // Redraws the whole list from the adapter's data. The null check covers a call that
        // arrives before initView has set up the refresh layout.
        sessionAdapter.notifyDataSetChanged();
    }

    /**
     * These subscribers run on the main thread, so they can reach the presenter and views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(NostalgicGameLoginSucessEvent event) {
        presenter.loadChatList();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(GameAssistantLoginOutEvent event) {
        presenter.clearChatList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(chatReceiver);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // For a muted session, a toast is shown and the chat is not opened.
        XmppChatListBean assistantChatListBean = (XmppChatListBean) adapter.getData().get(position);
        boolean chatMuted = presenter.isChatMuted(assistantChatListBean);
        if (chatMuted) {
            ToastUtil.show("该角色好友在您自己的手机上");
            return;
        }

        ActivityLauncher.openChat(getContext(), assistantChatListBean, true);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The session comes from the presenter's list at the pressed position. The popup offers
        // one button, keyed 1, to delete that session.
        XmppChatListBean assistantChatListBean = presenter.getChatList().get(position);
        String username = assistantChatListBean.getUsername();
        Map<Integer, String> bottombtnmap = new HashMap<>();
        bottombtnmap.put(1, "删除对话");
        deletepopup = new MessageManagePopup(getActivity(), view1 -> {
            // Fast repeated taps are ignored, and the popup is dismissed only after the delete
            // call.
            if (ClickUtil.isFastClick()) return;
            switch (view1.getId()) {
                case R.id.bt1_chat:
                    presenter.deleteChat(assistantChatListBean);
                    deletepopup.dismiss();
                    break;
            }
        }, username, bottombtnmap);
        deletepopup.setAnimationStyle(R.style.PopupAnimation);
        deletepopup.showAtLocation(refreshLayout, Gravity.CENTER, 0, 0);
        // Returns true, so the long press is reported as consumed.
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.loadChatList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChatSession(RefreshChatSessionEvent msg) {
        // Marks the footer as having no more data before reloading.
        refreshLayout.setNoMoreData(true);
        presenter.loadChatList();
    }

    public class ChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadChatList();
        }

    }

}

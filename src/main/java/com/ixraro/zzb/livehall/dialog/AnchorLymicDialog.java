/*
 * A popup panel where an anchor manages co-streaming and PK invitations, built on three tabs
 * (requests, friends, other anchors) over a ViewPager backed by AnchorLymicAdapter. The
 * constructor inflates the layout and calls initView, which builds the tabs and then the adapter.
 * The anchor layer pushes server events through the wrapper methods, and those only reach the
 * adapter while the popup is showing. Row actions come back through the AnchorItemListener
 * callbacks, which call ChatConfigApi and, when the response code is "000000", update adapter
 * rows, the action sub-dialog and toasts. Dismissing the popup releases the adapter but keeps the
 * instance.
 */
package com.ixraro.zzb.livehall.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldanix.packet.AppAnchorlyLymic;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.LyMicTypeBean;
import com.ixraro.zzb.cxgbean.LymicAnchorBean;
import com.ixraro.zzb.cxgbean.LymicListBean;
import com.ixraro.zzb.livehall.CxgRankingList;
import com.ixraro.zzb.livehall.adapater.AnchorLymicAdapter;
import com.ixraro.zzb.selfview.NewMsgTipView;

import java.util.ArrayList;

import unnamed.ConfirmDialog;
import unnamed.PopupDialog;
import unnamed.EventCenter;
import unnamed.PanelOwner;
import unnamed.StringUtil;
import unnamed.ImEventType;
import unnamed.ChatConfigApi;
import unnamed.AnchorItemListener;
import unnamed.ToastUtil;
import unnamed.LymicActionDialog;

public class AnchorLymicDialog extends PopupDialog implements View.OnClickListener, ViewPager.OnPageChangeListener, AnchorItemListener {

    public ImageView headImage;
    public RelativeLayout root;
    public LinearLayout rankingLayout;
    public LinearLayout rankingTitleLayout;
    public ViewPager viewPager;
    public TextView pkCountView;
    /**
     * Read in initView; selectTab applies one colour to the chosen tab and the other to the rest.
     */
    public int selectedTextColor, normalTextColor;
    /**
     * 存储三个标签的TextView
     */
    public ArrayList<TextView> tabViews;
    /**
     * Index of the highlighted tab; onPageSelected compares against it so a swipe to the page
     * already selected does nothing.
     */
    public int currentTab;
    public AnchorLymicAdapter adapter;
    /**
     * 显示那一个viewpager
     */
    public int adapterPage = 0;
    public final PanelOwner liveContext;
    public CxgRankingList rankingList;
    // 红点提示
    public NewMsgTipView redPoint;

    /**
     * Passed to the adapter constructor, so the value given to this dialog's constructor is the
     * one the adapter sees; setType later reuses it as the tab index.
     */
    public int type = 1;

    public LymicActionDialog actionDialog;
    public ConfirmDialog confirmDialog;

    /**
     * True while a co-streaming invite request is in flight, so a second tap only shows a toast;
     * cleared on response, on error and in setType.
     */
    public boolean inviteSending = false;


    public AnchorLymicDialog(Context context, PanelOwner liveContext, View view, int type) {
        super(context, view);
        this.type = type;
        this.liveContext = liveContext;
        // Must be assigned before initView, which looks up every child view inside contentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_cxganchor_lymic, null);
        initView();
    }

    // ---- the names the anchor layer uses

    /** The co-streaming type the anchor is in (opens the lists on that page). */
    public void setLyMicType(int lyMicType) {
        // Only stores the page; it reaches the adapter at the next setType (or setupViewPager),
        // unlike setLyMicState, which also applies it live.
        setAdapterPage(lyMicType);
    }

    public void setHasNewApply(boolean hasNewApply) {
        setRedPointVisible(hasNewApply);
    }

    /** Shows the dialog on tab page. */
    public void showPage(int page) {
        setType(page);
    }

    /** The current co-streaming state (0 none). */
    public void setLyMicState(int state) {
        updateAdapterPage(state);
    }

    public boolean addAnchor(AppAnchorlyLymic lymic, int listIndex) {
        return onAnchorReceived(lymic, listIndex);
    }

    public void updateAnchorState(long uid, int state) {
        updateAdapterEntry(uid, state);
    }

    /** The answer state of anchor roleId to my invitation. */
    public void notifyApply(long roleId, int state) {
        updateAdapterEntry(roleId, state);
    }

    public void refresh() {
        if (adapter != null) {
            adapter.refreshAdapters();
        }
    }

    /** Shows the dialog; limited (a PK runs) lists only friends. */
    public void show(boolean limited) {
        setPking(limited);
        show();
    }

    /** While a PK runs only friends are listed. */
    public void setPking(boolean pking) {
        if (adapter != null) {
            // setAdapterMode dereferences adapter without a check, so the null guard has to stay
            // here.
            setAdapterMode(pking);
        }
    }

    public void setAdapterPage(int f) {
        adapterPage = f;
    }


    /**
     * The same limit sets how many pages the ViewPager keeps offscreen and is given to the
     * adapter; initTabs passes 3, one per tab. The adapter starts with the current type and
     * adapterPage.
     */
    public final void setupViewPager(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        adapter = new AnchorLymicAdapter(context, liveContext, limit, type);
        adapter.setPageIndex(adapterPage);
        adapter.setListener(this);
        viewPager.setAdapter(adapter);
    }

    /**
     * Order matters: the adapter page is re-applied and the invite lock reset before showing, then
     * type is used as the tab to select, e.g. showPage(2) opens the "other anchors" tab, and
     * today's PK count is refetched.
     */
    public void setType(int type) {
        if (adapter != null)
            adapter.setPageIndex(adapterPage);
        this.type = type;
        inviteSending = false;
        show();
        selectTab(type);
        refreshPkCount();
    }

    @Override
    public void onRemoveFriend(long uid) {
        removeFriend(uid);
    }

    @Override
    public void onAddFriend(long uid, int isMatch) {
        addFriend(uid, isMatch);
    }

    @Override
    public void onCancelLymic(long uid) {
        cancelLymic(uid);
    }

    @Override
    public void onPkInvite(long tuid) {
        sendPkInvite(tuid);
    }

    @Override
    public void onLymicInvite(long tuid) {
        sendLymicInvite(tuid);
    }

    @Override
    public void onRespondInvite(long tuid, int type) {
        respondLymicInvite(tuid, type);
    }

    @Override
    public void onEndLymic(long tuid) {
        // The uid is not used; the confirmation ends the current session through endLymic(false).
        showEndLymicConfirm(false);
    }

    @Override
    public void onAnchorHeadClick(LymicAnchorBean.AnchorData data) {
        // 44 is the only source for which showRankingList builds a list.
        showRankingList(44, data);

    }

    @Override
    public void onAnchorClick(View v, LymicListBean.OtherAnchor otherAnchor) {
        if (actionDialog == null) {
            // Created once and reused; it reports back to this dialog, so its actions land in the
            // same handlers as the row callbacks.
            actionDialog = new LymicActionDialog(context, liveContext, parentView);
            actionDialog.setListener(this);
        }
        // 1: 可发起连麦, 2: 已发送请求, 3: 连麦中
        int dialogType = 1;
        if (otherAnchor.isLymicIng) {
            dialogType = 3;
        } else if (otherAnchor.getMicReqStatus() == 1) {
            dialogType = 2;
        }
        actionDialog.showAction(otherAnchor.getMyUid(), dialogType);
    }

    public boolean onAnchorReceived(AppAnchorlyLymic lymic, int listIndex) {
        // Returns true when the packet is dropped (null packet, hidden popup or no adapter);
        // otherwise returns the adapter's result, which for list 0 (requests) also drives the red
        // dot.
        if (lymic == null || !isShowing()) {
            return true;
        }
        if (adapter == null) {
            return true;
        }
        boolean result = adapter.onAnchorReceived(lymic, listIndex);
        if (listIndex == 0) {
            setRedPointVisible(result);
        }
        return result;
    }

    @Override
    public void initView() {
        selectedTextColor = context.getResources().getColor(R.color.color_D9AF51);
        normalTextColor = context.getResources().getColor(R.color.graytitle);
        root = contentView.findViewById(R.id.rlRoot);
        rankingLayout = contentView.findViewById(R.id.llRanking);
        pkCountView = contentView.findViewById(R.id.tvPlCount);
        rankingTitleLayout = contentView.findViewById(R.id.rankingTitle);
        headImage = (ImageView) contentView.findViewById(R.id.imgHead);

        viewPager = contentView.findViewById(R.id.popPager);
        root.setOnClickListener(this);
        initTabs();
        // The dismiss listener below is attached only after this call, since popupWindow is first
        // used here.
        super.initView();

        viewPager.addOnPageChangeListener(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                if (adapter != null) {
                    // Only releases the adapter; the same instance serves the next show.
                    adapter.release();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlRoot:
                dismiss();
            default:
                break;
        }
    }

    /**
     * 初始化标签
     */
    public final void initTabs() {
        String[] titles = {"连麦请求", "好友", "其他主播"};
        // Each tab's minimum width is one third of the screen width.
        int width = ImEventType.displayMetrics.widthPixels / 3;
        tabViews = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            final View oneRanking = LayoutInflater.from(context).inflate(R.layout.textview_ranking, null);
            final LinearLayout layout = (LinearLayout) oneRanking.findViewById(R.id.rootTile);
            // The tag stores the tab index, which the click listener reads back.
            layout.setTag(i);
            layout.setMinimumWidth(width);
            // Only the first tab (requests) has a red dot, hidden until setRedPointVisible(true).
            if (i == 0) {
                redPoint = oneRanking.findViewById(R.id.imgRedPoint);
                redPoint.setFillColor(context.getResources().getColor(R.color.color_e32110));
                redPoint.setVisibility(View.GONE);
            }
            TextView text = (TextView) oneRanking.findViewById(R.id.rankTile);

            text.setText(" " + titles[i] + " ");
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tab = (Integer) v.getTag();
                    selectTab(tab);
                }
            });

            rankingTitleLayout.addView(oneRanking);
            tabViews.add(text);
        }

        // Runs last so tabViews is filled before any selectTab reaches the adapter.
        setupViewPager(3);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // selectTab calls setCurrentItem, which fires this callback again; the equality check
        // stops the loop.
        if (currentTab == position) {
            return;
        }
        selectTab(position);
    }

    public void updateAdapterPage(int f) {
        adapterPage = f;
        // When hidden, only the field changes and it is applied at the next setType.
        if (isShowing() && adapter != null) {
            adapter.applyPageIndex(f);
        }
    }

    public void updateAdapterEntry(long v, int status) {
        // Status updates that arrive while hidden are dropped; the adapter is not updated for
        // them.
        if (!isShowing()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        adapter.setAnchorStatus(v, status);
    }

    public void setAdapterMode(boolean flag) {

        adapter.setFriendsOnly(flag);
    }

    /**
     * 切换标签页
     */
    public final void selectTab(int whichTab) {
        // The request-tab event is posted before the upper bound is checked, whenever index 0 is
        // chosen.
        if (whichTab < 0 || tabViews == null) {
            return;
        }
        if (whichTab == 0){
            EventCenter.getInstance().post("com.ixraro.zzb.livehall.lyMIcnumberBackCall",
                    new LyMicTypeBean(2));
        }

        final int count = tabViews.size();
        // Indices past the last tab are ignored, so state is left untouched.
        if (whichTab >= count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            if (i == whichTab) {
                tabViews.get(i).setBackgroundResource(
                        R.drawable.bg_selectlabeltype);
                tabViews.get(i).setTextColor(selectedTextColor);
            } else {
                tabViews.get(i).setBackgroundResource(0);
                tabViews.get(i).setTextColor(normalTextColor);
            }
        }
        currentTab = whichTab;
        viewPager.setCurrentItem(currentTab);
        // The adapter is not null-checked; it exists because initTabs builds it before any tab can
        // be clicked.
        adapter.setCurrentTab(currentTab);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void runCurrentTabAction() {

        // Chooses the loader from the page the pager is actually on, not from currentTab.
        switch (viewPager.getCurrentItem()) {
            case 0:
                adapter.loadRequestTab();
                break;
            case 1:
                adapter.loadFriendTab();
                break;
            case 2:
                adapter.loadRankingTab();
                break;
        }
    }

    public final void addFriend(final long uid, final int isMatch) {
        ChatConfigApi.addFriend(liveContext, uid).subscribe(bean -> {
            // "000000" marks success; the toast always shows, but the row and action dialog change
            // only while the popup is showing.
            if (bean != null && "000000".equals(bean.getCode())) {
                ToastUtil.show("好友已添加");
                if (isShowing()) {
                    adapter.markFriend(uid);
                    if (actionDialog != null) {
                        actionDialog.setFriend(true);
                    }
                }
            } else {
                if (bean != null && StringUtil.isNotEmpty(bean.getMsg())) {
                    ToastUtil.show(bean.getMsg());
                } else {
                    ToastUtil.show("好友添加失败");
                }
            }
        }, e -> {
            ToastUtil.show("好友添加失败");
        });
    }

    public final void removeFriend(final long uid) {
        ChatConfigApi.removeFriend(liveContext, uid).subscribe(bean -> {
            // Mirrors addFriend: success flips the row and action dialog to not-friend, failure
            // shows the server message or a default.
            if (bean != null && "000000".equals(bean.getCode())) {
                ToastUtil.show("已取消好友");
                if (isShowing()) {
                    adapter.markNotFriend(uid);
                    if (actionDialog != null) {
                        actionDialog.setFriend(false);
                    }
                }
            } else {
                if (bean != null && StringUtil.isNotEmpty(bean.getMsg())) {
                    ToastUtil.show(bean.getMsg());
                } else {
                    ToastUtil.show("好友删除失败");
                }
            }
        }, e -> {
            ToastUtil.show("好友删除失败");
        });
    }

    public final void cancelLymic(final long uid) {

        ChatConfigApi.cancelLymic(liveContext, uid).subscribe(bean -> {
            // On success the row returns to status 2 and the action dialog to type 1, so the
            // anchor can be invited again.
            if (bean != null && "000000".equals(bean.getCode())) {
                if (isShowing()) {
                    ToastUtil.show("连麦邀请已取消");
                    if (adapter != null && isShowing()) {
                        adapter.setAnchorStatus(uid, 2);
                    }
                    if (actionDialog != null && actionDialog.isShowing()) {
                        actionDialog.setActionType(1);
                    }
                }

            } else {
                if (bean != null && StringUtil.isNotEmpty(bean.getMsg())) {
                    ToastUtil.show(bean.getMsg());
                } else {
                    ToastUtil.show("连麦邀请取消失败");
                }
            }
        }, e -> {
            ToastUtil.show("连麦邀请取消失败");
        });

    }

    public void respondLymicInvite(final long mid, final int stateID) {

        ChatConfigApi.respondLymicInvite(liveContext, mid, stateID).subscribe(bean -> {
            if (bean != null && "000000".equals(bean.getCode())) {
                // A packet carrying only the master id is fed to list 1, then the request-handled
                // event is posted; any stateID other than 0 also closes the popup. Failure text
                // uses 1 as accept and any other value as reject.
                AppAnchorlyLymic ccp = new AppAnchorlyLymic();
                ccp.setMasterid(mid);
                adapter.onAnchorReceived(ccp, 1);
                EventCenter.getInstance().post("com.ixraro.zzb.livehall.lyMIcnumberBackCall",
                        new LyMicTypeBean(1, mid));
                if (stateID != 0 && isShowing()) {
                    dismiss();
                }
            } else if (bean != null && StringUtil.isNotEmpty(bean.getMsg())) {
                ToastUtil.show(bean.getMsg());
            } else if (stateID == 1) {
                ToastUtil.show("连麦邀请接受失败");
            } else {
                ToastUtil.show("连麦邀请拒绝失败");
            }
        }, e -> {
            if (stateID == 1) {
                ToastUtil.show("连麦邀请接受失败");
            } else {
                ToastUtil.show("连麦邀请拒绝失败");
            }
        });

    }

    public final void sendLymicInvite(final long uid) {
        // Prevents overlapping invites; the flag is cleared in both the success and error paths.
        if (inviteSending) {
            ToastUtil.show("连麦邀请正在发送，请耐心等待");
            return;
        }
        inviteSending = true;
        ChatConfigApi.sendLymicInvite(liveContext, uid).subscribe(bean -> {
            inviteSending = false;
            if (bean != null && "000000".equals(bean.getCode())) {
                if (isShowing()) {
                    ToastUtil.show("连麦邀请已发送，请耐心等待");
                    // Row status 1 matches action type 2, "request sent", in onAnchorClick.
                    adapter.setAnchorStatus(uid, 1);
                    if (actionDialog != null && actionDialog.isShowing()) {
                        actionDialog.setActionType(2);
                    }
                }
            } else if (bean != null && StringUtil.isNotEmpty(bean.getMsg())) {
                ToastUtil.show(bean.getMsg());
            } else {
                ToastUtil.showRes(R.string.other_can_not_response);
            }
        }, e -> {
            inviteSending = false;
            ToastUtil.show("连麦邀请发送失败");
        });

     }

    public final void sendPkInvite(final long other) {
        ChatConfigApi.sendPkInvite(liveContext, other).subscribe(bean -> {
            // Success shows the sent resource string; anything else shows the server message.
            if (TextUtils.equals(bean.getCode(), "000000")) {
                ToastUtil.showRes(R.string.already_post_pk_invite);
            } else {
                ToastUtil.show(bean.getMsg());
            }
        });
    }

    public void endLymic(boolean isForce) {
        ChatConfigApi.endLymic(liveContext).subscribe(bean -> {
            // A forced end suppresses all feedback, on both success and error.
            if (isForce) {
                return;
            }

            if (bean != null && "000000".equals(bean.getCode())) {

                if (isShowing()) {
                    if (actionDialog != null && actionDialog.isShowing()) {
                        actionDialog.setActionType(1);
                    }
                }
            } else if (bean != null && StringUtil.isNotEmpty(bean.getMsg())) {
                ToastUtil.show(bean.getMsg());
            } else {
                ToastUtil.show("连麦结束失败");
            }

        }, e -> {
            if (isForce) {
                return;
            }

            ToastUtil.show("连麦结束失败");
        });
    }

    public final void refreshPkCount() {
        ChatConfigApi.getPkCount(liveContext).subscribe(bean -> {
            // The count label changes only when the code is "000000" and data is present;
            // otherwise the old text stays.
            if (!TextUtils.equals(bean.getCode(), "000000") || bean.getData() == null) {
                return;
            }
            pkCountView.setText(context.getString(R.string.today_pk_count, bean.getData().getCount()));
        });
    }

    /**
     * redPoint is set in initTabs, so this must not run before initView.
     */
    public void setRedPointVisible(boolean vis) {
        if (vis) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }
    }

    public void showEndLymicConfirm(final boolean isForce) {
        showConfirmDialog("提示", "是否结束当前连麦", "结束", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endLymic(isForce);
                // The shared confirmDialog field is the one showConfirmDialog just created.
                confirmDialog.dismiss();
            }
        });
    }

    public void showRankingList(int source, LymicAnchorBean.AnchorData data) {
        // Needs both the anchor view and data. Any open list is closed and dropped so each call
        // starts a new one.
        if (parentView == null || data == null) {
            return;
        }

        if (rankingList != null) {
            if (rankingList.isShowing()) {
                rankingList.dismiss();
            }
            rankingList = null;
        }
        if (source == 44) {
            rankingList = new CxgRankingList(parentView.getContext(), parentView, data.getMasterId(), StringUtil.toNumber(data.getMasterNo()));
            rankingList.setAnchorInfo(source, 44, data.getIcon(), data.getName());
        }
        rankingList.show();
    }

    public void showConfirmDialog(String title, String ctx, String rightBtn, boolean isOpen, View.OnClickListener clickListener) {
        // Only one confirm dialog is kept; a visible one is closed and replaced, and
        // showEndLymicConfirm's click handler relies on the field.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog(context, clickListener, title, ctx);
        confirmDialog.setRightButtonText(rightBtn);
        confirmDialog.setOpen(isOpen);
        confirmDialog.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

}

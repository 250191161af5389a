/*
 * Shows the member page of the detail pager: a refreshable member list, or an empty state when
 * there are no members. With members, it can also show a panel with the viewer's own entry or a
 * join prompt. The presenter calls showMembers with each result and onRefreshComplete after
 * loading; pulling the list calls presenter.loadMore. The send-gift and join buttons both post
 * OpenGiftEvent and close the host activity.
 */
package com.ixraro.zzb.truelovedetail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.entity.TrueLoveMemberBean;
import com.ixraro.entity.event.live.OpenGiftEvent;
import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import unnamed.ImageLoader;
import unnamed.RefreshListener;
import unnamed.RefreshRequest;
import unnamed.TrueLoveMemberPresenter;
import unnamed.TrueLoveMemberPresenterImpl;
import unnamed.TrueLoveMemberView;
import unnamed.WealthBadgeRenderer;

/**
 * @描述 真爱团成员
 */
public class TrueLoveMemberFragment extends BaseMvpFragment<TrueLoveMemberPresenter>
        implements TrueLoveMemberView, RefreshListener {

    /**
     * Replaced by a new instance on every non-empty showMembers call, and null until the first
     * one.
     */
    public TrueLoveMemberAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView memberList;
    public LinearLayout emptyLayout;
    public TextView tipSendText;
    public TextView sendGiftButton;
    public FrameLayout infoFrame;
    public ConstraintLayout itemParent;
    public TextView rankText;
    public ImageView headImage;
    public TextView nameText;
    public TextView dayText;
    public ImageView badgeImage;
    public TextView groupTipText;
    public TextView joinButton;

    @Override
    public TrueLoveMemberPresenter createPresenter() {
        return new TrueLoveMemberPresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_true_love_member;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        memberList = (RecyclerView) findView(R.id.recycler_member);
        emptyLayout = (LinearLayout) findView(R.id.ll_empty);
        tipSendText = (TextView) findView(R.id.tv_tip_send);
        sendGiftButton = (TextView) findView(R.id.tv_send_gift);
        // Both buttons route to onClick, and the refresh layout reports refresh and load-more
        // requests to this fragment.
        sendGiftButton.setOnClickListener(this);
        infoFrame = (FrameLayout) findView(R.id.fl_info);
        itemParent = (ConstraintLayout) findView(R.id.cl_item_parent);
        rankText = (TextView) findView(R.id.tv_rank);
        headImage = (ImageView) findView(R.id.img_head);
        nameText = (TextView) findView(R.id.tv_name);
        dayText = (TextView) findView(R.id.tv_day);
        badgeImage = (ImageView) findView(R.id.img_badge);
        groupTipText = (TextView) findView(R.id.tv_group_tip);
        joinButton = (TextView) findView(R.id.tv_join);
        joinButton.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public Bundle getArgs() {
        // Returns the bundle set by TrueLoveDetailPagerAdapter, which holds the data, id and type
        // entries.
        return getArguments();
    }

    @Override
    public void initData() {

    }

    @Override
    public void showMembers(ArrayList<TrueLoveMemberBean> members, String groupNameNumber,
                            boolean isFirstPage, boolean hasAdd, TrueLoveMemberBean myInfo,
                            boolean isMaxNumber) {
        // A null or empty list goes to the empty state; otherwise the list is rebuilt below
        // whatever the page flags say.
        if (members != null && !members.isEmpty()) {
            // The own-entry panel is filled only when isFirstPage is false, while the list adapter
            // is set in both cases.
            if (!isFirstPage) {
                emptyLayout.setVisibility(View.GONE);
                infoFrame.setVisibility(View.VISIBLE);
                if (hasAdd) {
                    // 已加入真爱团——>>>显示自己排名数据
                    itemParent.setVisibility(View.VISIBLE);
                    groupTipText.setVisibility(View.GONE);
                    joinButton.setVisibility(View.GONE);
                    // With hasAdd but no myInfo, the panel is shown with whatever the views
                    // already hold.
                    if (myInfo != null) {
                        ImageLoader.load(getContext(), myInfo.getIcon(), headImage);
                        Bitmap b = WealthBadgeRenderer.createLevelBadge(getContext(), groupNameNumber,
                                myInfo.getLevel());
                        // A null bitmap clears the badge, because setImageBitmap accepts null.
                        badgeImage.setImageBitmap(b);
                        nameText.setText(myInfo.getUserName());
                        dayText.setText(getString(R.string.join_group_day) + myInfo.getDay());
                        //  真爱团vip 前3名有图片，后面不设置图片
                        showRank(myInfo.getRank());
                    }
                } else {
                    // 未加入真爱团
                    if (isMaxNumber) {
                        // 真爱团成员满额了，提示真爱团成员数已达上限
                        joinButton.setVisibility(View.GONE);
                        // When the group is full the join button is hidden and the tip is centred
                        // with its padding removed; otherwise the tip and join button keep their
                        // layout defaults.
                        groupTipText.setText(R.string.true_love_group_person_max);
                        // Assumes the tip's parent is a FrameLayout, so its params can be cast to
                        // that type.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                                groupTipText.getLayoutParams();
                        layoutParams.gravity = Gravity.CENTER;
                        groupTipText.setGravity(Gravity.CENTER);
                        groupTipText.setPadding(0, 0, 0, 0);
                    }
                }
            }
            // A new adapter each time drops any rows shown before, so the list shows exactly the
            // members passed in.
            adapter = new TrueLoveMemberAdapter(context, members, groupNameNumber);
            memberList.setAdapter(adapter);
        } else {
            // The whole refresh layout is hidden, so no further refresh or load-more can start
            // from the empty state.
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // The send prompt is hidden only when isFirstPage is true; otherwise it stays as laid
            // out.
            if (isFirstPage) {
                // 真爱团vip暂无，不需要显示送人
                tipSendText.setVisibility(View.GONE);
                sendGiftButton.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onRefresh(@NonNull RefreshRequest request) {
        // Both refresh and load-more requests go to presenter.loadMore, and the request argument
        // is not used.
        presenter.loadMore();
    }

    @Override
    public void onRefreshComplete(boolean isLastPager) {
        // Covers the case where loading ends before any showMembers call has built an adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshLayout.closeHeaderOrFooter();
        // true stops further load-more, for example after the last page; false turns it back on.
        refreshLayout.setNoMoreData(isLastPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_gift:
            case R.id.tv_join:
                // 送人(加入真爱团也需要跳转送礼物界面)
                EventBus.getDefault().post(new OpenGiftEvent());
                // getActivity returns null once the fragment is detached, and finishing is then
                // skipped.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ranks here are 1-based, so ranks 1 to 3 get the medal backgrounds and rank 4 shows the text
     * 4.
     */
    public final void showRank(int rank) {
        switch (rank) {
            case 1:
                rankText.setBackgroundResource(R.drawable.ic_rank_1);
                break;
            case 2:
                rankText.setBackgroundResource(R.drawable.ic_rank_2);
                break;
            case 3:
                rankText.setBackgroundResource(R.drawable.ic_rank_3);
                break;
            default:
                rankText.setText(String.valueOf(rank));
                rankText.setBackground(null);
                break;
        }
    }
}

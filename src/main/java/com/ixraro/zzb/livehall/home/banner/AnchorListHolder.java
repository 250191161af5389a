/*
 * Banner page that shows one of two entries, the anchor weekly rank or the contribution list,
 * depending on the bean's type. Click handlers are set once in initView and act on the owning
 * live-room fragment: each click logs a stat event and then asks the chat panel to show a rank
 * panel. An anchor-rank click is ignored with a toast in special rooms, and reports an orientation
 * change when the drag layout is showing.
 */
package com.ixraro.zzb.livehall.home.banner;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.AnchorListBean;
import com.ixraro.zzb.livehall.BaseLayerNewFragment;
import com.ixraro.zzb.livehall.banner.holder.Holder;

import unnamed.ToastUtil;

public class AnchorListHolder extends Holder<AnchorListBean> {
    public BaseLayerNewFragment fragment;

    public LinearLayout anchorListLayout;
    public TextView weekRankTv;
    public LinearLayout rewardLayout;

    public AnchorListHolder(View itemView, BaseLayerNewFragment fragment) {
        super(itemView);
        this.fragment = fragment;
    }

    @Override
    public void initView(View itemView) {
        anchorListLayout = itemView.findViewById(R.id.llAnchorList);
        weekRankTv = itemView.findViewById(R.id.tvAnchorList);
        rewardLayout = itemView.findViewById(R.id.ll_reward);

        // Order matters: the stat event is logged even when a special room then blocks the click.
        anchorListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(fragment.getContext(), "xiu_anchorrank", "直播间主播榜", 1);
                if (fragment.isSpecialRoom()) {
                    ToastUtil.show("当前直播间暂不可用");
                    return;
                }
                // While the drag layout is visible, the orientation change is reported instead of
                // opening the panel. The panel code is 11 here and 22 for rewards.
                if (fragment.dragLayout != null && fragment.dragLayout.getVisibility() == View.VISIBLE) {
                    fragment.reportOrientationChanged();
                } else {
                    if (fragment.chatPanel != null) {
                        fragment.chatPanel.showRankPanel(11);
                    }
                }
            }
        });

        rewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(fragment.getContext(), "xiu_payrank", "直播间贡献榜", 1);
                if (fragment.chatPanel != null) {
                    fragment.chatPanel.showRankPanel(22);
                }
            }
        });
    }

    @Override
    public void updateUI(AnchorListBean obj, int position) {
        // Type 0 shows the week rank and type 1 shows the reward entry. Any other type leaves both
        // layouts as they were.
        int type = obj.anchorListType;
        switch (type) {
            case 0:
                showWeekRank(obj.getWeekRank());
                break;
            case 1:
                showRewardLayout();
                break;
        }
    }

    public final void showRewardLayout() {
        anchorListLayout.setVisibility(View.GONE);
        rewardLayout.setVisibility(View.VISIBLE);
    }

    public final void showWeekRank(int rank) {
        anchorListLayout.setVisibility(View.VISIBLE);
        rewardLayout.setVisibility(View.GONE);

        // A rank of 0 is shown as off the chart rather than as a number.
        if (rank == 0) {
            weekRankTv.setText("主播周榜 " + "榜外");
        } else {
            weekRankTv.setText("主播周榜 " + rank);
        }
    }
}

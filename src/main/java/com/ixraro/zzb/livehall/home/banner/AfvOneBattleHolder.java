/*
 * Banner page for one of three anchor ranking lists, chosen by page position. updateUI turns the
 * bean's rank and value into a title and summary text, and shows a call-me button on the
 * popularity page only when the holder's type matches. A click on the summary area forces portrait
 * and opens the ranking screen with the room identity and the clicked position. The room fields
 * come from the constructor and are only read.
 */
package com.ixraro.zzb.livehall.home.banner;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.banner.holder.Holder;
import com.ixraro.zzb.livehall.home.bean.CurrentAnchorBean;

import unnamed.BattleListener;
import unnamed.IntentNavigator;
import unnamed.ToastManager;

public class AfvOneBattleHolder extends Holder<CurrentAnchorBean> {
    public Activity activity;
    public int type;
    /**
     * The call-me button appears only when the type passed to the constructor equals this value
     * and the position is 1.
     */
    public int expectedType = 2;
    public TextView titleTv;
    public TextView backTv;
    public ImageView callMeIv;
    public RelativeLayout famousLayout;

    public BattleListener listener;

    /**
     * Read when call-me is clicked: when false, a toast is shown instead of calling the listener.
     */
    public boolean active;
    public int roomType;
    public int roomMode;
    public String roomCode = "";
    public long roomNo;


    public AfvOneBattleHolder(View itemView, int type, BattleListener listener, Activity activity, boolean active, int roomType, int roomMode, String roomCode, long roomNo) {
        super(itemView);
        this.type = type;
        this.listener = listener;
        this.activity = activity;
        this.active = active;
        this.roomType = roomType;
        this.roomMode = roomMode;
        this.roomCode = roomCode;
        this.roomNo = roomNo;
    }

    @Override
    public void initView(View itemView) {
        titleTv = itemView.findViewById(R.id.list_title_tv);
        backTv = itemView.findViewById(R.id.list_back_tv);
        callMeIv = itemView.findViewById(R.id.call_me_iv);
        famousLayout = itemView.findViewById(R.id.war_becomr_famous_rela);
    }

    @Override
    public void updateUI(CurrentAnchorBean data, final int position) {
        // Rank -1 means not taking part, and any rank below 100 is printed as a place, 0 and
        // negative values included. For example, rank 5 with a value of 1200 at position 0 gives
        // "第5名\n1200经验".
        int rank = data.getRank();
        long joyTimes = data.getActualPrice();
        String rankStr;
        if (rank == -1) {
            rankStr = "未参与\n";
        } else if (rank < 100) {
            rankStr = "第" + rank + "名\n";
        } else {
            rankStr = activity.getResources().getString(R.string.beyond_hundred_names);
        }

        // Each position picks a list title and a unit. Positions above 2 leave both text views as
        // they were.
        switch (position) {
            case 0: //明星主播
                titleTv.setText(activity.getResources().getString(R.string.star_anchor_list));
                backTv.setText(rankStr + joyTimes + "经验");
                break;
            case 1: //人气主播
                titleTv.setText(activity.getResources().getString(R.string.popular_anchor_list));
                backTv.setText(rankStr + joyTimes + "人气");
                break;
            case 2: //新星主播
                titleTv.setText(activity.getResources().getString(R.string.new_anchor_list));
                // On the new-anchor list a non-participant sees a dash in place of the value.
                if (rank == -1) {
                    backTv.setText(rankStr + "——");
                } else {
                    backTv.setText(rankStr + joyTimes + "经验");
                }
                break;
            default:
                break;
        }
        if (position == 1 && type == expectedType) {
            callMeIv.setVisibility(View.VISIBLE);
        } else {
            callMeIv.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, but it reads active and listener from the
        // fields when clicked.
        callMeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!active) {
                    ToastManager.getInstance().show(activity, "活动已结束");
                } else {
                    if (listener != null) {
                        listener.onCallMe();
                    }
                }
            }
        });

        famousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRanking(position);
            }
        });
    }

    /**
     * Forces portrait first when the screen is not in portrait, then passes the page position
     * through to the ranking screen.
     */
    public final void openRanking(int position) {
        if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        }
        IntentNavigator.openAnchorRanking(activity, roomCode, roomNo, roomType, roomMode, position);
    }
}

/*
 * Binds sweeping assistant rows, each with an avatar, a skill name and level, cost,
 * remaining-count and points labels filled from string resources. The activity supplies the format
 * strings. Each row's sweep button uses the fragment manager to open the start-sweeping dialog,
 * and getFragmentManager exposes that manager from outside the instance.
 */
package com.ixraro.zzb.gameassistant.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.NostalgicGameSweepingAssistantBean;

import deer.milu.android.view.RoundImageView;

import java.util.List;

import unnamed.DialogHelper2;
import unnamed.ImageLoader2;

public class NostalgicGameSweepingAssistantAdapter extends BaseMultiItemQuickAdapter<NostalgicGameSweepingAssistantBean, BaseViewHolder> {

    public Activity activity;
    public FragmentManager fragmentManager;

    public NostalgicGameSweepingAssistantAdapter(List<NostalgicGameSweepingAssistantBean> data, Activity activity, FragmentManager fragmentManager) {
        super(data);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        // Type 0 is the only layout registered, so rows use item_sweeping_assistant.
        addItemType(0, R.layout.item_sweeping_assistant);
    }

    public static FragmentManager getFragmentManager(NostalgicGameSweepingAssistantAdapter adapter) {
        return adapter.fragmentManager;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NostalgicGameSweepingAssistantBean item) {
        RoundImageView iv_userHead = helper.getView(R.id.iv_userHead);
        TextView skillNameTv = helper.getView(R.id.skill_name_tv);
        TextView needLvTv = helper.getView(R.id.need_lv_tv);
        // Each label formats its value into a string resource; for example, need_LV is formatted
        // with 10.
        needLvTv.setText(activity.getString(R.string.need_LV,10));
        TextView consumptionPointsTv = helper.getView(R.id.consumption_points_tv);
        consumptionPointsTv.setText(activity.getString(R.string.consumption_points,10));
        TextView remainingTimesTv = helper.getView(R.id.remaining_times_tv);
        remainingTimesTv.setText(activity.getString(R.string.remaining_times,"4/5"));
        TextView ownPointsTv = helper.getView(R.id.own_points_tv);
        ownPointsTv.setText(activity.getString(R.string.remaining_times,"4/9"));

        ImageView sweepingBtn = helper.getView(R.id.sweeping_btn);


        ImageLoader2.displayImageInActivity(mContext, "url", R.drawable.default_head, iv_userHead);

        // A new listener replaces the old one on each bind, so a recycled row never keeps another
        // row's click handler.
        sweepingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown through the fragment manager passed to the constructor.
                DialogHelper2.showStartSweepingDialog(fragmentManager,"哈哈哈");
            }

        });
    }

}

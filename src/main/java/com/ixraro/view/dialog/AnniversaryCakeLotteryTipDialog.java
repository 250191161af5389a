/*
 * Shows the outcome of an anniversary draw from two arguments. An int type picks the picture, the
 * tip text and whether the claim button appears, and a title string fills the heading. Cancelling
 * is turned off, so the user can close it only with img_know. img_get calls QqUtil.openQq with the
 * get_reward_qq string while an activity is attached.
 */
package com.ixraro.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.DimenUtil;
import unnamed.QqUtil;

/***
 * 周年庆获奖提示窗提示
 */
public class AnniversaryCakeLotteryTipDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_anniversary_lottery_tip, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps won't close it, which leaves img_know as the only way to
        // dismiss.
        setCancelable(false);
        ImageView rewardImage;
        TextView titleView, tipView;
        rewardImage = (ImageView) view.findViewById(R.id.img_reward);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        view.findViewById(R.id.img_know).setOnClickListener(this);
        ImageView getView = (ImageView) view.findViewById(R.id.img_get);
        getView.setOnClickListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing type falls back to 4, the no-win layout. Other values outside 1–4 set no
            // picture but still receive the title.
            int type = arguments.getInt("type", 4);
            switch (type) {
                case 1:
                    rewardImage.setImageResource(R.drawable.ic_ann_xz);
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(R.string.tip_anniversary_xz_reward);
                    break;
                case 3:
                    rewardImage.setImageResource(R.drawable.ic_ann_ipad);
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(R.string.tip_anniversary_ipad_reward);
                    // img_get is made visible only here, so only the type 3 reward offers the
                    // claim action.
                    getView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    rewardImage.setImageResource(R.drawable.ic_ann_equip);
                    break;
                case 4:
                    rewardImage.setImageResource(R.drawable.ic_ann_sorry);
                    titleView.setText(R.string.tip_anniversary_sorry);
                    // Returns before the title line, so for type 4 the sorry text stays and any
                    // title argument is ignored.
                    return;
            }
            titleView.setText(arguments.getString("title"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // Uses 90% of the shorter screen side, so the width is the same in both
                // orientations: 1080 gives 972.
                attributes.width = (int) (Math.min(DimenUtil.getScreenWidth(), DimenUtil.getScreenHeight()) * 0.9f);
                window.setAttributes(attributes);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_know:
                dismiss();
                break;
            case R.id.img_get:
                // getActivity returns null once the fragment is detached, and then the call is
                // skipped.
                if (getActivity() != null) {
                    QqUtil.openQq(getActivity(), getString(R.string.get_reward_qq));
                }
                break;
        }
    }
}

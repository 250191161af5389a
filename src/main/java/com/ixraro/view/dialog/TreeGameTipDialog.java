/*
 * Shows a tip dialog whose look depends on a type code from the arguments. onViewCreated picks the
 * background, hides the reward image or the little tip, and sets the confirm label for each case,
 * then shows the "data" string as the title. The image from "url" is loaded only for type 1. Close
 * always dismisses; confirm dismisses or navigates, depending on the type read at creation.
 */
package com.ixraro.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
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
import unnamed.ImageLoader;
import unnamed.IntentNavigator;

public class TreeGameTipDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Bundle.getInt yields 0 when arguments exist but have no "type" key. No case matches 0, so
     * the layout stays as inflated and confirm does nothing.
     */
    public int type = 1;// 1兑换成功 2任务失败 3去充值 4获得元宝 5园丁报告

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_tree_game_tip, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 0.764 of DimenUtil.getPortraitContentWidth(), truncated: 1080 gives 825.
            params.width = (int) (0.764f * DimenUtil.getPortraitContentWidth());
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ConstraintLayout layout = view.findViewById(R.id.cl_parent);
        TextView title = view.findViewById(R.id.tv_title);
        ImageView rewardImage = view.findViewById(R.id.img_reward);
        TextView confirmTextView = view.findViewById(R.id.tv_confirm);
        confirmTextView.setOnClickListener(this);
        TextView tip = view.findViewById(R.id.tv_little_tip);
        view.findViewById(R.id.img_close).setOnClickListener(this);

        // Empty defaults, so without arguments the title is set to an empty string.
        String mTitle = "";
        String mUrl = "";
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            type = bundle.getInt("type");
            mTitle = bundle.getString("data");
            mUrl = bundle.getString("url");
        }
        // Types 1, 4 and 5 use the same confirm label as type 2 but different backgrounds. Type 3
        // shares type 2's background and differs only in the label and the confirm action. The
        // little tip stays visible only for types 2, 3 and 4.
        switch (type) {
            case 1: //兑换成功
                layout.setBackgroundResource(R.drawable.ic_bg_exchange_success);
                tip.setVisibility(View.GONE);
                confirmTextView.setText(R.string.str_OK);
                ImageLoader.loadImage(getContext(), mUrl, rewardImage);
                break;
            case 2: //任务失败
                layout.setBackgroundResource(R.drawable.ic_bg_mission_fail);
                rewardImage.setVisibility(View.GONE);
                confirmTextView.setText(R.string.str_OK);
                break;
            case 3: //去充值
                layout.setBackgroundResource(R.drawable.ic_bg_mission_fail);
                rewardImage.setVisibility(View.GONE);
                confirmTextView.setText(R.string.to_recharge);
                break;
            case 4: //获得元宝
                layout.setBackgroundResource(R.drawable.ic_bg_get_gold_ingot);
                rewardImage.setVisibility(View.GONE);
                confirmTextView.setText(R.string.str_OK);
                break;
            case 5: //园丁报告
                layout.setBackgroundResource(R.drawable.ic_bg_gardner_report);
                rewardImage.setVisibility(View.GONE);
                confirmTextView.setText(R.string.str_OK);
                tip.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch, so every type, matched or not, gets the title.
        title.setText(mTitle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Every type except 3 closes on confirm. Type 3 calls IntentNavigator.openTreeGame and stays
                // open, leaving the close button to dismiss it.
                switch (type) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        dismiss();
                        break;
                    case 3:
                        if (getActivity() != null) {
                            IntentNavigator.openTreeGame(getActivity(), true, 0L);
                        }
                        break;
                }
                break;
        }
    }
}

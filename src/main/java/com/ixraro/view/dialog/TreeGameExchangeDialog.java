/*
 * A bottom sheet for exchanging a tree-game reward. It shows the reward's name, image and details,
 * plus a count picker capped by the "max" argument. Tapping exchange sends the reward type and
 * chosen count through ChatConfigApi.exchangeReward. On success it shows a tip, dismisses, and
 * posts TreeGameRefreshMyRewardEvent; on failure or error it re-enables the button so the user can
 * retry. rewardType and rewardUrl are kept from the arguments because the click callback needs
 * them.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.entity.event.live.TreeGameRefreshMyRewardEvent;
import com.ixraro.view.custom.NumberInputView;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.BaseBean;

import unnamed.ChatConfigApi;
import unnamed.ConfirmDialogs;
import unnamed.Consumer;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageLoader;
import unnamed.ToastUtil;

/**
 * Description:树游戏兑换的提示弹框
 */

public class TreeGameExchangeDialog extends BaseDialogFragment implements View.OnClickListener {

    public NumberInputView countInput;
    /**
     * Stays 0 when no arguments were given; sent as the reward type in the exchange request.
     */
    public int rewardType;
    public String rewardUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_tree_game_exchange, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView currentHaveText = view.findViewById(R.id.tv_current_have);
        TextView rewardNameText = view.findViewById(R.id.tv_reward_name);
        ImageView rewardImage = view.findViewById(R.id.img_reward);
        TextView rewardDetailText = view.findViewById(R.id.tv_reward_detail);
        countInput = view.findViewById(R.id.niv_count);
        // Gives the add and subtract controls separate drawables for their enabled and disabled
        // states.
        countInput.setAddStateDrawable(R.drawable.ic_add, R.drawable.ic_add_disable);
        countInput.setSubStateDrawable(R.drawable.ic_sub, R.drawable.ic_sub_disable);
        view.findViewById(R.id.tv_exchange).setOnClickListener(this);
        Bundle args = getArguments();
        if (args != null) {
            ImageView headerImage = view.findViewById(R.id.img_header);
            rewardType = args.getInt("type");
            // Type 2 shows its own header plus a "current have" count from the int "data". Other
            // types show a different header and leave currentHaveText as the layout sets it.
            if (rewardType == 2) {
                headerImage.setImageResource(R.drawable.ic_tree_game_exchange_enter);
                currentHaveText.setText(getString(R.string.fragment_count_with, args.getInt("data")));
            } else {
                headerImage.setImageResource(R.drawable.ic_tree_game_till);
            }
            rewardNameText.setText(args.getString("name"));
            rewardUrl = args.getString("url");
            // The same URL is reused for the success tip in onClick.
            ImageLoader.load(getContext(), rewardUrl, rewardImage);
            rewardDetailText.setText(args.getString("content"));
            // A missing "max" gives 0 as the picker's cap.
            countInput.setMax(args.getInt("max"));
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.tv_exchange) {
            // The button stays disabled while the request is running so repeated taps cannot send
            // duplicate exchanges. It is re-enabled only on failure or error; on success the
            // dialog closes.
            v.setEnabled(false);
            ChatConfigApi.exchangeReward(this, rewardType, countInput.getCount())
                    .execute(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            if (baseBean.isSuccess()) {
                                // The success hint depends only on whether rewardType is 2.
                                String hint = rewardType == 2 ? "恭喜获得摇钱树入场特效" : "恭喜获得招财进宝尾灯";
                                // The tip is shown before dismiss, while this fragment is still
                                // attached and getFragmentManager can supply a manager.
                                ConfirmDialogs.showTreeGameTip(getFragmentManager(), 1, hint, rewardUrl);
                                dismiss();
                                // Tells subscribers that the player's rewards changed so they can
                                // reload them.
                                EventBus.getDefault().post(new TreeGameRefreshMyRewardEvent());
                            } else {
                                v.setEnabled(true);
                                // Shows the server's message so the user sees why the exchange
                                // failed.
                                ToastUtil.show(baseBean.getMsg());
                            }
                        }
                    }, throwable -> v.setEnabled(true));
        }
    }
}

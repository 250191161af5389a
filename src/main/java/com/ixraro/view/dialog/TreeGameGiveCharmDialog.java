/*
 * Shows a bottom-docked dialog that gives charm from the user's balance to an anchor. Arguments
 * supply the balance, the anchor's name and the anchor's id. The radio group sets giveCount.
 * Confirm checks giveCount against the balance, disables itself and calls ChatConfigApi.giveCharm.
 * On success the dialog dismisses and posts TreeGameRefreshMyRewardEvent on the default EventBus;
 * on failure or error the button is enabled again.
 */
package com.ixraro.view.dialog;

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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.entity.event.live.TreeGameRefreshMyRewardEvent;
import com.ixraro.zzb.R;

import unnamed.ChatConfigApi;
import unnamed.DimenUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.ToastUtil;

public class TreeGameGiveCharmDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    public int charmCount;
    public long anchorId;
    /**
     * Starts at 10, so confirm sends 10 if the radio selection never changes.
     */
    public int giveCount = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_tree_game_give_charm, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            // Unlike the gardener dialog, this checks the layout params for null before setting
            // the width to DimenUtil.getPortraitContentWidth().
            if (params != null) {
                params.width = DimenUtil.getPortraitContentWidth();
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView myCharmCount = view.findViewById(R.id.tv_charm_count);
        TextView anchor = view.findViewById(R.id.tv_anchor);
        RadioGroup radioGroup = view.findViewById(R.id.rg_give_count);
        radioGroup.setOnCheckedChangeListener(this);

        TextView confirmTextView = view.findViewById(R.id.tv_confirm);
        confirmTextView.setOnClickListener(this);

        // Without arguments charmCount stays 0, so confirm then rejects every amount locally.
        Bundle bundle = getArguments();
        if (bundle != null) {
            charmCount = bundle.getInt("data");
            myCharmCount.setText(getString(R.string.charm_count_with, charmCount));
            anchor.setText(getString(R.string.give_to_anchor, bundle.getString("name")));
            anchorId = bundle.getLong("id");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside the five listed leaves giveCount unchanged.
        switch (checkedId) {
            case R.id.rb_count_10:
                giveCount = 10;
                break;
            case R.id.rb_count_50:
                giveCount = 50;
                break;
            case R.id.rb_count_100:
                giveCount = 100;
                break;
            case R.id.rb_count_1000:
                giveCount = 1000;
                break;
            case R.id.rb_count_5000:
                giveCount = 5000;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // The check is local only. Example: a balance of 40 with 50 chosen shows a toast and
            // sends no request.
            if (giveCount > charmCount) {
                ToastUtil.show("魅力值不足~");
                return;
            }
            // Disabling the button blocks repeat submissions while the request is pending. Every
            // outcome except success turns it back on.
            v.setEnabled(false);
            ChatConfigApi.giveCharm(this, anchorId, giveCount).subscribe(bean -> {
                // The server message is shown for both success and failure.
                ToastUtil.show(bean.getMsg());
                if (bean.isSuccess()) {
                    dismiss();
                    EventBus.getDefault().post(new TreeGameRefreshMyRewardEvent());
                } else {
                    v.setEnabled(true);
                }
            }, throwable -> v.setEnabled(true));
        }
    }
}

/*
 * Shows a reward dialog with an image loaded from the "url" argument and a congratulation line
 * built from the "content" argument. No gravity is set, so it uses the window's default position,
 * and its width is a fraction of the content width. The close button only dismisses. The "again"
 * button first passes the "type" argument to OnRewardDialogListener.onAgain, then dismisses. The
 * listener's onDismiss then runs through the onDismiss override.
 */
package com.ixraro.view.dialog;

import android.content.DialogInterface;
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
import unnamed.ImageLoader;

public class TreeGameRewardDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * May be null. Both onDismiss and the "again" click check for null before calling it.
     */
    public OnRewardDialogListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_tree_game_reward, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // Width is 0.568 of DimenUtil.getPortraitContentWidth(), truncated: 1080 gives 613.
                params.width = (int) (0.568f * DimenUtil.getPortraitContentWidth());
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.img_close).setOnClickListener(this);
        ImageView rewardImage = view.findViewById(R.id.img_reward);
        TextView content = view.findViewById(R.id.tv_content);
        view.findViewById(R.id.tv_again).setOnClickListener(this);

        // Without arguments the image and text keep whatever the layout inflates.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            ImageLoader.loadImage(getContext(), bundle.getString("url"), rewardImage);
            content.setText(getString(R.string.congratulate_get_reward, bundle.getString("content")));
        }

    }

    // Called by DialogFragment itself, so onDismiss fires however the dialog closes, including after
    // the close button and the "again" button.
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_again:
                if (listener != null) {
                    // Falls back to 0 when there are no arguments; Bundle.getInt also returns 0
                    // when the key is absent.
                    int type = 0;
                    if (getArguments() != null) {
                        type = getArguments().getInt("type");
                    }
                    // Called before dismiss, so a listener sees onAgain first and onDismiss after
                    // it.
                    listener.onAgain(type);
                }
                dismiss();
                break;
        }
    }

    public void setOnRewardDialogListener(OnRewardDialogListener listener) {
        this.listener = listener;
    }

    public interface OnRewardDialogListener {
        void onDismiss();

        void onAgain(int type);
    }
}

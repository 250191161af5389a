/*
 * Shows an incoming invite as a full-width bottom sheet with connect and refuse buttons and a
 * 60-second countdown. onCreateView binds the views and button handlers. onViewCreated then reads
 * "anchor_name" and "masterId" from the arguments and starts the countdown, which must come after
 * the views exist. Both buttons pass masterId to the InviteActionListener given through
 * setListener. Refusing, the countdown running out, or any other dismissal closes the dialog, and
 * onDismiss disposes the countdown. Connect does not close the dialog on its own.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.ClickImageView;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Action;
import unnamed.Consumer;
import io.reactivex.disposables.Disposable;
import unnamed.DimenUtil;
import unnamed.MainScheduler;
import unnamed.Observable;

/**
 * Description: 是否开始pk
 */

public class HandlePKInviteDialog extends BaseDialogFragment {

    public TextView tipText;
    public TextView timeText;
    public ClickImageView connectButton;
    public ClickImageView refuseButton;
    public InviteActionListener listener;
    /**
     * Set by startCountdown and disposed in onDismiss, so ticks and the auto-dismiss stop once the
     * dialog is gone.
     */
    public Disposable countdownSubscription;
    /**
     * Stays 0 until onViewCreated reads it from the arguments; passed unchanged to both listener
     * callbacks.
     */
    public long masterId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_handle_pk_invite, container);
        tipText = view.findViewById(R.id.tv_tip);
        timeText = view.findViewById(R.id.tvTime);
        connectButton = view.findViewById(R.id.buttConnect);
        refuseButton = view.findViewById(R.id.buttRefuse);

        // Connect only notifies the listener. Closing the dialog afterwards is left to the
        // listener or to the countdown.
        connectButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConnect(masterId);
            }
        });

        refuseButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRefuse(masterId);
            }
            // The dialog closes even when no listener is set, so refuse always ends it.
            dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Screen width, bottom gravity and the slide-up animation style together make the
            // dialog behave as a bottom sheet.
            lp.width = DimenUtil.getScreenWidth();
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            tipText.setText(getString(R.string.have_pk_invite, args.getString("anchor_name")));
            // getLong returns 0 when the key is missing, so listeners would then receive 0.
            masterId = args.getLong("masterId");
        }
        // Started only after the views are bound, because each tick writes to timeText.
        startCountdown();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Disposing stops pending ticks and the completion action, so neither touches the view or
        // calls dismiss after the dialog has closed.
        countdownSubscription.dispose();
    }

    // 60 秒倒计时，结束后自动关闭
    public final void startCountdown() {
        // intervalRange(0, 61, 0, 1, SECONDS) emits the values 0 through 60: the first at once,
        // then one each second. It completes after the 61st value, about 60 seconds in. observeOn
        // moves each tick onto the main thread so it can update the TextView.
        countdownSubscription = Observable.intervalRange(0L, 61L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(MainScheduler.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Shows the seconds left: tick 0 shows "60s", tick 45 shows "15s", tick 60
                        // shows "0s".
                        timeText.setText(60L - aLong + "s");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after the last tick. The listener is not called, so a timeout
                        // counts as neither connect nor refuse.
                        dismiss();
                    }
                }).subscribe();
    }

    public void setListener(InviteActionListener listener) {
        this.listener = listener;
    }

    public interface InviteActionListener {

        void onRefuse(long masterId);

        void onConnect(long masterId);
    }
}

/*
 * Shows a top-anchored panel with a six-digit code, a countdown progress bar and a horizontal row
 * of tools. onCreate reads the suspend flag, the digits and the remaining time from the arguments.
 * onCreateView finds the views and builds the tool row, and each onStart shows the digits and
 * starts the countdown. The tool row is built once with defaults and then rebuilt by two
 * independent server calls that share isPrintSdkEnable, digit and promotionTitle, so whichever
 * reply comes last builds the row from both results. The dialog listens for AQMsgEvent between
 * onViewCreated and onDestroyView.
 */
package com.ixraro.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.entity.event.comm.AQMsgEvent;
import com.ixraro.zzb.R;
import com.ixraro.zzb.appplate.adapter.GameGeneralTools;
import com.ixraro.zzb.bean.GameGeneralToolsBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppHomePresenter;
import unnamed.CyjApi;
import unnamed.GameSettings;
import unnamed.ScreenUtil;
import unnamed.ToolClickListener;

public class TLOperationDialog extends BaseDialogFragment implements View.OnClickListener {

    public RecyclerView toolsView;
    public RelativeLayout codeLayout;
    public TextView[] digitViews;
    public int[] pwdDigits;
    public ProgressBar progressBar;
    public TextView timeText;
    public String time;
    public ObjectAnimator countdownAnimator;
    public GameGeneralTools toolsAdapter;
    /**
     * From the "is_suspend_power" argument; passed to the adapter on every rebuild of the tool
     * row.
     */
    public boolean suspendPower = false;

    /**
     * Set by the face config reply and read when the entrance reply rebuilds the row.
     */
    public boolean isPrintSdkEnable = false;
    /**
     * Stays -1 unless the entrance reply sets it to 1 or 2; passed to buildToolList on every
     * rebuild.
     */
    public int digit = -1;

    private String promotionTitle;

    /**
     * Each call creates a new layout manager and a new adapter, so every rebuild replaces the
     * whole tool row. The third argument passed to updateTools is 1 in every call here.
     */
    public final void updateTools(List<GameGeneralToolsBean> dataList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        toolsView.setLayoutManager(layoutManager);
        toolsAdapter = new GameGeneralTools(getContext(), new ToolClickListener() {
            @Override
            public void onToolClick(GameGeneralToolsBean tool) {

            }
        });
        toolsAdapter.updateTools(dataList, suspendPower, 1);
        toolsView.setAdapter(toolsAdapter);
    }

    public final void loadTools() {
        // Reset so that a repeated call builds from defaults until either reply arrives.
        isPrintSdkEnable = false;
        digit = -1;
        promotionTitle = null;
        List<GameGeneralToolsBean> toolsBeans = AppHomePresenter.buildToolList(false, digit, null);
        updateTools(toolsBeans);
        CyjApi.getFaceConfig(this)
                .subscribe(gameResponse -> {
                    // Only status 0 with true data enables the feature; any other status, false
                    // data or an error rebuilds the row without it.
                    if (gameResponse.getStatus() == 0 && gameResponse.getData()) {
                        isPrintSdkEnable = true;
                        List<GameGeneralToolsBean> valuesBeans = AppHomePresenter.buildToolList(true, digit, promotionTitle);
                        updateTools(valuesBeans);
                    } else {
                        isPrintSdkEnable = false;
                        List<GameGeneralToolsBean> values = AppHomePresenter.buildToolList(false, digit, promotionTitle);
                        updateTools(values);
                    }
                }, throwable -> {
                    isPrintSdkEnable = false;
                    List<GameGeneralToolsBean> values = AppHomePresenter.buildToolList(false, digit, promotionTitle);
                    updateTools(values);
                });
        // 嘉年华入口推广位查询
        CyjApi.getCrarnivalEntrance(this).subscribe(arkoIntEntry -> {
            if (arkoIntEntry.getStatus() == 0 && arkoIntEntry.getData() != null) {
                // When both timings are set, the active check comes second and wins, so digit ends
                // at 2.
                if (arkoIntEntry.getData().isPromotionTiming()) {
                    digit = 1;
                }
                if (arkoIntEntry.getData().isActiveTiming()) {
                    digit = 2;
                }

                String content = arkoIntEntry.getData().getPromotionTitle();
                // Kept so that a later face config reply rebuilds the row with this title.
                promotionTitle = content;
                List<GameGeneralToolsBean> values = AppHomePresenter.buildToolList(isPrintSdkEnable, digit, content);
                updateTools(values);
            } else {
                // A failed status, missing data or an error clears digit and rebuilds without a
                // title. promotionTitle keeps its last value.
                digit = -1;
                List<GameGeneralToolsBean> values = AppHomePresenter.buildToolList(isPrintSdkEnable, digit, null);
                updateTools(values);
            }
        }, throwable -> {
            digit = -1;
            List<GameGeneralToolsBean> values = AppHomePresenter.buildToolList(isPrintSdkEnable, digit, null);
            updateTools(values);
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the countdown once the fragment is dismissed, so the animator no longer drives the
        // progress bar.
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
            countdownAnimator = null;
        }
    }

    public void setClickListener(View.OnClickListener listener) {

    }


    /**
     * The time is the remaining seconds out of 60: the bar starts at (1 - total/60) of max and
     * fills to max over total seconds. For example, "15" starts at 7500 of 10000 and fills in 15
     * s, while "0" starts empty and fills over 60 s. A non-numeric time is caught and logged after
     * the text is already set.
     */
    public void startCountdown(String time) {
        timeText.setText(time + "''");
        try {
            float total = Float.valueOf(time);
            float progress;
            long animTime;
            // A running countdown is left alone, so a repeated onStart during the animation does
            // not restart it.
            if (countdownAnimator != null && countdownAnimator.isRunning()) {
                return;
            }
            if (total == 0) {
                progress = 0f;
                animTime = 60 * 1000;
            } else {
                progress = 1f - total / 60f;
                animTime = (long) (total * 1000f);
            }
            if (countdownAnimator != null) {
                countdownAnimator.cancel();
                countdownAnimator = null;
            }
            // The "progress" property name makes the animator call setProgress on the bar on every
            // frame.
            countdownAnimator = ObjectAnimator.ofInt(progressBar, "progress", (int) (progress * progressBar.getMax()),
                    progressBar.getMax());
            countdownAnimator.setDuration(animTime);
            countdownAnimator.setInterpolator(new LinearInterpolator());
            countdownAnimator.start();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newAQMsg(AQMsgEvent aQMsgEvent) {
        // The adapter may not exist yet if an event arrives before the tool row is built; the
        // flags below are stored either way.
        if (toolsAdapter != null) {
            toolsAdapter.setAccMsgVisible(aQMsgEvent.isShowPoint);
        }
        GameSettings.setHasNewAqMsg(1, aQMsgEvent.isShowPoint);
        GameSettings.setHasNewAqMsg(3, aQMsgEvent.isShowPoint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDialogRoot:
            case R.id.llRetract:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the defaults stay: suspendPower false, and pwdDigits and time
            // null.
            suspendPower = bundle.getBoolean("is_suspend_power", false);
            pwdDigits = bundle.getIntArray("pwd");
            time = bundle.getString("time");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tlexclusive, container);
        LinearLayout llDialogRoot = view.findViewById(R.id.llDialogRoot);
        LinearLayout llRetractButton = view.findViewById(R.id.llRetract);
        toolsView = view.findViewById(R.id.listToolsView);
        codeLayout = view.findViewById(R.id.rlCode);

        initViews(view);

        loadTools();

        llDialogRoot.setOnClickListener(this);
        llRetractButton.setOnClickListener(this);

        // The code panel and its progress bar are always made visible here.
        codeLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
            countdownAnimator = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // make a stretching dialog
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getScreenWidth();
            params.gravity = Gravity.TOP;
            window.setAttributes(params);
        }
        // 更新数据
        showPwd(pwdDigits);

        // 开启时间
        startCountdown(time);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with the unregister in onDestroyView, so a recreated view
        // registers only once; EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    public final void initViews(View rootView) {
        digitViews = new TextView[6];
        digitViews[0] = rootView.findViewById(R.id.tvd1);
        digitViews[1] = rootView.findViewById(R.id.tvd2);
        digitViews[2] = rootView.findViewById(R.id.tvd3);
        digitViews[3] = rootView.findViewById(R.id.tvd4);
        digitViews[4] = rootView.findViewById(R.id.tvd5);
        digitViews[5] = rootView.findViewById(R.id.tvd6);
        timeText = rootView.findViewById(R.id.tv_timeText);
        progressBar = rootView.findViewById(R.id.pb_pwd);
        // A max of 10000 gives fine steps: one second of a 60-second countdown is about 166 units.
        progressBar.setMax(10000);
    }

    /**
     * The array is stored even when it is rejected. A null array or one with fewer than six
     * entries leaves the digit views as they were, and entries past the sixth are not shown.
     */
    public void showPwd(int[] pwd) {
        pwdDigits = pwd;
        if (pwdDigits == null || pwdDigits.length < 6) {
            return;
        }
        for (int i = 0; i < 6; i++) {
            digitViews[i].setText("" + pwdDigits[i]);
        }
    }

}

/*
 * A full-screen guard notice for one anchor, in three kinds chosen by GuardEnum. initView uses the
 * kind to set the title, the button label, the description with the anchor name highlighted and
 * the sunlight image. The kind also decides what the button does: open-success requests a guard
 * experience from GuardApi and hands the returned entrance effect to chatListener, soon-expire
 * closes and calls renewCallback, and the rest just close. The request's Disposable is kept so it
 * can be disposed when the dialog leaves the window.
 */
package com.ixraro.zzb.livehall.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.ExperienceResultsBean;
import com.ixraro.zzb.selfview.CloseView;

import unnamed.ApiClient;
import io.reactivex.disposables.Disposable;
import unnamed.StringUtil;
import io.reactivex.functions.Action;
import unnamed.SpanUtil;
import unnamed.ApiObserver;
import unnamed.RxUtil;
import unnamed.GuardApi;
import unnamed.GuardEntry;
import unnamed.RenewCallback;
import unnamed.SvgaConfig;

/**
 * 守护开通提示
 */
public class GuardTipsDialog extends BaseDialog {

    public String anchorName;
    /**
     * Fixed at construction; both initView and the button click branch on it.
     */
    public GuardEnum guardType;
    public TextView renewView, descView;
    public View sunlightView;
    public TextView titleView;
    public String anchorUid;
    public String roomId;
    public GuardEntry.EnterListener chatListener;
    /**
     * Assigned in onSubscribe of the experience request and disposed in onDetachedFromWindow,
     * cancelling a pending call when the dialog goes away.
     */
    public Disposable disposable;
    /**
     * Optional; if null, the soon-expire button only closes the dialog.
     */
    public RenewCallback renewCallback;

    public GuardTipsDialog(@NonNull Context context, String anchorName, GuardEnum guardEnum, String anchorUid, String roomId, GuardEntry.EnterListener chatListener) {

        super(context, TypeEnum.Full_SCREEN_MODE);
        this.anchorName = anchorName;
        guardType = guardEnum;
        this.anchorUid = anchorUid;
        this.roomId = roomId;
        this.chatListener = chatListener;
    }

    public void setRenewCallback(RenewCallback renewCallback) {
        this.renewCallback = renewCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_guard_tip;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxUtil.dispose(disposable);
    }

    @Override
    public void initView() {
        descView = findViewById(R.id.desTv);
        renewView = findViewById(R.id.renewTv);
        titleView = findViewById(R.id.titleTv);
        sunlightView = findViewById(R.id.guardSunlightIv);
        CloseView closeView = findViewById(R.id.closeIv);
        closeView.setAppearance(0, 0, "", context.getResources().getColor(R.color.black));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Tapping anywhere on the root also closes the dialog.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (GuardEnum.Guard_Open_Success == guardType) {

            renewView.setText(R.string.welcome);
            titleView.setText(R.string.guard_open_succsess);
            // The anchor name is formatted into the text and coloured; if highlighting throws, the
            // same text is shown without colour.
            try {
                descView.setText(SpanUtil.highlight(context.getResources().getColor(R.color.color_FF6D14),
                        String.format(context.getString(R.string.guard_open_success_des), anchorName), anchorName));
            } catch (Exception e) {
                descView.setText(String.format(context.getString(R.string.guard_open_success_des), anchorName));
                e.printStackTrace();
            }
            // Only soon-expire hides the sunlight image, and it uses INVISIBLE so the layout keeps
            // its space.
            sunlightView.setVisibility(View.VISIBLE);
        } else if (GuardEnum.Guadr_Soon_Expire == guardType) {

            titleView.setText(R.string.guadr_soon_expire);
            renewView.setText(R.string.guard_renew_open);
            sunlightView.setVisibility(View.INVISIBLE);
            try {
                descView.setText(SpanUtil.highlight(context.getResources().getColor(R.color.color_FF6D14),
                        String.format(context.getString(R.string.guard_soon_expire), anchorName), anchorName));
            } catch (Exception e) {
                descView.setText(String.format(context.getString(R.string.guard_soon_expire), anchorName));
                e.printStackTrace();
            }

        } else if (GuardEnum.Fans_Open_Guard == guardType) {

            titleView.setText(R.string.guard_fans_open_success);
            renewView.setText(R.string.knowledge);
            try {
                descView.setText(SpanUtil.highlight(context.getResources().getColor(R.color.color_FF6D14),
                        String.format(context.getString(R.string.fans_open_success), anchorName), anchorName));
            } catch (Exception e) {
                descView.setText(String.format(context.getString(R.string.fans_open_success), anchorName));
                e.printStackTrace();
            }

            sunlightView.setVisibility(View.VISIBLE);
        }

        // The same view is looked up again; the click listener is what this lookup adds.
        renewView = findViewById(R.id.renewTv);
        renewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (GuardEnum.Guard_Open_Success == guardType) {
                    // The statistics event is sent before the request starts, so it counts taps,
                    // not successes.
                    StatService.onEvent(context, "立即体验点击量", "xiu_SHexperience", 1);
                    experienceGuard();
                } else if (GuardEnum.Guadr_Soon_Expire == guardType) {
                    dismiss();
                    if (renewCallback != null) {
                        // No guard entry is passed to the renew callback.
                        renewCallback.onRenew(null);
                    }

                } else {
                    dismiss();
                }
            }
        });
    }

    private void experienceGuard() {

        ApiClient.create(GuardApi.class).getExperience(roomId, anchorUid)
                .compose(RxUtil.ioToMain())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        renewView.setClickable(true);
                    }
                })
                .subscribe(new ApiObserver<ExperienceResultsBean>(null) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                        renewView.setClickable(false);
                    }

                    @Override
                    public void onSuccess(ExperienceResultsBean data) {

                        // The entrance effect autoplays from the returned URL with the text "@" +
                        // name + " 入场"; the dialog closes after success even without a listener.
                        if (chatListener != null) {
                            SvgaConfig svgaConfig = new SvgaConfig();
                            svgaConfig.url = data.getObj().getUrl();
                            svgaConfig.autoPlay = true;
                            svgaConfig.text = StringUtil.concat("@", data.getObj().getcName()) + " 入场";
                            chatListener.onEnter(svgaConfig);
                        }
                        dismiss();
                    }
                });
    }

    /**
     * Names are used as they stand; each one selects a branch in initView and in the click
     * handler.
     */
    public enum GuardEnum {
        Guard_Open_Success,
        Guadr_Soon_Expire,
        Fans_Open_Guard,
    }

}

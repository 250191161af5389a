/*
 * Binds one CxgDrawBean entry of a room's activity banner to one of several sections inside a
 * single item view. The sections are an image template, an app-update image, a Valentine card, an
 * anniversary lottery card, a seventh-moon progress card and a battle entrance with its own
 * vertical banner. initView must run first to look up the child views. updateUI then dispatches on
 * cxgActivityType, and each show method makes its own section visible, hides the other four and
 * wires that section's click and toggle listeners. Later calls such as updateAnchorList,
 * updatePeopleCard, showCakeAnim and updateTurnTableCount change the already bound views through
 * shared fields, including anchorList, peopleCard, seventhMoonExpanded and the bang total kept in
 * a view tag.
 */
package com.ixraro.zzb.livehall.home.banner;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.taldanix.packet.PacketCakeMsg;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgDrawBean;
import com.ixraro.zzb.cxgbean.TurnTableHomeBean;
import com.ixraro.zzb.livehall.BaseLayerNewFragment;
import com.ixraro.zzb.livehall.banner.VerticalBanner;
import com.ixraro.zzb.livehall.banner.holder.Holder;
import com.ixraro.zzb.livehall.home.bean.CurrentAnchorBean;
import com.ixraro.zzb.service.DownLoadService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ImageLoader;
import unnamed.DensityUtil;
import unnamed.ClickAction;
import unnamed.MainThreadScheduler;
import unnamed.RxBus;
import unnamed.IntentNavigator;
import unnamed.PrefKeys;
import unnamed.InfoPanel;
import io.reactivex.disposables.Disposable;
import unnamed.StringUtil;
import unnamed.BannerHolderFactory;
import unnamed.VersionUtil;
import unnamed.Observable;
import unnamed.BannerPageListener;
import unnamed.AnimationEndListener;
import io.reactivex.functions.Action;
import unnamed.ResponseObserver;
import unnamed.TurnTableEvent;
import unnamed.Consumer;
import unnamed.SchedulerProvider;
import unnamed.BattleListener;
import unnamed.ToastUtil;
import unnamed.PollingTask;

// 活动入口（包括七夕、情人节、周年庆等活动类型和一般活动）
public class ActivityEnteranceHolder extends Holder<CxgDrawBean> {
    /**
     * The web template layout and image are shared by types 0, 1 and 2. Each of those show methods
     * sets its own picture and click listener on this same ImageView, replacing whatever an
     * earlier bind left there.
     */
    public RelativeLayout webTemplateLayout;
    public ImageView webTemplateImage;

    public View valentineDayView;
    public ImageView valentineDayListImage;
    public ImageView valentineDayStartEndImage;
    public CheckBox loveStateCheckBox;
    public ImageView loveBackImage;
    /**
     * Remembers the last state of loveStateCheckBox so that showValentineDay can pick the back
     * image on a rebind. It starts false.
     */
    public boolean loveChecked;

    public View anniversaryView;
    public CheckBox anniversaryStateCheckBox;
    public RelativeLayout smallLayout;
    public RelativeLayout bigAnniversaryLayout;
    public TextView tableSumText;
    public TextView bigTableSumText;

    public View seventhMoonView;
    public RelativeLayout seventhMoonLayout;
    public RelativeLayout shrinkLayout;
    public View manView;
    public View womanView;
    public ProgressBar processProgressBar;
    public View bgView;
    public RelativeLayout bottomLayout;
    public TextView bangTextView;
    public TextView processTextView;
    public CheckBox seventhMoonStateCheckBox; // 七夕入口展开/收起

    public View famousIncludeView; // 对战活动入口
    public CheckBox battleStateCheckBox;
    public LinearLayout detailsLine;
    public RadioGroup tabGroup;
    public RadioButton startRadio;
    public RadioButton popularityRadio;
    public RadioButton cuttingEdgeRadio;
    public VerticalBanner bannerView;
    public ImageView baHeadImage;
    public ImageView detailsLeftView; // 人气票
    public ImageView detailsRightView; // 活动详情
    /**
     * Set from the bean in showBattleEntrance or through setWarBeComeActive. It is read when
     * banner holders are created and when showInfoPanel decides whether to open a panel.
     */
    public boolean warBeComeActive;
    public BattleListener battleListener;
    public List<CurrentAnchorBean> anchorList; // 对战主播列表

    public Activity activity;
    public long activityId;
    public String roomId;
    public boolean rankEnabled;
    /**
     * The value 1 is treated as the anchor side: it blocks the people-card panel and the reward
     * page, and it makes isAnchorMode 1 for banner holders.
     */
    public int roomType;
    public boolean multiMode;
    public String source; // 传给 H5 页面的来源参数
    public String fromPage;

    public RelativeLayout parentLayout;
    public BaseLayerNewFragment fragment;

    /**
     * Starts true, so a fresh seventh-moon card shows the full layout. Only the seventh-moon
     * checkbox listener changes it, and showSeventhMoon and showCakeAnim read it to choose which
     * layout to show or animate in.
     */
    public boolean seventhMoonExpanded = true;
    /**
     * Seeded from the bean in showBattleEntrance and overwritten by updatePeopleCard. It is passed
     * both to new info panels and to the battle activity page.
     */
    public int peopleCard;
    /**
     * Stays null until showInfoPanel creates a panel, so updatePeopleCard only forwards counts
     * after a panel has been opened once.
     */
    public InfoPanel infoPanel;

    public PollingTask pollingTask;
    public Disposable countdownDisposable;
    /**
     * The last tick emitted by startCountdown. It counts up from 0 by one each second, reaching at
     * most countdownSpan - 1 (1199), and is handed to the lottery page.
     */
    public long countdownValue;
    /**
     * 20 × 60 = 1200 ticks, one per second, so a countdown lasts 20 minutes.
     */
    public long countdownSpan = 20 * 60; // 倒计时时长（单位：秒）

    /**
     * The constructor only stores host objects and flags. Every view field stays null until
     * initView runs, so initView must come before updateUI.
     */
    public ActivityEnteranceHolder(View itemView, Activity activity, long activityId, String roomId,
                                   boolean rankEnabled, int roomType, boolean multiMode, String fromPage,
                                   String source, BattleListener battleListener,
                                   RelativeLayout parentLayout, BaseLayerNewFragment fragment) {
        super(itemView);
        this.activity = activity;
        this.activityId = activityId;
        this.roomId = roomId;
        this.rankEnabled = rankEnabled;
        this.multiMode = multiMode;
        this.source = source;
        this.fromPage = fromPage;
        this.roomType = roomType;
        this.battleListener = battleListener;
        this.parentLayout = parentLayout;
        this.fragment = fragment;
    }

    @Override
    public void initView(View itemView) {
        // Lookups for the non-battle sections are unconditional, so calling initView again simply
        // rebinds them.
        webTemplateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_web_template);
        webTemplateImage = (ImageView) itemView.findViewById(R.id.img_web_template);

        valentineDayView = itemView.findViewById(R.id.valentine_day_view);
        valentineDayListImage = (ImageView) itemView.findViewById(R.id.valentine_day_list_iv);
        valentineDayStartEndImage = (ImageView) itemView.findViewById(R.id.valentine_day_start_end_iv);
        loveStateCheckBox = (CheckBox) itemView.findViewById(R.id.love_state_cb);
        loveBackImage = (ImageView) itemView.findViewById(R.id.love_back_iv);

        anniversaryView = itemView.findViewById(R.id.anniversary_includ);
        anniversaryStateCheckBox = (CheckBox) itemView.findViewById(R.id.anniversay_state_cb);
        smallLayout = (RelativeLayout) itemView.findViewById(R.id.small_rela);
        bigAnniversaryLayout = (RelativeLayout) itemView.findViewById(R.id.big_anniversay_rela);
        tableSumText = (TextView) itemView.findViewById(R.id.tableSumTv);
        bigTableSumText = (TextView) itemView.findViewById(R.id.big_tableSumTv);

        seventhMoonView = itemView.findViewById(R.id.activity_seventh_moon);
        seventhMoonLayout = (RelativeLayout) itemView.findViewById(R.id.seventh_moon_rela);
        shrinkLayout = (RelativeLayout) itemView.findViewById(R.id.seventh_moon_shrink_rela);
        manView = itemView.findViewById(R.id.manIv);
        womanView = itemView.findViewById(R.id.womanIv);
        bangTextView = (TextView) itemView.findViewById(R.id.sevenMoonBangTv);
        processTextView = (TextView) itemView.findViewById(R.id.sevenMoonProcessTv);
        processProgressBar = (ProgressBar) itemView.findViewById(R.id.sevenMoonProcessPb);
        bgView = itemView.findViewById(R.id.sevenBgIv);
        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.bottomRl);
        seventhMoonStateCheckBox = (CheckBox) itemView.findViewById(R.id.seventh_moon_state_cb);

        // Battle-section fields are only assigned while still null, so a repeated initView keeps
        // the earlier references. baHeadImage is the exception and is looked up every time.
        if (famousIncludeView == null) famousIncludeView = itemView.findViewById(R.id.war_become_famous_incude);
        if (battleStateCheckBox == null) battleStateCheckBox = (CheckBox) itemView.findViewById(R.id.ba_state_cb);
        if (detailsLine == null) detailsLine = (LinearLayout) itemView.findViewById(R.id.view_details_line);
        if (tabGroup == null) tabGroup = (RadioGroup) itemView.findViewById(R.id.tab_rg);
        if (startRadio == null) startRadio = (RadioButton) itemView.findViewById(R.id.start_rb);
        if (popularityRadio == null) popularityRadio = (RadioButton) itemView.findViewById(R.id.popularity_rb);
        if (cuttingEdgeRadio == null) cuttingEdgeRadio = (RadioButton) itemView.findViewById(R.id.cutting_edge_rb);
        if (bannerView == null) bannerView = (VerticalBanner) itemView.findViewById(R.id.list_banner);
        baHeadImage = (ImageView) itemView.findViewById(R.id.ba_head_iv);
        if (detailsLeftView == null) detailsLeftView = (ImageView) itemView.findViewById(R.id.view_details_left_tv);
        if (detailsRightView == null) detailsRightView = (ImageView) itemView.findViewById(R.id.view_details_right_tv);
    }

    @Override
    public void updateUI(CxgDrawBean cxgDrawBean, int position) {
        // Any type not listed, such as 6, leaves every visibility untouched, so the section shown
        // by a previous bind stays on screen.
        switch (cxgDrawBean.cxgActivityType) {
            case 0:
                showActivityTemplate(activity, cxgDrawBean);
                break;
            case 1:
                showWebTemplate(activity, cxgDrawBean);
                break;
            case 2:
                showDownloadBanner(activity);
                break;
            case 3:
                showValentineDay(cxgDrawBean);
                break;
            case 4:
                showAnniversary(cxgDrawBean);
                break;
            case 5:
                showSeventhMoon(cxgDrawBean);
                break;
            case 7:
                showBattleEntrance(cxgDrawBean);
                break;
        }
    }

    /**
     * Replaces the shared list and rebuilds the banner pages through setupBanner, which also
     * restarts auto-turning from page 0.
     */
    public void updateAnchorList(List<CurrentAnchorBean> anchorList) {
        this.anchorList = anchorList;
        // 更新列表数据
        setupBanner();
    }

    public void setWarBeComeActive(boolean active) {
        warBeComeActive = active;
    }

    /**
     * The count is stored even when no panel exists, so the next panel that showInfoPanel creates
     * starts from it.
     */
    public void updatePeopleCard(int count) {
        peopleCard = count;
        if (infoPanel != null) infoPanel.updatePeopleCard(count);
    }

    // 显示蛋糕动画
    public void showCakeAnim(PacketCakeMsg msg) {
        // Two views are inflated, but only the one matching seventhMoonExpanded is attached below;
        // the other is dropped.
        final TextView view = (TextView) View.inflate(activity, R.layout.item_cake_num, null);
        final TextView viewSeventMoon = (TextView) View.inflate(activity, R.layout.item_cake_num, null);
        // Positive deltas get a plus sign and the first colour. Zero and negative deltas print as
        // they are with the second colour, e.g. -3 prints "-3" and 0 prints "0".
        if (msg.getThisNum() > 0) {
            view.setTextColor(activity.getResources().getColor(R.color.color_FFDE00));
            view.setText("+" + msg.getThisNum());

            viewSeventMoon.setTextColor(activity.getResources().getColor(R.color.color_FFDE00));
            viewSeventMoon.setText("+" + msg.getThisNum());
        } else {
            view.setTextColor(activity.getResources().getColor(R.color.color_6CFEF5));
            view.setText(msg.getThisNum() + "");

            viewSeventMoon.setTextColor(activity.getResources().getColor(R.color.color_6CFEF5));
            viewSeventMoon.setText(msg.getThisNum() + "");
        }

        // When collapsed, the number floats inside shrinkLayout; otherwise it floats inside
        // bottomLayout of the expanded card.
        if (!seventhMoonExpanded) {
            if (shrinkLayout != null) shrinkLayout.addView(viewSeventMoon);

            // getLayoutParams returns the RelativeLayout params that addView just generated, which
            // is why the params are read only after the view is attached.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewSeventMoon.getLayoutParams();
            // 设置水平居中
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, 0, 0, 0);

            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pk_value);
            animation.setAnimationListener(new AnimationEndListener(viewSeventMoon, shrinkLayout));
            // This call overrides the duration in the pk_value resource, so the float always lasts
            // 1000 ms.
            animation.setDuration(1000);
            viewSeventMoon.setAnimation(animation);
        } else {
            if (bottomLayout != null) bottomLayout.addView(view);
            //添加动画
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // 设置水平居中
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, 0, 0, 0);

            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pk_value);
            animation.setAnimationListener(new AnimationEndListener(view, bottomLayout));
            animation.setDuration(1000);
            view.setAnimation(animation);
        }

        if (bangTextView != null) {
            // Progress is redrawn with active forced true, so every cake message shows the
            // in-progress state with this message's progress value.
            updateSeventhMoon(msg.getProcess(), true);

            // The running bang total lives in bangTextView's tag, which showSeventhMoon seeds, and
            // each message adds its boom count. For example, a tag of 98 plus a boom of 3 gives
            // 101, which switches the text to the 7dp size.
            int boomNum = (int) (((int) bangTextView.getTag()) + msg.getBoomNum());
            if (boomNum > 99) {
                bangTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
            } else {
                bangTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            }
            bangTextView.setText(boomNum + "");
            bangTextView.setTag(boomNum);
        }

        // The two figures wobble in opposite directions and both settle back to zero rotation
        // after 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(manView, "rotation", -3f, 3f, 0f);
        animator.setDuration(500);
        animator.start();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(womanView, "rotation", 3f, -3f, 0f);
        animator2.setDuration(500);
        animator2.start();
    }

    public void showInfoPanel() {
        // The anchor side (roomType 1) only gets a toast; the panel is offered to viewers alone.
        if (roomType == 1) {
            ToastUtil.show("\u4eba\u6c14\u7968\u4ec5\u9650\u89c2\u4f17\u9886\u53d6");
        } else {
            // A new panel is built on every tap while the battle activity is active, and its
            // button forwards action 10 to battleListener. When the activity is inactive, the
            // method toasts and returns before init and show, so the previous panel reference is
            // kept.
            if (warBeComeActive)
                infoPanel = new InfoPanel(activity, fragment, parentLayout, null, peopleCard, multiMode, warBeComeActive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        battleListener.onAction(10);
                    }
                });
            else {
                ToastUtil.show("\u6d3b\u52a8\u5df2\u7ed3\u675f");
                return;
            }
            infoPanel.init();
            infoPanel.show();
        }
    }

    /**
     * Does nothing for a null bean or a finishing activity. Otherwise it shows only the
     * seventh-moon section.
     */
    public final void showSeventhMoon(CxgDrawBean cxgDrawBean) {
        if (cxgDrawBean == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        seventhMoonView.setVisibility(View.VISIBLE);
        webTemplateLayout.setVisibility(View.GONE);
        valentineDayView.setVisibility(View.GONE);
        anniversaryView.setVisibility(View.GONE);
        famousIncludeView.setVisibility(View.GONE);

        // Counts above 99 get 7dp text so that three digits fit. showCakeAnim applies the same
        // threshold.
        if (cxgDrawBean.getCakeNum() > 99) {
            bangTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
        } else {
            bangTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        }
        processTextView.setText(cxgDrawBean.getProgress() + "");
        bangTextView.setText(cxgDrawBean.getCakeNum() + "");
        // This tag seeds the running total that showCakeAnim adds to.
        bangTextView.setTag(cxgDrawBean.getCakeNum());
        // The bar fills inversely to progress: progress 0 gives 40000, and 40000 gives 0.
        // updateSeventhMoon at the end of this method rewrites both the text and the bar.
        processProgressBar.setProgress(40000 - cxgDrawBean.getProgress());

        // The saved expanded state is restored here because the checkbox listener only fires on
        // later changes.
        if (!seventhMoonExpanded) {
            seventhMoonLayout.setVisibility(View.GONE);
            shrinkLayout.setVisibility(View.VISIBLE);
        } else {
            seventhMoonLayout.setVisibility(View.VISIBLE);
            shrinkLayout.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and keeps seventhMoonExpanded in step with the
        // checkbox.
        seventhMoonStateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                seventhMoonExpanded = isChecked;
                if (isChecked) {
                    seventhMoonLayout.setVisibility(View.VISIBLE);
                    shrinkLayout.setVisibility(View.GONE);
                } else {
                    seventhMoonLayout.setVisibility(View.GONE);
                    shrinkLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Rank navigation is wired only when the bean's rank flag is set. Without it, these views
        // keep whatever listeners they already had.
        if (cxgDrawBean.isRankFlag()) {
            shrinkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openRankPage(activity, activityId, rankEnabled);
                }
            });

            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openRankPage(activity, activityId, rankEnabled);
                }
            });
        }

        // The bean's cake flag decides between the in-progress rendering and the ended rendering.
        updateSeventhMoon(cxgDrawBean.getProgress(), cxgDrawBean.isCakeFlag());
    }

    public final void showBattleEntrance(CxgDrawBean cxgDrawBean) {
        // 显示战斗入口信息
        if (famousIncludeView == null) famousIncludeView = itemView.findViewById(R.id.war_become_famous_incude);

        // These three fields are shared with setupBanner, showInfoPanel and openActivityPage, so
        // they must be set before setupBanner runs below.
        anchorList = cxgDrawBean.getAfvOneBattleList();
        warBeComeActive = cxgDrawBean.isWarBeComeActivityShow();
        peopleCard = cxgDrawBean.getPeopleCard();

        webTemplateLayout.setVisibility(View.GONE);
        valentineDayView.setVisibility(View.GONE);
        anniversaryView.setVisibility(View.GONE);
        seventhMoonView.setVisibility(View.GONE);
        famousIncludeView.setVisibility(View.VISIBLE);

        // The custom layout manager slows smooth scrolling to 200 ms per inch: speed per pixel is
        // 200 / densityDpi, e.g. about 0.42 ms per pixel at 480 dpi.
        bannerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               int position) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return 200f / displayMetrics.densityDpi;
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        });

        // 更新数据
        setupBanner();

        // The three tabs map to pages 0, 1 and 2. onPageSelected in setupBanner checks the
        // matching tab again when the banner turns by itself.
        startRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerView.scrollToPage(0, true);
            }
        });

        popularityRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerView.scrollToPage(1, true);
            }
        });

        cuttingEdgeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerView.scrollToPage(2, true);
            }
        });

        // Collapsing hides the banner, the details line and the tabs together and swaps the head
        // image; expanding restores all of them.
        battleStateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bannerView.setVisibility(View.VISIBLE);
                    detailsLine.setVisibility(View.VISIBLE);
                    tabGroup.setVisibility(View.VISIBLE);
                    baHeadImage.setImageResource(R.drawable.battle_assaye_head);
                } else {
                    bannerView.setVisibility(View.GONE);
                    detailsLine.setVisibility(View.GONE);
                    tabGroup.setVisibility(View.GONE);
                    baHeadImage.setImageResource(R.drawable.battle_no_assaye_head);
                }
            }
        });

        // The left details view opens the people-card panel, which applies its own room and
        // activity checks.
        detailsLeftView.setOnClickListener(v -> showInfoPanel());

        detailsRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomType == 1) { // 主播
                    ToastUtil.show("\u5956\u52b1\u4ec5\u9650\u89c2\u4f17\u9886\u53d6");
                } else {
                    // 去往活动页
                    openActivityPage();
                }
            }
        });
    }

    /**
     * multiMode is passed twice, once as the int 1/0 and once as the boolean.
     */
    public final void openActivityPage() {
        int isMultiMode = multiMode ? 1 : 0;
        IntentNavigator.openBattleActivityPage(activity, activityId, isMultiMode, peopleCard, multiMode, fromPage);
    }

    /**
     * Shows the update banner from values read out of the app-info preferences at bind time.
     * Nothing happens for a null context.
     */
    public final void showDownloadBanner(final Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences appInfoPreferences = context.getSharedPreferences(PrefKeys.APP_INFO_PREFS, Context.MODE_PRIVATE);
        int serverVersion = StringUtil.toInt(appInfoPreferences.getString(PrefKeys.KEY_SERVER_VERSION, ""));
        final int localVersion = VersionUtil.getVersionCode();

        String bgUrl = appInfoPreferences.getString(PrefKeys.KEY_UPDATE_IMAGE, "");
        ImageLoader.loadImage(context, bgUrl, webTemplateImage);

        webTemplateLayout.setVisibility(View.VISIBLE);
        seventhMoonView.setVisibility(View.GONE);
        valentineDayView.setVisibility(View.GONE);
        anniversaryView.setVisibility(View.GONE);
        famousIncludeView.setVisibility(View.GONE);

        webTemplateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download service starts only when the local version code is strictly lower,
                // e.g. 120 against 121 starts it, while 121 against 121 does nothing.
                if (localVersion < serverVersion) {
                    ToastUtil.show("\u5f00\u59cb\u4e0b\u8f7d\u6700\u65b0\u7248\u672c");
                    Intent intent = new Intent(context, DownLoadService.class);
                    context.startService(intent);
                }
            }
        });
    }

    /**
     * Any running countdown is disposed first, so repeated binds do not stack timers.
     * intervalRange(0, n, 0, 1 s) emits 0 to n-1, the first tick at once and then one per second;
     * with n = 1200 the last value, 1199, arrives after 1199 seconds. Ticks are delivered on the
     * main thread, which is where countdownValue is written.
     */
    public final void startCountdown(long countDownTimeSpan) {
        if (countdownDisposable != null) countdownDisposable.dispose();
        countdownDisposable = Observable.intervalRange(0, countDownTimeSpan, 0, 1, TimeUnit.SECONDS)
                .observeOn(MainThreadScheduler.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        countdownValue = aLong;
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .subscribe();
    }

    public final void showValentineDay(final CxgDrawBean cxgDrawBean) {
        // Captured once at bind time, so the checkbox listener below reuses this value rather than
        // rereading the bean.
        final boolean activityShow = cxgDrawBean.isActivityShow();
        valentineDayView.setVisibility(View.VISIBLE);
        webTemplateLayout.setVisibility(View.GONE);
        anniversaryView.setVisibility(View.GONE);
        seventhMoonView.setVisibility(View.GONE);
        famousIncludeView.setVisibility(View.GONE);

        // The hidden start/end image uses INVISIBLE, which keeps its layout space, while the
        // hidden list image uses GONE.
        if (activityShow) {
            valentineDayListImage.setVisibility(View.VISIBLE);
            valentineDayStartEndImage.setVisibility(View.INVISIBLE);
        } else {
            valentineDayListImage.setVisibility(View.GONE);
            valentineDayStartEndImage.setVisibility(View.VISIBLE);
        }

        // The back image follows loveChecked from earlier toggles, because the checkbox listener
        // only runs on a change.
        if (loveChecked) {
            loveBackImage.setImageResource(R.drawable.valentine_day_back);
        } else {
            loveBackImage.setImageResource(R.drawable.valentine_day_back_o);
        }

        loveStateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loveChecked = isChecked;
                if (isChecked) {
                    loveBackImage.setImageResource(R.drawable.valentine_day_back);
                    if (activityShow) {
                        valentineDayListImage.setVisibility(View.VISIBLE);
                        valentineDayStartEndImage.setVisibility(View.INVISIBLE);
                    } else {
                        valentineDayListImage.setVisibility(View.GONE);
                        valentineDayStartEndImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Unchecking hides both images whatever activityShow is.
                    loveBackImage.setImageResource(R.drawable.valentine_day_back_o);
                    valentineDayListImage.setVisibility(View.GONE);
                    valentineDayStartEndImage.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The whole card and the list image both open the detail page for the bean's own activity
        // id. The list image routes its tap through ClickAction's onSingleClick.
        valentineDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(cxgDrawBean.getActivityId());
            }
        });

        valentineDayListImage.setOnClickListener(new ClickAction() {
            @Override
            public void onSingleClick() {
                openActivity(cxgDrawBean.getActivityId());
            }

            @Override
            public void onFastClick() {

            }
        });
    }

    /**
     * Each bind restarts the countdown and replaces the polling task, stopping the previous one
     * first. release stops both.
     */
    public final void showAnniversary(final CxgDrawBean cxgDrawBean) {
        if (activity.isFinishing()) {
            return;
        }
        startCountdown(countdownSpan); // 开始倒计时
        if (pollingTask != null) pollingTask.stop();
        pollingTask = new PollingTask();
        pollingTask.start();

        anniversaryView.setVisibility(View.VISIBLE);
        valentineDayView.setVisibility(View.GONE);
        webTemplateLayout.setVisibility(View.GONE);
        seventhMoonView.setVisibility(View.GONE);
        famousIncludeView.setVisibility(View.GONE);

        // When the lottery flag is set, the count arrives asynchronously through
        // loadTurnTableCount; otherwise fixed text replaces the count in both the small and big
        // views.
        if (cxgDrawBean.isLotteryflag()) {
            // 获取转盘抽奖次数
            loadTurnTableCount();
        } else { // 活动已结束
            if (tableSumText != null) tableSumText.setText("\u6d3b\u52a8\u5df2\u7ed3\u675f");
            if (bigTableSumText != null) bigTableSumText.setText("\u6d3b\u52a8\u5df2\u7ed3\u675f");
        }

        // Checked shows the big layout and unchecked shows the small one, one of the two at a
        // time.
        anniversaryStateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bigAnniversaryLayout.setVisibility(View.VISIBLE);
                    smallLayout.setVisibility(View.GONE);
                } else {
                    smallLayout.setVisibility(View.VISIBLE);
                    bigAnniversaryLayout.setVisibility(View.GONE);
                }
            }
        });

        // Both layouts log the same analytics event and open the lottery page with the current
        // countdownValue, i.e. the number of seconds since the last showAnniversary, capped at
        // 1199.
        smallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(activity, "room_activity_draw_click", "\u6d3b\u52a8\u5165\u53e3\u70b9\u51fb\uff08\u5e78\u8fd0\u5927\u62bd\u5956\uff09");
                IntentNavigator.openLotteryPage(activity, roomId, cxgDrawBean.isLotteryflag(), countdownValue);
            }
        });

        bigAnniversaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(activity, "room_activity_draw_click", "\u6d3b\u52a8\u5165\u53e3\u70b9\u51fb\uff08\u5e78\u8fd0\u5927\u62bd\u5956\uff09");
                IntentNavigator.openLotteryPage(activity, roomId, cxgDrawBean.isLotteryflag(), countdownValue);
            }
        });
    }

    /**
     * Nothing happens for a null context or before initView has found the layout.
     */
    public final void showWebTemplate(final Context context, final CxgDrawBean cxgDrawBean) {
        if (context == null) {
            return;
        }

        if (webTemplateLayout != null) {
            webTemplateLayout.setVisibility(View.VISIBLE);
            valentineDayView.setVisibility(View.GONE);
            anniversaryView.setVisibility(View.GONE);
            seventhMoonView.setVisibility(View.GONE);
            famousIncludeView.setVisibility(View.GONE);

            // An empty imgUrl falls back to the bundled resource id carried in the bean.
            if (TextUtils.isEmpty(cxgDrawBean.imgUrl)) {
                webTemplateImage.setImageResource(cxgDrawBean.resId);
            } else {
                ImageLoader.loadImage(context, cxgDrawBean.imgUrl, webTemplateImage);
            }

            webTemplateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CYSecurity_InnerBrowser.class);
                    intent.putExtra("loadUrl", "http://" + cxgDrawBean.url + "&openInner=openInner");
                    intent.putExtra("MsgType", cxgDrawBean.title);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Does nothing until the banner view has been found. Each call installs a new page factory
     * over the current anchorList, turns pages every 5000 ms and jumps back to page 0.
     */
    public final void setupBanner() {
        if (bannerView == null) return;

        bannerView.setPages(new BannerHolderFactory() {
            @Override
            public Holder createHolder(View view, int type) {
                // The factory reads these fields when each holder is created, not when the factory
                // is installed, so a later change to warBeComeActive or roomType only reaches
                // holders made after it.
                int isMultiMode = multiMode ? 1 : 0;
                int isAnchorMode = (roomType == 1) ? 1 : 0; // 主播模式
                AfvOneBattleHolder holder = new AfvOneBattleHolder(view, roomType, battleListener, activity,
                        warBeComeActive, isMultiMode, isAnchorMode, roomId, activityId);
                return holder;
            }
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.war_become_famous_banner;
            }
        }, anchorList);

        bannerView.startTurning(5000);
        bannerView.setCurrentPage(0);

        bannerView.setOnPageChangeListener(new BannerPageListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions above 2 leave the tab selection unchanged.
                switch (position) {
                    case 0:
                        startRadio.setChecked(true);
                        break;
                    case 1:
                        popularityRadio.setChecked(true);
                        break;
                    case 2:
                        cuttingEdgeRadio.setChecked(true);
                        break;
                }
            }
        });
    }

    /**
     * Moves the man and woman views in proportion to progress out of 40000. Both margin offsets
     * grow by 27dp × progress / 40000; for example, progress 20000 with 27dp at 81px adds 40px,
     * taking the man's left margin from -39px to about 1px.
     */
    public final void updateSeventhMoon(long progress, boolean active) {
        // The px value is multiplied by the long progress before dividing, so the product stays in
        // long arithmetic and small progress values are not truncated to zero early.
        int value = (int) (DensityUtil.dip2px(activity, 27) * progress / 40000);
        RelativeLayout.LayoutParams manLayoutParams = (RelativeLayout.LayoutParams) manView.getLayoutParams();
        manLayoutParams.setMargins(DensityUtil.dip2px(activity, -13) + value, DensityUtil.dip2px(activity, 50), 0, 0);
        RelativeLayout.LayoutParams womanLayoutParams = (RelativeLayout.LayoutParams) womanView.getLayoutParams();
        womanLayoutParams.setMargins(0, DensityUtil.dip2px(activity, 50), DensityUtil.dip2px(activity, -17) + value, 0);

        // Active shows the formatted progress and the inverse bar. Inactive overrides the computed
        // margins with fixed 12dp offsets and fills the bar to 40000.
        if (active) {
            processTextView.setText(String.format(activity.getString(R.string.cxg_seventh_moon_progress), progress));
            processProgressBar.setProgress((int) (40000 - progress));
        } else {
            manLayoutParams.setMargins(DensityUtil.dip2px(activity, 12), DensityUtil.dip2px(activity, 50), 0, 0);
            womanLayoutParams.setMargins(0, DensityUtil.dip2px(activity, 50), DensityUtil.dip2px(activity, 12), 0);

            processTextView.setText("\u6d3b\u52a8\u5df2\u7ed3\u675f");
            processProgressBar.setProgress(40000);
        }
    }

    // 获取转盘抽奖次数
    public final void loadTurnTableCount() {
        // Requests the remaining lottery count and formats it into both the small and big texts
        // with turntable_sum. A response whose obj is null leaves the texts unchanged.
        RxBus.create(TurnTableEvent.class).getTurnTableHome().compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseObserver<TurnTableHomeBean>(null) {
                    @Override
                    public void onSuccess(TurnTableHomeBean homeBean) {
                        if (homeBean.getObj() == null) {
                            return;
                        }

                        if (tableSumText != null) {
                            tableSumText.setText(String.format(activity.getString(R.string.turntable_sum),
                                    homeBean.getObj().getLottery_ct()));
                        }

                        if (bigTableSumText != null) {
                            bigTableSumText.setText(String.format(activity.getString(R.string.turntable_sum),
                                    homeBean.getObj().getLottery_ct()));
                        }
                    }
                });
    }

    /**
     * Push-based counterpart of loadTurnTableCount: active writes the given count into both texts,
     * and inactive writes the fixed ended text into both.
     */
    public void updateTurnTableCount(int lotteryCont, boolean active) {
        if (active) {
            if (tableSumText != null) {
                tableSumText.setText(String.format(activity.getString(R.string.turntable_sum), lotteryCont));
            }

            if (bigTableSumText != null) {
                bigTableSumText.setText(String.format(activity.getString(R.string.turntable_sum), lotteryCont));
            }
        } else {
            if (tableSumText != null) {
                tableSumText.setText("\u6d3b\u52a8\u5df2\u7ed3\u675f");
            }

            if (bigTableSumText != null) {
                bigTableSumText.setText("\u6d3b\u52a8\u5df2\u7ed3\u675f");
            }
        }
    }

    /**
     * Skips everything when the activity is null or finishing. The image starts selected, which
     * selects the big icon.
     */
    public final void showActivityTemplate(final Activity activity, final CxgDrawBean cxgDrawBean) {
        if (activity != null && !activity.isFinishing()) {
            webTemplateLayout.setVisibility(View.VISIBLE);
            valentineDayView.setVisibility(View.GONE);
            anniversaryView.setVisibility(View.GONE);
            seventhMoonView.setVisibility(View.GONE);
            famousIncludeView.setVisibility(View.GONE);

            webTemplateImage.setSelected(true);
            updateWebTemplateImage(webTemplateImage.isSelected(), activity, cxgDrawBean);
            webTemplateImage.setOnClickListener(new ClickAction() {
                @Override
                public void onSingleClick() {
                    openH5Page(cxgDrawBean);
                }

                @Override
                public void onFastClick() {

                }
            });

            // The big/shrink toggle is wired only when a shrink icon URL exists.
            if (!TextUtils.isEmpty(cxgDrawBean.getAppIconUrlShrink())) {
                itemView.findViewById(R.id.view_web_template).setOnClickListener(new ClickAction() {
                    @Override
                    public void onSingleClick() {
                        // Each single click flips the selection, alternating between the big and
                        // shrink icons.
                        boolean selected = !webTemplateImage.isSelected();
                        webTemplateImage.setSelected(selected);
                        updateWebTemplateImage(selected, activity, cxgDrawBean);
                    }

                    @Override
                    public void onFastClick() {

                    }
                });
            }
        }
    }

    /**
     * Does nothing when the H5 URL is empty. A size of 1 opens the titled variant; any other value
     * opens the plain page.
     */
    public final void openH5Page(final CxgDrawBean cxgDrawBean) {
        if (!TextUtils.isEmpty(cxgDrawBean.getAppH5Url())) {
            int appH5_size = cxgDrawBean.getAppH5Size();
            int isSkip = cxgDrawBean.getIsSkip();
            if (appH5_size == 1) {
                IntentNavigator.openH5PageWithTitle(activity, cxgDrawBean.getAppH5Url(), cxgDrawBean.getWebTitle(),
                        cxgDrawBean.getActivityId(), activityId, rankEnabled ? 1 : 0, roomType,
                        multiMode, fromPage, source, isSkip);
            } else {
                IntentNavigator.openH5Page(activity, cxgDrawBean.getAppH5Url(), cxgDrawBean.getActivityId(),
                        activityId, rankEnabled ? 1 : 0, roomType, multiMode, fromPage, source, isSkip);
            }
        }
    }

    public final void updateWebTemplateImage(final boolean isBig, Activity activity, final CxgDrawBean cxgDrawBean) {
        String imgUrl;
        // An empty shrink URL falls back to the big icon, so isBig false can still show the big
        // one.
        if (isBig || TextUtils.isEmpty(cxgDrawBean.getAppIconUrlShrink())) {
            imgUrl = cxgDrawBean.getAppIconUrl();
        } else {
            imgUrl = cxgDrawBean.getAppIconUrlShrink();
        }

        if (TextUtils.isEmpty(imgUrl)) {
            // 如果图片 url 无效则显示透明图
            webTemplateImage.setImageResource(R.drawable.bg_transparent);
        } else {
            ImageLoader.loadIcon(activity, imgUrl, webTemplateImage);
        }
    }

    /**
     * Passes both the bean's activity id and the holder's activityId, with the rank flag as 1/0.
     */
    public final void openActivity(long presetActivityId) {
        IntentNavigator.openActivityDetail(activity, presetActivityId, activityId, rankEnabled ? 1 : 0);
    }

    /**
     * Stops the polling task and disposes the countdown. Until this is called, the countdown keeps
     * updating countdownValue every second.
     */
    public void release() {
        if (pollingTask != null) pollingTask.stop();
        if (countdownDisposable != null) countdownDisposable.dispose();
    }
}

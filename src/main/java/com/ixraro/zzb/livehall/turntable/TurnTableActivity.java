/*
 * Runs a prize-wheel screen and hands the presenter its view through the TurnTableView callbacks.
 * initView reads the intent extras, binds the views, and builds three tab pages that each receive
 * lotteryFlag and cumulativeTime. It also keeps the tab strip and the ViewPager selecting the same
 * page. setListeners, called from initData, dereferences image views that initView assigns, so it
 * relies on initView having run first. The presenter sets the remaining draw count, enables or
 * disables the centre button and starts spins. Closing through the close image or the back key
 * returns the remaining count both as an activity result and as an EventBus event.
 */
package com.ixraro.zzb.livehall.turntable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.entity.event.comm.AnniverSaryEvent;
import com.ixraro.tablayout.CommonTabLayout;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.TurnTableHomeBean;
import com.ixraro.zzb.livehall.home.bean.TabEntity;

import java.util.ArrayList;

import unnamed.ConfigManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.IntentNavigator;
import unnamed.OnTabSelectListener;
import unnamed.StatusBarUtils;
import unnamed.TabItem;
import unnamed.TurnTablePresenter;
import unnamed.TurnTablePresenterImpl;
import unnamed.TurnTableView;

public class TurnTableActivity extends BaseMvpActivity<TurnTablePresenter> implements TurnTableView {

    /**
     * The length of this array sets how many tabs and fragments are built, and the two icon arrays
     * are read with the same index, so all three must have equal length.
     */
    public String[] tabTitles = {"", "", ""};
    public int[] tabNormalIcons = {R.drawable.winning_list, R.drawable.turntable_getnum, R.drawable.turntable_junior_record};
    public int[] tabSelectedIcons = {R.drawable.select_winning_list, R.drawable.select_turntable_getnum, R.drawable.select_turntable_junior_record};

    public ArrayList<TabItem> tabEntities = new ArrayList<>();
    public ArrayList<Fragment> tabFragments = new ArrayList<>();
    public ImageView circleImage;
    public ImageView activityDesImage;
    public ImageView circleCenterImage;
    public ImageView closeImage;
    public TextView sumText;
    /**
     * Remaining draw count: set from presenter data, lowered by one per spin and never below zero,
     * and reported back when the screen closes.
     */
    public int lotterySum;
    /**
     * Read from the "lotteryflag" extra, defaulting to true, and passed unchanged to every tab
     * fragment.
     */
    public boolean lotteryFlag;


    public long cumulativeTime;// 累计时长

    @Override
    public
    @LayoutRes
    int getLayoutId() {
        return R.layout.layout_tl_anniversary_table;
    }

    @Override
    public void initData() {
        setListeners();
    }

    @Override
    public void initView() {
        // The translucent status bar flag is only applied on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarUtils.setTransparent(this);
        // This must run before the loop below, because each fragment is created with lotteryFlag
        // and cumulativeTime and would otherwise get the field defaults.
        readIntentExtras();

        circleImage = (ImageView) findViewById(R.id.turnCircleIv);
        activityDesImage = (ImageView) findViewById(R.id.turnActivityDesIv);
        circleCenterImage = (ImageView) findViewById(R.id.turnCircleCenterTv);
        closeImage = (ImageView) findViewById(R.id.turnCloseIv);
        sumText = (TextView) findViewById(R.id.sumTv);

        // Index i builds one tab entry from the title and its selected and normal icons, plus the
        // fragment shown at the same ViewPager position.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i],
                    tabSelectedIcons[i], tabNormalIcons[i]));
            tabFragments.add(CommonTabLayoutFragment.newInstance(i, lotteryFlag, cumulativeTime));
        }

        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new CommonTabLayoutAdapter(getSupportFragmentManager(), tabFragments, tabTitles));
        final CommonTabLayout layout = (CommonTabLayout) findViewById(R.id
                .commontabLayout);
        layout.setTabData(tabEntities);
        layout.setCurrentTab(0);
        viewPager.setCurrentItem(0);
        // A tab click moves the pager, and the page-change listener below moves the tab highlight,
        // so swipes and clicks stay in sync.
        layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public boolean onTabLongClick(int position) {
                return false;
            }

        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                layout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setListeners() {
        activityDesImage.setOnClickListener(this);
        circleCenterImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    public final void readIntentExtras() {
        // A missing extra leaves lotteryFlag true and cumulativeTime 0.
        lotteryFlag = getIntent().getBooleanExtra("lotteryflag", true);
        cumulativeTime = getIntent().getLongExtra("cumulativeTime", 0l);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.turnCircleCenterTv:
                // With no presenter, a tap on the centre does nothing.
                if (presenter != null)
                    presenter.startLottery();
                break;
            case R.id.turnActivityDesIv:
                //活动规则
                IntentNavigator.showActivityDescription((Context) this);
                break;
            case R.id.turnCloseIv:
                finishWithLotterySum();
                break;
        }
        // The base handler runs for every click, including the three ids handled above.
        super.onClick(v);
    }

    @Override
    public void updateLotteryCount(final TurnTableHomeBean turnTableHomeBean) {
        // A response without an object keeps the previous count and the text already shown.
        if (turnTableHomeBean.getObj() == null)
            return;
        lotterySum = turnTableHomeBean.getObj().getLottery_ct();
        try {
            // Concatenating with an empty string turns the count into text, because setText with a
            // bare int would be read as a string resource id.
            sumText.setText("" + lotterySum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showTip(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        showTopPopup(this, "提示", msg, R.id.rootFl);
    }

    @Override
    public Bundle getIntentExtras() {
        return getIntent().getExtras();
    }

    @Override
    public void finishActivity() {
        finish();
    }


    @Override
    public TurnTablePresenter createPresenter() {
        return new TurnTablePresenterImpl();
    }

    @Override
    public void setCircleClickable(boolean clickable) {
        circleCenterImage.setClickable(clickable);
    }

    @Override
    public void startSpin(final float stopAngle, final String prizeName, final String prizeType) {
        // The rotation always starts from 0 and adds two full turns, so a stopAngle of 45 animates
        // from 0 to 765 degrees and comes to rest looking like 45 degrees.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(circleImage, "rotation", 0f, stopAngle + 2 * 360f);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(3000);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only after the three-second animation, so the centre button is enabled
                // again once the result is known.
                setCircleClickable(true);
                // Prize type "10" gets the fail dialog. Every other type gets the success dialog,
                // unless the activity is already finishing.
                if ("10".equals(prizeType)) {
                    showLotteryFailDialog(prizeName);
                } else if (!mActivity.isFinishing()) {
                    Dialog dialog = new WInPrizeNumDialog(mActivity, WInPrizeNumDialog.PriceEnum.Lottery_Success, prizeName, prizeType);
                    dialog.show();
                }
            }
        });
        objectAnimator.start();
        // The count drops as soon as the spin starts, not when it ends. A count of 0 would go to
        // -1 and is clamped back to 0.
        lotterySum = lotterySum - 1;
        if (lotterySum < 0) {
            lotterySum = 0;
        }
        try {
            sumText.setText("" + lotterySum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLotteryFailDialog(String prizeName) {
        // No dialog is shown once the activity is finishing, because the window it would attach to
        // is going away.
        if (mActivity.isFinishing()) {
            return;
        }
        Dialog dialog = new WInPrizeNumDialog(mActivity,
                WInPrizeNumDialog.PriceEnum.Lottery_Fail, prizeName, null);
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key, so the default back handling in
            // super.onKeyDown does not run and the count is always reported.
            case KeyEvent.KEYCODE_BACK:
                finishWithLotterySum();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public final void finishWithLotterySum() {
        Intent intent = new Intent();
        intent.putExtra("surplusLotterySum", lotterySum);
        // Callers started for a result get code 20000 and read the count from "surplusLotterySum".
        setResult(20000, intent);
        AnniverSaryEvent event = new AnniverSaryEvent(lotterySum);
        // The same count also goes out as an event for listeners that do not receive the activity
        // result.
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the "close_action" setting to 0 every time this activity is destroyed.
        ConfigManager.getInstance().putInt("close_action", 0);
    }
}

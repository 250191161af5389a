/*
 * Shows the user's true-love group badges: the badge currently worn, the list of joined groups, or
 * a hint about how to earn one. The presenter from createPresenter drives the screen through the
 * view methods showBadgeInfo, showGetCondition, showNoWearBadge, showBadgeList and
 * refreshBadgeList. Row taps go back to the presenter to wear, take down or quit. The loading
 * indicator that each tap starts is hidden again in refreshBadgeList or onDestroy.
 */
package com.ixraro.zzb.mytruelovebadge;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.entity.TrueLoveBadgeExpBean;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;

import java.util.ArrayList;

import unnamed.ConfirmDialogs;
import unnamed.IntentNavigator;
import unnamed.MyTrueLoveBadgePresenter;
import unnamed.MyTrueLoveBadgeView;
import unnamed.StringUtil;
import unnamed.MyTrueLoveBadgePresenterImpl;
import unnamed.WealthBadgeRenderer;
import unnamed.DimenUtil;

/**
 * 描述:我的真爱徽章
 *
 */
public class MyTrueLoveBadgeActivity extends BaseMvpActivity<MyTrueLoveBadgePresenter> implements MyTrueLoveBadgeView {

    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public TextView currentBadgeText, badgeCountText, emptyTipText;
    public ImageView badgeImage;
    public MyTrueLoveBadgeAdapter badgeAdapter;

    /**
     * Besides returning the layout, this assigns the title text and the help icon for the right
     * button, both fields inherited from the base activity.
     */
    @Override
    public int getLayoutId() {
        titleText = "我的真爱团徽章";
        rightButtonRes = R.drawable.ic_red_circle_question_big;
        return R.layout.activity_my_true_love_badge;
    }

    @Override
    public void initData() {
        initListeners();
    }

    @Override
    public void initView() {
        titleBar.setPadding(DimenUtil.dp2px(12.0F), 0, DimenUtil.dp2px(12.0F), 0);
        recyclerView = findViewById(R.id.recycler_badge);
        emptyLayout = findViewById(R.id.ll_empty);
        currentBadgeText = findViewById(R.id.tv_current);
        badgeImage = findViewById(R.id.img_badge);
        badgeCountText = findViewById(R.id.tv_badge_count);
        emptyTipText = findViewById(R.id.tv_empty_tip);
        String text = getString(R.string.tip_get_true_love_badge_condition);
        // The highlighted span is the two characters starting at the first "4" in the tip; for
        // example, a "4" at index 10 colours indices 10 and 11.
        int startIndex = text.indexOf("4");
        emptyTipText.setText(StringUtil.getColoredText(this, text, startIndex, startIndex + 2, R.color.color_fc8652));
    }

    @Override
    public MyTrueLoveBadgePresenter createPresenter() {
        return new MyTrueLoveBadgePresenterImpl();
    }

    public void initListeners() {

    }

    @Override
    public void showBadgeInfo(String name, String level, String count) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        emptyTipText.setVisibility(View.GONE);
        badgeImage.setVisibility(View.VISIBLE);
        badgeImage.setImageBitmap(WealthBadgeRenderer.drawBadge(this, name, level));
        currentBadgeText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(count)) {
            badgeCountText.setVisibility(View.VISIBLE);
            String text = getString(R.string.can_get_max_badge, count);
            // Colours exactly the count inside the formatted string; for example, count "12" found
            // at index 5 colours from 5 up to 5 + 2.
            int startIndex = text.indexOf(count);
            badgeCountText.setText(StringUtil.getColoredText(this, text, startIndex, startIndex + count.length(), R.color.color_fc8652));
        }
    }

    @Override
    public void showGetCondition() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyTipText.setVisibility(View.VISIBLE);
        String text = getString(R.string.tip_get_true_love_badge_condition);
        int startIndex = text.indexOf("4");
        emptyTipText.setText(StringUtil.getColoredText(this, text, startIndex, startIndex + 2, R.color.color_fc8652));
        badgeImage.setVisibility(View.GONE);
        badgeCountText.setVisibility(View.GONE);
        currentBadgeText.setVisibility(View.GONE);
    }


    @Override
    public void showBadgeList(ArrayList<TrueLoveBadgeExpBean> beanList) {
        badgeAdapter = new MyTrueLoveBadgeAdapter(this, beanList);
        badgeAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            TrueLoveBadgeExpBean bean = (TrueLoveBadgeExpBean) adapter1.getData().get(position);
            switch (view.getId()) {
                // The more button opens a one-entry menu. Choosing entry 0 asks for confirmation,
                // showing the row's nickname and badge name, and only then shows loading and asks
                // the presenter to quit the group identified by the row's master id.
                case R.id.tv_more:
                    ArrayList<String> list = new ArrayList<>(1);
                    list.add("退出真爱团");
                    ConfirmDialogs.showOptionMenu(getSupportFragmentManager(), list, (quickAdapter, view1, position1) -> {
                        if (position1 == 0) {
                            ConfirmDialogs.showQuitConfirm(getSupportFragmentManager(), bean.getNickname(), bean.getName(), confirmView -> {
                                showLoading();
                                presenter.quitGroup(bean.getMasterId());
                            });
                        }
                    });
                    break;
                // Toggles the row's badge: an equipped badge is taken down, any other is worn.
                // Loading stays visible until refreshBadgeList or onDestroy dismisses it.
                case R.id.tv_badge_operate:
                    showLoading();
                    if (bean.isEquip()) {
                        presenter.takeDownBadge(bean.getMasterId());
                    } else {
                        presenter.wearBadge(bean.getMasterId());
                    }
                    break;
            }
        });
        recyclerView.setAdapter(badgeAdapter);
    }

    @Override
    public void showNoWearBadge(String name) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        emptyTipText.setVisibility(View.VISIBLE);
        badgeImage.setVisibility(View.GONE);
        badgeCountText.setVisibility(View.GONE);
        currentBadgeText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(name)) {
            emptyTipText.setVisibility(View.VISIBLE);
            String text1 = getString(R.string.no_wear_badge, name);
            int startIndex1 = text1.indexOf(name);
            emptyTipText.setText(StringUtil.getColoredText(this, text1, startIndex1, startIndex1 + name.length(), R.color.color_fc8652));
        }
    }

    @Override
    public void refreshBadgeList() {
        dismissLoading();
        badgeAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // The help button opens the badge help page; every other click is passed to the base
        // class.
        if (v.getId() == R.id.bt_helpbtn) {
            IntentNavigator.openTrueLoveBadgeHelp(this);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any loading indicator still showing from a pending request before the activity
        // is torn down.
        dismissLoading();
        super.onDestroy();
    }
}

/*
 * Hosts a reward-claim screen with three panels: the main form, a game picker and an account
 * picker, switched by showMainPanel, showGamePanel and showAccountPanel. Clicks and list taps call
 * into the presenter, which holds the selection state, then update the labels and return to the
 * main panel, where the claim button's enabled state is recomputed. The back key steps back to the
 * main panel or asks to confirm leaving. showRewardResult hides every panel and shows a tip dialog
 * whose callback finishes the activity.
 */
package com.ixraro.zzb.getauthreward;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.topic.util.RoundCornerImageView;
import com.ixraro.view.custom.LinearLayoutManagerEx;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;

import unnamed.AppInfo;
import unnamed.BaseRewardPresenter;
import unnamed.DialogHelper2;
import unnamed.GetAuthRewardPresenter;
import unnamed.ScreenUtil;

public class GetAuthRewardActivity extends BaseMvpActivity<BaseRewardPresenter<GetAuthRewardContract$View>>
        implements GetAuthRewardContract$View, BaseQuickAdapter.OnItemClickListener {
    /**
     * Created once in initView from presenter.getAccountList(); refreshAccountList never swaps its
     * data, it only restyles the list and calls notifyDataSetChanged.
     */
    public AccountListAdapter accountAdapter;

    public LinearLayout layoutMain;
    public TextView selectGameText;
    public TextView selectAccountText;
    public TextView getRewardText;
    public CheckBox checkBox;

    public ConstraintLayout selectGameLayout;
    public RoundCornerImageView jdGameImage;
    public RoundCornerImageView hjGameImage;

    public ConstraintLayout selectAccountLayout;
    public RecyclerView accountRecycler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_auth_reward;
    }

    @Override
    public void initView() {
        setStatusBarTransparent();
        // The window background is replaced only when AppInfo reports dimming enabled; otherwise
        // the theme's background stays.
        if (AppInfo.isWindowDimEnabled()) {
            getWindow().setBackgroundDrawable(
                    new ColorDrawable(ContextCompat.getColor(this,
                            R.color.color_000000_al_b3)));
        }
        setSwipeBackEnabled(false);
        layoutMain = (LinearLayout) findViewById(R.id.ll_get_reward_main);
        selectGameText = (TextView) findViewById(R.id.tv_select_game);
        selectAccountText = (TextView) findViewById(R.id.tv_select_account);
        getRewardText = (TextView) findViewById(R.id.tv_get);
        checkBox = (CheckBox) findViewById(R.id.check_box_get);

        selectGameLayout = (ConstraintLayout) findViewById(R.id.cl_select_game);
        jdGameImage = (RoundCornerImageView) findViewById(R.id.img_game_jd);
        // Both game images get rounded corners of 8dp, converted to pixels for the current screen
        // density.
        jdGameImage.setRectAdius(ScreenUtil.dpToPx(8.0F));
        hjGameImage = (RoundCornerImageView) findViewById(R.id.img_game_hj);
        hjGameImage.setRectAdius(ScreenUtil.dpToPx(8.0F));

        selectAccountLayout = (ConstraintLayout) findViewById(R.id.cl_select_account);
        accountRecycler = (RecyclerView) findViewById(R.id.recycler_account);
        accountRecycler.setLayoutManager(new LinearLayoutManagerEx(this));
        // The adapter is built from the presenter here, so presenter must already be created when
        // initView runs.
        accountAdapter = new AccountListAdapter(presenter.getAccountList());
        accountRecycler.setAdapter(accountAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        decoration.setDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_ecefff)));
        accountRecycler.addItemDecoration(decoration);
        // The adapter shows the empty-account layout whenever its data list has no items.
        accountAdapter.setEmptyView(R.layout.layout_empty_account, accountRecycler);
        accountAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void refreshAccountList() {
        // With no accounts the recycler drops its bordered background and reserves at least
        // dip_225 of height for the empty view; with accounts it gets the bordered background.
        if (accountAdapter.getData().isEmpty()) {
            accountRecycler.setBackground(null);
            accountRecycler.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.dip_225));
        } else {
            accountRecycler.setBackgroundResource(R.drawable.shape_fbfcff_stroke_ecefff_corner_4);
        }
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectedAccount(String account) {
        selectAccountText.setText(account);
    }

    /**
     * Enabled only while presenter.canGetReward() is true; re-checked each time showMainPanel
     * runs, so a new game or account choice shows up on return to the main panel.
     */
    public final void updateGetButton() {
        getRewardText.setEnabled(presenter.canGetReward());
    }

    @Override
    public void showRewardResult() {
        // All three panels are hidden so only the result dialog remains; its callback finishes the
        // activity.
        layoutMain.setVisibility(View.GONE);
        selectGameLayout.setVisibility(View.GONE);
        selectAccountLayout.setVisibility(View.GONE);

        // 显示结果
        DialogHelper2.showGetAuthRewardTipDialog(getSupportFragmentManager(), dialog -> finish());
    }

    /**
     * The checkbox is read when the dialog callback runs, not when the dialog opens; a checked box
     * makes the presenter save the choice before the activity finishes.
     */
    public final void confirmExit() {
        DialogHelper2.showCloseGetAuthRewardDialog(getSupportFragmentManager(), view -> {
            if (checkBox.isChecked()) {
                presenter.saveExitChoice();
            }
            finish();
        });
    }

    /**
     * After any of these show methods exactly one of the three panels is visible; the other two
     * are set to GONE.
     */
    public final void showMainPanel() {
        layoutMain.setVisibility(View.VISIBLE);
        selectGameLayout.setVisibility(View.GONE);
        selectAccountLayout.setVisibility(View.GONE);
        updateGetButton();
    }

    public final void showAccountPanel() {
        layoutMain.setVisibility(View.GONE);
        selectGameLayout.setVisibility(View.GONE);
        selectAccountLayout.setVisibility(View.VISIBLE);
    }

    public final void showGamePanel() {
        layoutMain.setVisibility(View.GONE);
        selectGameLayout.setVisibility(View.VISIBLE);
        selectAccountLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_select_game) {
            // 弹出游戏选择
            showGamePanel();
        } else if (viewId == R.id.tv_select_account) {
            // 弹出账号选择
            if (!presenter.isGameSelected()) {
                // Account selection needs a chosen game first; without one a message is shown and
                // the panel does not change.
                showMessage(getString(R.string.please_select_reward_game));
                return;
            }
            showAccountPanel();
        } else if (viewId == R.id.tv_close) {
            // 关闭
            confirmExit();
        } else if (viewId == R.id.tv_get) {
            // 领取
            presenter.getReward();
        } else if (viewId == R.id.img_game_back) {
            // 返回关闭游戏选择
            showMainPanel();
        } else if (viewId == R.id.img_game_jd || viewId == R.id.tv_jd) {
            // 选择经典
            presenter.selectJdGame();
            // The label text is set here rather than by the presenter, so it must match the game
            // selected on the line above.
            selectGameText.setText("经典天龙");
            showMainPanel();
        } else if (viewId == R.id.img_game_hj || viewId == R.id.tv_hj) {
            // 选择怀旧
            presenter.selectHjGame();
            selectGameText.setText("怀旧天龙");
            showMainPanel();
        } else if (viewId == R.id.img_account_back) {
            // 返回关闭账号选择
            showMainPanel();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 账号选择
        presenter.selectAccount(position);

        // Returning to the main panel re-evaluates the claim button after the account choice.
        showMainPanel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from either picker returns to the main panel; back on the main panel opens the
            // exit confirmation instead of closing directly. Both cases consume the event.
            if (layoutMain.getVisibility() != View.VISIBLE) {
                showMainPanel();
                return true;
            }

            confirmExit();
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public BaseRewardPresenter<GetAuthRewardContract$View> createPresenter() {
        return new GetAuthRewardPresenter();
    }
}

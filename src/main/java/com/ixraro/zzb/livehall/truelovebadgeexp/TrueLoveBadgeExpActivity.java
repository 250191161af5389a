/*
 * Shows the user's true-love badges with their experience progress, using a presenter built from
 * the launching intent. getLayoutId also reads the theme's close animations, and initView binds
 * the views and sizes the panels. The view callbacks then switch panels: showBadges installs the
 * grid adapter and its click handling, showBadgeList replaces the placeholder with the list, and
 * showNotOpen or showMaxPeople show the not-open panel. Tapping a followed badge puts that anchor
 * in the header, and tapping the avatar of a live anchor offers a jump to that room.
 */
package com.ixraro.zzb.livehall.truelovebadgeexp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.entity.TrueLoveBadgeExpBean;
import com.ixraro.entity.event.live.OpenGiftEvent;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.IntentNavigator;
import unnamed.EventDispatcher;
import unnamed.DimenUtil;
import unnamed.StringUtil;
import unnamed.WealthBadgeRenderer;
import unnamed.TrueLoveBadgeExpPresenter;
import unnamed.TrueLoveBadgeExpPresenterImpl;
import unnamed.TrueLoveBadgeExpView;
import unnamed.TipPopupWindow;

public class TrueLoveBadgeExpActivity extends BaseMvpActivity<TrueLoveBadgeExpPresenter> implements TrueLoveBadgeExpView {
    //头像
    public ImageView headBackView;
    public ImageView headView;
    //主播
    public TextView anchorNameView;
    public ImageView liveView;
    //勋章
    public LinearLayout badgeTitleLayout;
    public LinearLayout parentLayout;
    public ImageView badgeView;
    public TextView introduceView;
    public RecyclerView badgeList;
    public LinearLayout notOpenLayout;

    public TrueLoveBadgeExpAdapter adapter;

    public String anchorId;

    /**
     * Resource ids of the theme's activity close animations, read in getLayoutId and applied in
     * finish; each is 0 if the theme defines none.
     */
    public int closeEnterAnim, closeExitAnim;
    public TipPopupWindow tipPopup;

    @Override
    public int getLayoutId() {
        initStatusBar();
        // Two-step lookup: first the window animation style set on the current theme, then the
        // close enter and exit animations inside that style. Each TypedArray is recycled right
        // after reading.
        TypedArray themeAttrs = getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowAnimationStyle
        });
        // Falls back to 0 when the theme has no window animation style.
        int windowAnimationsStyle = themeAttrs.getResourceId(0, 0);
        themeAttrs.recycle();
        themeAttrs = getTheme().obtainStyledAttributes(windowAnimationsStyle, new int[]{
                android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation
        });
        closeEnterAnim = themeAttrs.getResourceId(0, 0);
        closeExitAnim = themeAttrs.getResourceId(1, 0);
        themeAttrs.recycle();
        return R.layout.activity_true_love_badge_exp;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Compared with the selected badge's masterId; when they match, the room jump is replaced
        // by a toast.
        anchorId = getIntent().getStringExtra("id");

        badgeList = (RecyclerView) findViewById(R.id.recycler_badge);
        // Half the screen height is applied to the list, the placeholder parent and the not-open
        // panel, so swapping between them keeps one height; a 1920 px screen gives 960.
        int height = (int) (DimenUtil.getScreenHeight() * 0.5);
        badgeList.getLayoutParams().height = height;

        headBackView = (ImageView) findViewById(R.id.img_head_back);
        headView = (ImageView) findViewById(R.id.img_head);
        // The activity itself listens to these views, and onClick dispatches on the view id.
        headView.setOnClickListener(this);
        anchorNameView = (TextView) findViewById(R.id.tv_anchor_name);
        liveView = (ImageView) findViewById(R.id.img_live);

        badgeTitleLayout = (LinearLayout) findViewById(R.id.ll_badge_title);
        parentLayout = (LinearLayout) findViewById(R.id.ll_layout_parent);
        parentLayout.getLayoutParams().height = height;
        badgeView = (ImageView) findViewById(R.id.img_badge);
        introduceView = (TextView) findViewById(R.id.tv_introduce);
        findViewById(R.id.tv_get).setOnClickListener(this);
        findViewById(R.id.tv_understand).setOnClickListener(this);

        notOpenLayout = (LinearLayout) findViewById(R.id.ll_not_open);
        notOpenLayout.getLayoutParams().height = height;
        notOpenLayout.setOnClickListener(this);
        findViewById(R.id.tv_not_open_understand).setOnClickListener(this);

        badgeList.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parent:
            case R.id.bt_Ok:
                // ll_parent closes the screen. bt_Ok opens the selected anchor's room, or just
                // dismisses the dialog with a toast when that anchor matches anchorId.
                if (v.getId() == R.id.ll_parent) {
                    finish();
                } else {
                    TrueLoveBadgeExpBean currentBean = presenter.getCurrentBean();
                    if (currentBean != null) {
                        // TextUtils.equals also treats two nulls as a match.
                        if (TextUtils.equals(anchorId, currentBean.getMasterId())) {
                            dismissConfirmDialog();
                            showToast("您已处于当前直播间");
                        } else {
                            IntentNavigator.openLiveRoom(context, StringUtil.valueOf(currentBean.getMasterNo()),
                                    false, true);
                        }
                    }
                }
                break;
            case R.id.img_head:
                TrueLoveBadgeExpBean currentBean = presenter.getCurrentBean();
                // Only a non-null, live selected anchor brings up the jump prompt; otherwise the
                // tap does nothing.
                if (currentBean != null && currentBean.isLive()) {
                    showConfirmDialog(this, "跳转提示",
                            "即将跳转到 " + currentBean.getNickname() + " 的直播间",
                            R.id.ll_parent);
                }
                break;
            case R.id.tv_get:
                // Broadcasts an OpenGiftEvent, then closes this screen.
                EventDispatcher.getInstance().send(new OpenGiftEvent());
                finish();
                break;
            case R.id.tv_introduce:
            // All three ids open the same introduction page.
            case R.id.tv_understand:
            case R.id.tv_not_open_understand:
                IntentNavigator.openIntroducePage((Context) this);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the close animations read in getLayoutId to the transition started by
        // super.finish just before it.
        overridePendingTransition(closeEnterAnim, closeExitAnim);
    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void showBadges(ArrayList<TrueLoveBadgeExpBean> badges) {
        // A new adapter and new listeners are built each time badges arrive, replacing any earlier
        // ones.
        adapter = new TrueLoveBadgeExpAdapter(this, badges);
        badgeList.setAdapter(adapter);
        // For a followed badge, only the tapped item ends up selected and every other item is
        // cleared. The header then shows that anchor's icon, name and live marker, and the whole
        // list redraws. An unfollowed badge that can be obtained sends an OpenGiftEvent and
        // closes; any other badge does nothing.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            List<TrueLoveBadgeExpBean> data = adapter.getData();
            Object o = data.get(i);
            // The instanceof check also skips null entries.
            if (o instanceof TrueLoveBadgeExpBean) {
                TrueLoveBadgeExpBean badgeBean = (TrueLoveBadgeExpBean) o;
                if (badgeBean.isFollow()) {
                    for (int j = 0; j < data.size(); j++) {
                        TrueLoveBadgeExpBean org = data.get(j);
                        if (j == i) {
                            org.setSelect(true);
                            headBackView.setImageResource(R.drawable.ic_true_love_head_back);
                            ImageLoader.loadImage(this, org.getIcon(), R.drawable.xc_default, headView);
                            anchorNameView.setText(getString(R.string.anchor_with, org.getNickname()));
                            // The live icon is visible only for a live anchor, but its frame
                            // animation is started either way.
                            liveView.setVisibility(org.isLive() ? View.VISIBLE : View.GONE);
                            ((AnimationDrawable) liveView.getDrawable()).start();
                        } else {
                            org.setSelect(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if (badgeBean.isCanGet()) {
                        EventDispatcher.getInstance().send(new OpenGiftEvent());
                        finish();
                    }
                }
            }
        });
        // Child clicks come only from views the adapter registered: the equip state text on
        // followed badges and the tip text on badges that cannot be obtained.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            Object o = baseQuickAdapter.getData().get(i);
            if (o instanceof TrueLoveBadgeExpBean) {
                TrueLoveBadgeExpBean badgeBean = (TrueLoveBadgeExpBean) o;
                switch (view.getId()) {
                    case R.id.tv_badge_equip_state:
                        if (badgeBean.isFollow()) {
                            // Shows a loading indicator; showBadgeList is the method here that
                            // hides it.
                            showLoading();
                            if (badgeBean.isEquip()) {
                                presenter.equipBadge(badgeBean.getMasterId());
                            } else {
                                presenter.unequipBadge(badgeBean.getMasterId());
                            }
                        }
                        break;
                    case R.id.tv_level_toady_exp:
                        // The popup is shown only for badges that are neither followed nor
                        // obtainable, the same case in which the adapter registers this view for
                        // clicks.
                        if (!badgeBean.isFollow() && !badgeBean.isCanGet()) {
                            showTipPopup(view.findViewById(R.id.tv_level_toady_exp), presenter.getTipText());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void showBadgeList() {
        hideLoading();
        parentLayout.setVisibility(View.GONE);
        badgeList.setVisibility(View.VISIBLE);
        badgeTitleLayout.setVisibility(View.VISIBLE);
        introduceView.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMaxPeople() {
        parentLayout.setVisibility(View.GONE);
        notOpenLayout.setVisibility(View.VISIBLE);

        TextView tv_lock = findViewById(R.id.tv_empty);
        tv_lock.setText(R.string.tip_true_love_group_people_max);
    }

    @Override
    public void showNotOpen() {
        parentLayout.setVisibility(View.GONE);
        notOpenLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public TrueLoveBadgeExpPresenter createPresenter() {
        return new TrueLoveBadgeExpPresenterImpl(this, getIntent());
    }

    @Override
    public void showAnchorInfo(String name, String badgeName) {
        anchorNameView.setText(getString(R.string.anchor_with, name));
        // The badge bitmap is always drawn at level "1" here.
        badgeView.setImageBitmap(WealthBadgeRenderer.createBadgeBitmap(this, badgeName, "1"));
    }

    public final void showTipPopup(View showView, String text) {
        // Any open popup is hidden first, so at most one is shown at a time; empty text ends after
        // hiding.
        if (tipPopup != null) {
            tipPopup.hide();
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        tipPopup = new TipPopupWindow(this, text);
        tipPopup.show(showView);
    }
}

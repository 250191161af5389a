/*
 * Shows a group detail screen. The presenter, built from the launching Intent, calls showDetail
 * with the group data. showDetail either fills the header and a two-page pager or switches to a
 * not-open layout. getLayoutId also reads the theme's close animations, which finish applies when
 * the screen closes. initView sizes the pager to the screen and, after the first layout pass,
 * moves the content below the header. Notice edits posted over EventBus update the notice text on
 * the main thread.
 */
package com.ixraro.zzb.truelovedetail;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.entity.TrueLoveDetailBean;
import com.ixraro.entity.event.live.TrueLoveNoticeModifyEvent;
import com.ixraro.tablayout.SlidingTabLayout;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.trueloveedit.TrueLoveEditActivity;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DimenUtil;
import unnamed.ImageLoader;
import unnamed.IntentNavigator;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TrueLoveDetailPresenter;
import unnamed.TrueLoveDetailPresenterImpl;
import unnamed.TrueLoveDetailView;
import unnamed.WealthBadgeRenderer;

/**
 * @描述 负责展示真爱团总数据
 */
public class TrueLoveDetailActivity extends BaseMvpActivity<TrueLoveDetailPresenter>
        implements TrueLoveDetailView {

    public LinearLayout contentLayout;
    public LinearLayout infoLayout;
    public LinearLayout headLayout;
    public TextView groupName;
    public ImageView headImage;
    public ImageView badgeImage;
    public TextView noticeText;
    public ImageView modifyImage;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout notOpenLayout;
    public LinearLayout noticeLayout;
    public TextView notOpenText;

    public int activityCloseExitAnim;
    public int activityCloseEnterAnim;

    /**
     * 点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭页面
            case R.id.rl_parent:
                finish();
                break;
            // 我知道了
            case R.id.tv_not_open_understand:
                IntentNavigator.openHelp(this);
                break;
            // 群公告修改
            case R.id.img_modify:
                startActivity(new Intent(this, TrueLoveEditActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public TrueLoveDetailPresenter createPresenter() {
        return new TrueLoveDetailPresenterImpl(getIntent());
    }

    @Override
    public int getLayoutId() {
        // 动画
        initWindow();
        // Looks up the theme's window animation style first, then reads the close enter and exit
        // animations from that style; each defaults to 0 when absent, and both arrays are recycled
        // after use.
        TypedArray arr = getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowAnimationStyle});
        int resId = arr.getResourceId(0, 0);
        arr.recycle();
        TypedArray activityStyle = getTheme().obtainStyledAttributes(resId,
                new int[]{android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnim = activityStyle.getResourceId(0, 0);
        activityCloseExitAnim = activityStyle.getResourceId(1, 0);
        activityStyle.recycle();
        return R.layout.activity_true_love_detail;
    }

    @Override
    public void initView() {
        setStatusBarStyle(false);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        infoLayout = (LinearLayout) findViewById(R.id.ll_info);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        headImage = (ImageView) findViewById(R.id.img_head);
        groupName = (TextView) findViewById(R.id.tv_group_name);
        badgeImage = (ImageView) findViewById(R.id.img_badge);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        modifyImage = (ImageView) findViewById(R.id.img_modify);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //  viewPager适配器，高度要根据屏幕尺寸动态调整
        int viewPagerHeight = (int) (DimenUtil.getScreenHeight() * 0.4);
        viewPager.getLayoutParams().height = viewPagerHeight;
        notOpenLayout = (LinearLayout) findViewById(R.id.ll_not_open);
        noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
        notOpenText = (TextView) findViewById(R.id.tv_not_open);
        // 设置我知道了点击事件
        findViewById(R.id.tv_not_open_understand).setOnClickListener(this);
        // 设置contentLayout marginTop和padding
        headLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // contentLayout的topMargin为head布局常规高度(45)加上剩余高度的一半
                // 把剩余区域除以2作为padding
                int headHeightCommon = DimenUtil.dpToPx(45);
                // With a 150 px header and 45 dp equal to 135 px, padding is (150 - 135) / 2 = 7
                // by integer division, and the top margin becomes 142 px.
                int padding = (headLayout.getHeight() - headHeightCommon) / 2;
                // Assumes the content layout's parent is a RelativeLayout, so its params can be
                // cast to that type.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.topMargin = headHeightCommon + padding;
                contentLayout.setPadding(0, padding, 0, 0);
                // Removed after the first run so later layout passes do not compute and apply the
                // offset again.
                headLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void initData() {

    }


    /**
     * 展示未开启页面
     */
    public final void showNotOpenState() {
        // Gives the content half the screen height, for example 1000 px on a 2000 px screen, and
        // hides the name, badge, notice, tabs and pager so only the centred info and the not-open
        // text remain.
        contentLayout.getLayoutParams().height = (int) (DimenUtil.getScreenHeight() * 0.5);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        notOpenLayout.setVisibility(View.VISIBLE);
        groupName.setVisibility(View.GONE);
        badgeImage.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
        infoLayout.setGravity(Gravity.CENTER);
        notOpenText.setVisibility(View.VISIBLE);

    }


    @Override
    public void finish() {
        super.finish();
        // Called right after finish so the close animations read in getLayoutId are used; 0 values
        // mean no animation.
        overridePendingTransition(activityCloseEnterAnim, activityCloseExitAnim);
    }


    @Override
    public void showDetail(TrueLoveDetailBean data, String icon, boolean isHasTrueLoveGroup,
                  String trueLoveGroupNameNumber, String notice, boolean isMine, String nameNumber,
                  int trueLoveGroupMemberNumber) {
        ImageLoader.loadWithPlaceholder(this, icon, R.drawable.xc_default, headImage);
        // Without a group, the whole detail view is replaced by the not-open layout.
        if (isHasTrueLoveGroup) {
            groupName.setText(trueLoveGroupNameNumber + getString(R.string.true_love_group));
            Bitmap bitmap = WealthBadgeRenderer.createGroupBadge(this, trueLoveGroupNameNumber);
            // The badge view keeps its previous image when the renderer returns no bitmap.
            if (bitmap != null) {
                badgeImage.setImageBitmap(bitmap);
            }
            noticeText.setText(getString(R.string.group_notice_with) + notice);
            // The edit icon is only ever made visible here and never hidden, so for other viewers
            // it keeps its state from the layout.
            if (isMine) {
                modifyImage.setVisibility(View.VISIBLE);
            }
            // The pager receives the raw data, nameNumber as its id and isMine; each page fragment
            // gets these as arguments.
            TrueLoveDetailPagerAdapter adapter = new TrueLoveDetailPagerAdapter(getSupportFragmentManager(),
                    data, nameNumber, isMine);
            viewPager.setAdapter(adapter);
            tabLayout.setViewPager(viewPager);
            // Index 1 is the member tab; its badge shows the member count, so 12 becomes "(12)" in
            // 11 sp text.
            TextView textView = tabLayout.getBadgeView(1);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("(" + trueLoveGroupMemberNumber + ")");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
        } else {
            showNotOpenState();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeModify(TrueLoveNoticeModifyEvent event) {
        String notice = event.getNotice();
        // A null or empty notice is replaced by the placeholder string, so the label never ends
        // with nothing after its prefix.
        if (TextUtils.isEmpty(notice)) {
            notice = getString(R.string.true_love_empty_notice);
        }
        noticeText.setText(getString(R.string.group_notice_with) + notice);
    }
}

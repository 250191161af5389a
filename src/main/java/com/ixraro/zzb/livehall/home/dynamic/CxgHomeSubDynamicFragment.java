/*
 * Shows a two-tab feed of dynamics and a button for publishing a new one. When lazyLoad runs, it
 * builds two DynamicAnchorFragment pages, "square" and "special follow", inside a ViewPager driven
 * by a SlidingTabLayout, and switching tabs requires login. The publish flow runs from a login
 * check through the permission dispatcher and a bottom menu to PickerActivity. The picked media
 * then go to PublishDynamicActivity, and a successful publish result is handed back to the first
 * tab. The root view is cached, so re-creating the view reuses it and the base class's view setup
 * runs only once.
 */
package com.ixraro.zzb.livehall.home.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobstat.StatService;
import com.ixraro.entity.event.comm.TabHeightChangedEvent;
import com.ixraro.tablayout.SlidingTabLayout;
import com.ixraro.view.custom.floatwindow.FloatVideoWindowView;
import com.ixraro.zzb.BaseLazyFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.adapter.DynamicAnchorTabAdapter;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.livehall.home.dynamic.publich.PickerActivity;
import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Media;
import com.ixraro.zzb.selfview.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.Refreshable;
import unnamed.BottomMenuPopup;
import unnamed.TabSelectListener;
import unnamed.LoginChecker;
import unnamed.FloatWindowManager;
import unnamed.BasePresenter;
import unnamed.PublishPermissionDispatcher;
import unnamed.PermissionUtil;
import unnamed.CxgHomeCallback;
import unnamed.DynamicConstants;
import unnamed.DimenUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AppConfig;
import unnamed.PermissionDeniedException;

public class CxgHomeSubDynamicFragment extends BaseLazyFragment implements Refreshable, TabSelectListener {
    /**
     * Handed to each child page in setupAnchorTabs, so it must be set before that runs; setting it
     * later does not reach pages that already exist.
     */
    public CxgHomeCallback anchorCallback;
    public View rootView;
    public NoScrollViewPager viewPager;
    /**
     * Index 0 is always the square page and index 1 the special-follow page; onTabSelect and
     * onActivityResult depend on this order.
     */
    public List<DynamicAnchorFragment> anchorFragments;
    public SlidingTabLayout tabLayout;
    public BottomMenuPopup morePopup;
    public View publishButton;


    /**
     * Titles are matched to anchorFragments by index: "广场" to the square page, "特别关注" to the
     * special-follow page.
     */
    public final String[] tabTitles = {"广场", "特别关注"};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cxgdynamic;
    }

    @Override
    public void initView() {
        publishButton = findView(R.id.publishIv);
        // Lifts the button by the height DimenUtil.getTabHeight reports; tabHeightChanged repeats
        // this whenever that height changes.
        updatePublishButtonMargin();

        viewPager = (NoScrollViewPager) findView(R.id.viewPager);
        tabLayout = (SlidingTabLayout) findView(R.id.slidingtablayout); //指示器
    }

    @Override
    public void initData() {
        // The click is handled by this fragment's onClick, which checks login before acting on
        // publishIv.
        publishButton.setOnClickListener(this);
    }

    @Override
    public void lazyLoad() {
        // Uses viewPager and tabLayout, so initView must already have found them.
        setupAnchorTabs();

    }


    public final void setupAnchorTabs() {
        anchorFragments = new ArrayList<>();
        //广场
        DynamicAnchorFragment squareFragement = new DynamicAnchorFragment();
        // Each page gets its own copy of this fragment's arguments, so the type key added here
        // neither overwrites the other page's key nor changes the parent's bundle.
        Bundle anchorBd = new Bundle(getArguments());
        anchorBd.putString(DynamicConstants.KEY_DYNAMIC_TYPE, DynamicConstants.TYPE_SQUARE);
        squareFragement.setArguments(anchorBd);
        squareFragement.setAnchorCallback(anchorCallback);
        //特别关注
        DynamicAnchorFragment specialFragment = new DynamicAnchorFragment();
        Bundle otherBd = new Bundle(getArguments());
        otherBd.putString(DynamicConstants.KEY_DYNAMIC_TYPE, DynamicConstants.TYPE_SPECIAL_FOLLOW);
        specialFragment.setArguments(otherBd);
        specialFragment.setAnchorCallback(anchorCallback);

        anchorFragments.add(squareFragement);
        anchorFragments.add(specialFragment);
        // The adapter receives the pages and the titles in the same order, so tab i shows
        // tabTitles[i].
        DynamicAnchorTabAdapter dynamicAnchorTabAdapter = new DynamicAnchorTabAdapter(getChildFragmentManager(),
                anchorFragments, tabTitles);
        viewPager.setAdapter(dynamicAnchorTabAdapter);
        tabLayout.setViewPager(viewPager);

        // From here on, every tab change passes through beforeTabSelect.
        tabLayout.setOnTabSelectListener(this);



        viewPager.setCurrentItem(0);
    }



    @Override
    public void onClick(View v) {
        // A logged-out user only gets the login prompt; nothing else in the click is handled.
        if (!LoginChecker.isLoggedIn()) {
            LoginChecker.requestLogin(getActivity(), getChildFragmentManager());
            return;
        }
        switch (v.getId()) {
            case R.id.publishIv:
                //判断权限
                FloatWindowManager.dismiss(FloatVideoWindowView.windowKey);
                StatService.onEvent(getActivity(), "DT_ReleaseEntrance", "大厅_发布入口");
                // Goes through the permission dispatcher instead of calling showPublishChooser
                // directly; grant results come back through onRequestPermissionsResult.
                PublishPermissionDispatcher.showPublishChooserWithPermissionCheck(this);
                break;
        }
    }


    /**
     * Refusal and repeated refusal both show the same dialog with the dynamic-permission text.
     */
    public void showDynamicPermissionRefused() {
        PermissionUtil.showRefusedDialog(activity, getResources().getString(R.string.permission_dinamic_refuse), true);
    }

    public void showDynamicPermissionRefusedAgain() {
        PermissionUtil.showRefusedDialog(activity, getResources().getString(R.string.permission_dinamic_refuse), true);
    }

    public void showPermissionRationale(PermissionDeniedException e) {
        PermissionUtil.showRationaleDialog(activity, e, getResources().getString(R.string.permission_dinamic));
    }


    public void showPublishChooser() {
        // A new popup is built on each call and kept in morePopup, so the item listener and
        // onDestroy can dismiss it.
        morePopup = new BottomMenuPopup(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopup.dismiss();
                // The menu holds only one entry, so bt_1 is the album choice.
                if (v.getId() == R.id.bt_1) {//相册
                    StatService.onEvent(getActivity(), "DT_Album", "发布动态_选择相册");
                    Intent intent = new Intent(activity, PickerActivity.class);
                    intent.putExtra("select_mode", 101);
                    intent.putExtra("max_select_count", 9);
                    // Both activities in this flow are started with request code 0, so
                    // onActivityResult tells their results apart only by resultCode.
                    startActivityForResult(intent, 0);
                }
            }
        }, new String[]{"从相册选择"}, "");

        morePopup.showAtLocation(viewPager, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public boolean beforeTabSelect(int position) {
        // Returning false cancels the tab switch while the user is logged out.
        if (!LoginChecker.isLoggedIn()) {
            LoginChecker.requestLogin(getActivity(), getChildFragmentManager());
            return false;
        }
        return true;
    }

    @Override
    public void onTabSelect(int position) {// 大厅动态上报
        if (position == 0) {
            StatService.onEvent(activity, "DT_ALL", "大厅_全部动态");
        } else if (position == 1) {
            StatService.onEvent(activity, "DT_Fllow", "大厅_关注动态");
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to the dispatcher so it can go on to the chooser or to the
        // refusal and rationale methods.
        PublishPermissionDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //接收相册返回动态跳转编辑页
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1000 with data carries the picker's media list. It is forwarded
        // together with the world id from the first page's presenter, and anchorFragments must
        // already be built for that lookup.
        if (data != null && resultCode == 1000) {
            ArrayList<Media> resultArray = data.getParcelableArrayListExtra("select_result");
            //跳转编辑页
            Intent intent = new Intent(activity, PublishDynamicActivity.class);
            intent.putParcelableArrayListExtra("select_result", resultArray);
            intent.putExtra("worldId", anchorFragments.get(0).presenter.getWorldId());
            startActivityForResult(intent, 0);
        } else if (data != null && resultCode == Activity.RESULT_OK) {
            CxgDynamicBean.StubBean stubBean = (CxgDynamicBean.StubBean) data.getSerializableExtra("publish_success_kry");
            if (stubBean != null) {
                viewPager.setCurrentItem(0);
                anchorFragments.get(0).addPublishedDynamic(stubBean);
            }
        }
    }


    //region 生命周期

    public boolean viewInitialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps one view for the fragment's whole life, so the pages and the tab bar survive when
        // the view is re-created.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The cached view is already set up, so calling the base class again would repeat its view
        // initialisation.
        if (!viewInitialized) {
            viewInitialized = true;
            super.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void onDestroy() {
        // After this, anchorFragments is null; scrollToTop checks for that before using it.
        if (anchorFragments != null) {
            anchorFragments.clear();
            anchorFragments = null;
        }
        if (morePopup != null) {
            morePopup.dismiss();
        }
        if (tabLayout != null) {
            tabLayout.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updatePublishButtonVisibility();
        }
    }

    @Override
    public void scrollToTop() {
        // Guards against calls made before lazyLoad or after onDestroy, and against a current
        // index past the list. It refreshes the visible page rather than scrolling it.
        if (anchorFragments != null && viewPager != null && viewPager.getCurrentItem() < anchorFragments.size()) {
            DynamicAnchorFragment fragment = anchorFragments.get(viewPager.getCurrentItem());
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePublishButtonVisibility();
    }

    public final void updatePublishButtonVisibility() {
        // Runs on every resume and whenever the fragment is shown again, so a change to the
        // publish setting takes effect without rebuilding the view.
        if (AppConfig.isPublishEnabled()) {
            publishButton.setVisibility(View.VISIBLE);
        } else {
            publishButton.setVisibility(View.GONE);
        }
    }

    public final void updatePublishButtonMargin() {
        ViewGroup.LayoutParams layoutParams = publishButton.getLayoutParams();
        // Only FrameLayout parameters carry a bottom margin that is adjusted here; any other kind
        // leaves the button where it is.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).bottomMargin = DimenUtil.getTabHeight();
            publishButton.setLayoutParams(layoutParams);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabHeightChanged(TabHeightChangedEvent event) {
        updatePublishButtonMargin();
    }

    //endregion

    public void setAnchorCallback(CxgHomeCallback anchorCallback) {
        this.anchorCallback = anchorCallback;
    }

}

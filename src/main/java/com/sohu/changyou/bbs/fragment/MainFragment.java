/*
 * Hosts the home screen: a tabbed ViewPager with one page per followed forum plus a fixed
 * recommendation page, a post button, and a popup forum list toggled by the add button. When the
 * base class reports the access token is ready, loadForums fetches the forum list. It rebuilds the
 * adapter's pages and tab indicator only when follow flags differ from the last snapshot. Posting,
 * tab reselection and the post result all act on the page fragment that the adapter holds at the
 * ViewPager's current index.
 */
package com.sohu.changyou.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.bundle.PostBundle;
import com.sohu.changyou.bbs.data.entity.AllForumEntity;
import com.sohu.changyou.bbs.data.entity.TypesListEntity;
import com.sohu.changyou.bbs.view.viewpagerindicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewIds2;
import unnamed.AppLog;
import unnamed.DrawableIds;
import unnamed.ForumListAdapter;
import unnamed.IntentBuilder;
import unnamed.RequestError;
import unnamed.SubForumRequest;
import unnamed.ToastUtil;
import unnamed.ViewIds;
import unnamed.LayoutIds;

/**
 * 首页Fragment
 */
public class MainFragment extends AccessTokenFragment {

    private MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;

    private ImageView postButton;

    private RelativeLayout topIndicatorLayout;
    private ListView popupListView;
    private ImageView menuAddButton;

    /**
     * Latest forum list from a successful request; it stays null until the first one arrives.
     */
    private List<AllForumEntity> forumList;
    /**
     * Deep copies of the list that last rebuilt the pages; while it is empty, no page has yet been
     * built from server data.
     */
    private List<AllForumEntity> forumSnapshot = new ArrayList<AllForumEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.getInt("fid");
            }
        }

        // Counts one page view with Umeng analytics each time this fragment is created.
        MobclickAgent.onEvent(activity, "PV");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.inflateWithTitlebar(inflater, LayoutIds.fragment_main, container, false);
        topIndicatorLayout = (RelativeLayout) root.findViewById(ViewIds2.main_indicator_top);
        // The overlay is shown together with the popup; returning true consumes every touch, so
        // the tabs beneath it cannot be tapped while the popup is open.
        topIndicatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        popupListView = (ListView) root.findViewById(ViewIds2.popup_listview);

        menuAddButton = (ImageView) root.findViewById(ViewIds2.main_menu_add);
        postButton = (ImageView) root.findViewById(ViewIds2.main_post);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem returns the fragment the adapter already stores at that index instead of
                // creating one, so this is the page currently on screen.
                MainPagerFragment currentFragment = (MainPagerFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                List<TypesListEntity> typesListEntities = currentFragment.getTypeList();
                // Only pages backed by ForumThreadLoader return a type list, so the recommendation
                // page always lands here and cannot be posted to.
                if (typesListEntities == null) {
                    ToastUtil.show("不能在此板块发帖");
                } else {
                    Intent intent = IntentBuilder.build(PostFragment.class);
                    Bundle bundle = PostBundle.getBundle(1, forumList, typesListEntities, currentFragment.getCurrentFid());
                    intent.putExtras(bundle);
                    // Request code 10001 is matched in onActivityResult to refresh the page after
                    // the post screen returns.
                    startActivityForResult(intent, 10001);
                }

            }
        });

        menuAddButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The popup can only open once forums have loaded; an empty or null list shows a
                // failure toast instead.
                if (forumList != null && forumList.size() != 0) {
                    if (popupListView.isShown()) {
                        menuAddButton.setImageResource(DrawableIds.bbs_icon_add);
                        popupListView.setVisibility(View.GONE);
                        topIndicatorLayout.setVisibility(View.GONE);
                    } else {
                        menuAddButton.setImageResource(DrawableIds.bbs_icon_add_p);
                        popupListView.setVisibility(View.VISIBLE);
                        topIndicatorLayout.setVisibility(View.VISIBLE);
                    }
                    // Passes the visibility after the toggle, so when the popup has just been
                    // hidden setupList also reloads forums and follow changes can show up as tabs.
                    setupList(popupListView.isShown());
                } else if (forumList == null || forumList.size() == 0) {
                    ToastUtil.show("获取数据失败请稍后");
                }
            }

        });


        // Until loadForums delivers data, the adapter reports zero pages.
        pagerAdapter = new MainPagerAdapter(getFragmentManager());
        viewPager = (ViewPager) root.findViewById(ViewIds2.main_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);

        // indicator
        tabIndicator = (TabPageIndicator) root.findViewById(ViewIds2.main_indicator);
        tabIndicator.setViewPager(viewPager);
        // Tapping the tab that is already selected resets that page to its parent forum if a
        // sub-forum button was checked.
        tabIndicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                MainPagerFragment currentFragment = (MainPagerFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                currentFragment.reloadThreads(false);
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setupTitlebar() {
        AppLog.log("bbs_fragment", "输出fid initTitlebarView");
        titlebar.setR1OnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onAccessTokenReady() {
        // Forums are requested only through this base-class hook, so no request goes out before a
        // token exists.
        loadForums();
    }

    private void loadForums() {
        // The loading dialog is dismissed in both the success and failure callbacks.
        showLoading("加载中...");
        SubForumRequest request = new SubForumRequest(getActivity());
        request.send(new SubForumRequest.SubForumCallback() {
            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                if (response != null) {
                    // The response is cast without checking, so the request must deliver a List of
                    // AllForumEntity.
                    forumList = (List<AllForumEntity>) response;
                    boolean needUpdate = false;
                    // update page
                    if (forumSnapshot.size() == 0) {
                        for (AllForumEntity item : forumList) {
                            forumSnapshot.add((AllForumEntity) item.deepClone());
                        }
                        needUpdate = true;
                    }

                    if (!needUpdate) {
                        for (int i = 0; i < forumList.size(); i++) {
                            // Example: snapshot isfollow values [1,0,1] and new values [1,1,1]
                            // differ at index 1, so the snapshot is recopied and pages rebuild; a
                            // new list longer than the snapshot also triggers a rebuild at the
                            // first extra index.
                            if (i >= forumSnapshot.size() || forumList.get(i).isfollow != forumSnapshot.get(i).isfollow) {
                                forumSnapshot.clear();
                                for (AllForumEntity item : forumList) {
                                    forumSnapshot.add((AllForumEntity) item.deepClone());
                                }
                                needUpdate = true;
                                break;
                            }
                        }
                    }

                    // Both the pager and the indicator are notified so that the tabs match the
                    // rebuilt pages.
                    if (needUpdate) {
                        pagerAdapter.updateForums(getFragmentManager(), forumList);
                        pagerAdapter.notifyDataSetChanged();
                        tabIndicator.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(RequestError error, Object extraInfo) {
                // A failure only dismisses the dialog; forumList and the pages keep their previous
                // state.
                dismissLoading();
            }
        }, BaseRequest.HttpRequestType.POST);
    }

    private void setupList(boolean shown) {
        // A new adapter over the current forumList is attached on every toggle.
        ForumListAdapter adapter = new ForumListAdapter(activity, forumList);
        popupListView.setAdapter(adapter);
        if (!shown) {
            loadForums();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 10009 for the post request refreshes the current page's threads; every
        // result is still passed on to the base class.
        if (requestCode == 10001 && resultCode == 10009) {
            MainPagerFragment currentFragment = (MainPagerFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            currentFragment.refreshThreads();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

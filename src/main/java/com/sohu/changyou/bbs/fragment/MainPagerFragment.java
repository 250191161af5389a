/*
 * Shows the paged thread list for one forum tab, with an optional row of sub-forum radio buttons
 * that narrow the list. The forum must be set through setForum before the view is created, or
 * restored from saved state, because view setup reads its fid and subforum list. onCreateView
 * creates the loader, adapter and PagedListController together. Selecting a sub-forum points the
 * loader and adapter at its fid and refreshes; reloadThreads points them back at the parent forum.
 * selectedFid holds the chosen sub-forum, with 0 meaning none.
 */
package com.sohu.changyou.bbs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;

import com.sohu.changyou.bbs.base.BaseFragment;
import com.sohu.changyou.bbs.data.entity.AThreadEntity;
import com.sohu.changyou.bbs.data.entity.AllForumEntity;
import com.sohu.changyou.bbs.data.entity.TypesListEntity;
import com.sohu.ixraro.bbs.view.ListViewEmpty;
import com.sohu.ixraro.bbs.view.ListViewFooter;
import com.sohu.ixraro.bbs.view.MenuRadioGroup;
import com.sohu.changyou.bbs.view.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewIds2;
import unnamed.AThreadLoader;
import unnamed.BaseLoader;
import unnamed.ForumThreadLoader;
import unnamed.IntentBuilder;
import unnamed.LayoutIds;
import unnamed.PagedListController;
import unnamed.ThreadListAdapter2;
import unnamed.ViewIds;

public class MainPagerFragment extends BaseFragment {

    private PullToRefreshListView threadListView;

    private HorizontalScrollView subScrollView;
    private MenuRadioGroup subMenuGroup;
    private RadioButton checkedButton;
    /**
     * 忽略radio选中,不刷新.
     */
    private boolean suppressCheck = false;
    /**
     * Set by every selection callback and cleared by the next click callback, so a click that
     * follows a selection does not undo it.
     */
    private boolean pendingReload = false;

    private AllForumEntity forum;
    private int selectedFid;

    private BaseLoader<AThreadEntity> threadLoader;
    private ThreadListAdapter2 threadAdapter;
    private PagedListController<AThreadEntity> listController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Fragments recreated by the framework do not get setForum called, so the forum is
            // read back from the bundle written in onSaveInstanceState.
            forum = (AllForumEntity) savedInstanceState.getSerializable("forum");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_main_pager, container, false);

        threadListView = (PullToRefreshListView) root.findViewById(ViewIds2.fragment_list_view);
        threadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row's tag is the adapter's ViewHolder; its thread is passed to the web view
                // screen.
                ThreadListAdapter2.ViewHolder holder = (ThreadListAdapter2.ViewHolder) view.getTag();

                Intent intent = IntentBuilder.build(WebviewFragment.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("athread", holder.thread);
                intent.putExtras(bundle);
                MainPagerFragment.this.startActivity(intent);
                // The event key uses the tab forum's fid even when a sub-forum is selected.
                MobclickAgent.onEvent(MainPagerFragment.this.activity, forum.fid + "_OT");
            }
        });

        // The recommendation tab uses adapter mode 0 with AThreadLoader; every other forum uses
        // mode 1 with ForumThreadLoader, which also lets getTypeList enable posting.
        if (forum.fid == -9999) {
            threadAdapter = new ThreadListAdapter2(activity, 0);
            threadLoader = new AThreadLoader(activity);
        } else {
            threadAdapter = new ThreadListAdapter2(activity, 1);
            threadLoader = new ForumThreadLoader(activity);
        }
        // A new view starts with no sub-forum button checked.
        selectedFid = 0;
        checkedButton = null;
        // The adapter starts on the tab forum, because selectedFid was just cleared.
        threadAdapter.setForumId(getCurrentFid());

        listController = new PagedListController<AThreadEntity>(threadListView, threadAdapter, threadLoader);
        listController.setEmptyView(new ListViewEmpty(activity));
        listController.addFooter(new ListViewFooter(activity));

        subScrollView = (HorizontalScrollView) root.findViewById(ViewIds2.main_menu_scrollview_sub);
        subMenuGroup = (MenuRadioGroup) root.findViewById(ViewIds2.radio_group_sub);
        subMenuGroup.setScrollView(subScrollView);
        subMenuGroup.setRadioButtonListener(new MenuRadioGroup.RadioButtonListener() {
            @Override
            public void onItemSelected(RadioButton button) {
                // Recorded even when suppressed, so reloadThreads can later uncheck this button.
                checkedButton = button;
                // While reloadThreads is unchecking a button this branch is skipped, so a
                // selection callback fired then does not switch back to a sub-forum.
                if (!suppressCheck) {
                    button.setChecked(true);
                    MenuRadioGroup.MenuItem item = (MenuRadioGroup.MenuItem) button.getTag();
                    threadLoader.onEvent(item.id);
                    threadAdapter.setForumId(item.id);
                    selectedFid = item.id;

                    listController.refresh();
                }
                pendingReload = true;
            }

            @Override
            public void onItemClicked(RadioButton button) {
                threadListView.setRefreshing(true);
                // A click with no selection before it reverts to the parent forum; a click right
                // after a selection only consumes the flag.
                if (!pendingReload) {
                    reloadThreads(false);
                } else {
                    pendingReload = false;
                }
            }
        });
        List<AllForumEntity> subforum = forum.subforum;
        // The sub-forum row is made visible only when the forum has at least one sub-forum.
        if (subforum != null && subforum.size() > 0) {
            List<MenuRadioGroup.MenuItem> subForumItems = buildSubMenuItems(subforum);
            subMenuGroup.setItems(subForumItems, MenuRadioGroup.MenuLayouts.altButtonLayout);
            subScrollView.setVisibility(View.VISIBLE);
        }

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load always targets the tab forum, matching the cleared selection in
        // onCreateView.
        threadLoader.onEvent(forum.fid);
        listController.refresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("forum", forum);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Ends any pull-to-refresh animation before the fragment stops.
        threadListView.onRefreshComplete();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The view references are dropped here; onCreateView builds new ones when the page is
        // shown again.
        if (threadListView != null) {
            threadListView.destroyDrawingCache();
            threadListView = null;
        }
        if (subScrollView != null) {
            subScrollView.destroyDrawingCache();
            subScrollView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Fires one analytics event, keyed by forum fid, each time the tab becomes visible to
            // the user.
            MobclickAgent.onEvent(activity, forum.fid + "_OF");
        }
    }

    private List<MenuRadioGroup.MenuItem> buildSubMenuItems(final List<AllForumEntity> subforum) {
        List<MenuRadioGroup.MenuItem> items = new ArrayList<MenuRadioGroup.MenuItem>();
        for (int j = 0, l = subforum.size(); j < l; j++) {
            AllForumEntity forum = subforum.get(j);
            MenuRadioGroup.MenuItem menuItem = new MenuRadioGroup.MenuItem();
            // The item id is the sub-forum fid that onItemSelected later loads.
            menuItem.id = forum.fid;
            menuItem.title = forum.name;
            items.add(menuItem);
        }
        return items;
    }

    public int getCurrentFid() {
        // Example: tab forum 12 with sub-forum 34 selected returns 34, and returns 12 after
        // reloadThreads; MainFragment uses this as the post target.
        if (selectedFid != 0) {
            return selectedFid;
        }
        return forum.fid;
    }

    public List<TypesListEntity> getTypeList() {
        BaseLoader<AThreadEntity> tmpLoader = threadLoader;
        // Only ForumThreadLoader exposes types; AThreadLoader pages return null.
        if (tmpLoader instanceof ForumThreadLoader) {
            return ((ForumThreadLoader) tmpLoader).getTypesList();
        }
        return null;
    }

    public void setForum(AllForumEntity forum) {
        this.forum = forum;
    }

    public void refreshThreads() {
        listController.refresh();
    }

    public void reloadThreads(boolean updateSelectedButton) {
        // Acts only after some sub-forum button has been checked; checkedButton is not cleared
        // afterwards, so later calls repeat the reset.
        if (checkedButton != null) {
            // suppressCheck stays true only while the button is unchecked and the list refreshed,
            // so selection callbacks fired during that span are ignored.
            suppressCheck = true;
            checkedButton.setChecked(false);
            threadLoader.onEvent(forum.fid);
            threadAdapter.setForumId(forum.fid);
            selectedFid = 0;
            listController.refresh();
            suppressCheck = false;
        }
    }
}

/*
 * Lists one forum's pinned threads in a pull-to-refresh list and opens a tapped thread in the web
 * view screen. onCreate reads the forum id from the hosting activity's intent. onCreateView builds
 * the adapter, loader and PagedListController around the list and hands the id to the loader.
 * onActivityCreated triggers the first refresh once the pager exists.
 */
package com.sohu.changyou.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sohu.changyou.bbs.data.entity.AThreadEntity;
import com.sohu.ixraro.bbs.view.ListViewEmpty;
import com.sohu.ixraro.bbs.view.ListViewFooter;
import com.sohu.changyou.bbs.view.pulltorefresh.PullToRefreshListView;

import unnamed.BaseListAdapter2;
import unnamed.BaseLoader;
import unnamed.IntentBuilder;
import unnamed.LayoutIds;
import unnamed.PagedListController;
import unnamed.ThreadListAdapter2;
import unnamed.TopThreadLoader;
import unnamed.ViewIds2;

//置顶贴
public class ThreadTopFragment extends TitlebarFragment {
    public PullToRefreshListView threadListView;
    public BaseListAdapter2<AThreadEntity> threadAdapter;
    public BaseLoader<AThreadEntity> topThreadLoader;
    public PagedListController<AThreadEntity> topThreadPager;

    public int forumId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so topThreadPager is already built, and super has already
        // set up the title bar.
        topThreadPager.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read here because onCreate runs before onCreateView, where the loader receives
        // forumId. The intent must carry extras, since getExtras returns null when it has none.
        forumId = activity.getIntent().getExtras().getInt("fid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateWithTitlebar(inflater, LayoutIds.fragment_thread_top, container, false);
        threadListView = (PullToRefreshListView) view.findViewById(ViewIds2.thread_top_list_view);
        threadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row's tag is treated as a ThreadListAdapter2 ViewHolder. Its thread
                // is passed, serialized, under the athread key.
                ThreadListAdapter2.ViewHolder holder = (ThreadListAdapter2.ViewHolder) view.getTag();
                Intent intent = IntentBuilder.build(WebviewFragment.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("athread", holder.thread);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        threadAdapter = new ThreadListAdapter2(activity, 1);
        topThreadLoader = new TopThreadLoader(activity);
        // The forum id is given to the loader before the pager is built around it.
        topThreadLoader.onEvent(forumId);
        topThreadPager = new PagedListController<AThreadEntity>(threadListView, threadAdapter, topThreadLoader);
        // An empty-state view and a footer are attached to the pager, not directly to the list.
        topThreadPager.setEmptyView(new ListViewEmpty(activity));
        ListViewFooter listViewFooter = new ListViewFooter(activity);
        topThreadPager.addFooter(listViewFooter);
        return view;
    }

    @Override
    public void setupTitlebar() {
        titlebar.setTitle("置顶帖");
        titlebar.setR2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu opens with outside touch enabled and with no forum data, no type list
                // and a forum id of 0.
                showPopupMenu(view, true, null, null, 0);//显示菜单
            }
        });
    }
}

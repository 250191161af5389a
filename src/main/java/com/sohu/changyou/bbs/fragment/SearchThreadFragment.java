/*
 * Shows a pull-to-refresh list of threads and opens a thread when its row is tapped. onCreateView
 * builds the list, a ThreadListAdapter2, a ThreadListLoader and a PagedListController that ties
 * them to the list view, with an empty view and a footer. A row tap reads the thread from the
 * row's view holder and starts WebviewFragment with it.
 */
package com.sohu.changyou.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sohu.changyou.bbs.base.BaseFragment;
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
import unnamed.ThreadListLoader;
import unnamed.ViewIds2;

public class SearchThreadFragment extends BaseFragment {

    public PullToRefreshListView listView;
    public BaseListAdapter2<AThreadEntity> adapter;
    public BaseLoader<AThreadEntity> loader;
    public PagedListController<AThreadEntity> listController;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_listview, container, false);

        listView = (PullToRefreshListView) root.findViewById(ViewIds2.fragment_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag is cast to ThreadListAdapter2.ViewHolder; its thread goes into a
                // Bundle under "athread" on the intent built for WebviewFragment.
                ThreadListAdapter2.ViewHolder viewHolder = (ThreadListAdapter2.ViewHolder) view.getTag();
                Intent intent = IntentBuilder.createIntent(WebviewFragment.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("athread", viewHolder.thread);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 设置adapter
        adapter = new ThreadListAdapter2(activity, 1);

        // 设置loader接口
        loader = new ThreadListLoader(activity);

        // 创建controller
        listController = new PagedListController<>(listView, adapter, (ThreadListLoader) loader);
        // The controller gets the loader cast back to ThreadListLoader, then receives an empty
        // view and a footer, both built on the host activity.
        listController.setEmptyView(new ListViewEmpty(activity));

        listController.addFooter(new ListViewFooter(activity));

        return root;
    }
}

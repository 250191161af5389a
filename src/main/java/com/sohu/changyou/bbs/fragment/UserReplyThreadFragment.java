/*
 * Shows a paged, pull-to-refresh list of thread entities loaded by UserReplyLoader for the user id
 * passed in the fragment arguments, and opens a tapped thread in WebviewFragment. onCreate reads
 * the "uid" argument, onCreateView builds the list view, adapter, loader and PagedListController,
 * and onActivityCreated starts the first load. This order is required: the loader receives uid
 * inside onCreateView, and the refresh in onActivityCreated uses the controller built there.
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

import unnamed.IntentBuilder;
import unnamed.ThreadListAdapter2;
import unnamed.UserReplyLoader;
import unnamed.BaseLoader;
import unnamed.BaseListAdapter2;
import unnamed.PagedListController;
import unnamed.ViewIds2;
import unnamed.LayoutIds;

/**
 * 我的回复
 * 
 */
public class UserReplyThreadFragment extends BaseFragment {

    public PullToRefreshListView listView;

    public BaseListAdapter2<AThreadEntity> adapter;
    public BaseLoader<AThreadEntity> dataSource;
    /**
     * Null until onCreateView runs; onActivityCreated calls refresh on it, so the view must be
     * created first.
     */
    public PagedListController<AThreadEntity> presenter;

    /**
     * Arguments must be set before onCreate, because getArguments() is used directly; a missing
     * "uid" key yields 0.
     */
    public int uid;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = this.getArguments().getInt("uid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_listview, container, false);
        listView = (PullToRefreshListView) view.findViewById(ViewIds2.fragment_list_view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row's tag is the ThreadListAdapter2.ViewHolder, and its thread field is the
                // tapped entity; position and id are not used.
                ThreadListAdapter2.ViewHolder holder = (ThreadListAdapter2.ViewHolder) view.getTag();

                // The thread travels to the opened screen as a Serializable extra under "athread".
                Intent intent = IntentBuilder.build(WebviewFragment.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("athread", holder.thread);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // ==========================Presenter==================================
        adapter = new ThreadListAdapter2(activity, 1);
        // The loader receives uid right after it is created, before the controller is built over
        // it.
        dataSource = new UserReplyLoader(activity);
        // 配置加载器初始化事件数据
        dataSource.onEvent(uid);
        // The empty view and footer are attached here, before the first refresh runs in
        // onActivityCreated.
        presenter = new PagedListController<AThreadEntity>(listView, adapter, dataSource);
        presenter.setEmptyView(new ListViewEmpty(activity));
        presenter.addFooter(new ListViewFooter(activity));
        // ==========================Presenter==================================
        return view;
    }

}

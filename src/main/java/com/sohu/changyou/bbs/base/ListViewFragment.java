package com.sohu.changyou.bbs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.changyou.bbs.data.BaseEntity;
import com.sohu.changyou.bbs.view.ListViewEmpty;
import com.sohu.changyou.bbs.view.ListViewFooter;
import com.sohu.changyou.bbs.view.pulltorefresh.PullToRefreshListView;

import unnamed.EntityDataSource;
import unnamed.EntityListAdapter;
import unnamed.Layouts;
import unnamed.ListViewController;
import unnamed.ViewIds;

/**
 * 含下拉刷新列表的 Fragment 基类
 */
public abstract class ListViewFragment extends BaseFragment {
    /**
     * Base class for fragments built around a pull-to-refresh list.
     */
    public PullToRefreshListView listView;
    public EntityListAdapter<BaseEntity> adapter;
    public ListViewController<BaseEntity> listHelper;
    public EntityDataSource<BaseEntity> dataSource;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listHelper.load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragment_listview, container, false);
        listView = (PullToRefreshListView) view.findViewById(ViewIds.fragment_list_view);

        // Subclasses must assign adapter and dataSource before this point, because the controller
        // receives them here.
        listHelper = new ListViewController<>(listView, adapter, dataSource);
        listHelper.setEmptyView(new ListViewEmpty(context));
        listHelper.setFooterView(new ListViewFooter(context));
        return view;
    }

}

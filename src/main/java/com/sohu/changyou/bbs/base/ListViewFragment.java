/*
 * Provides an abstract base for fragments showing a pull-to-refresh list driven by a
 * PagedListController. onCreateView inflates the layout and builds the controller from the current
 * adapter and dataSource, then adds an empty view and a footer. onActivityCreated, which comes
 * after onCreateView in the fragment lifecycle, starts the first refresh.
 */
package com.sohu.changyou.bbs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.changyou.bbs.data.BaseEntity;
import com.sohu.ixraro.bbs.view.ListViewEmpty;
import com.sohu.ixraro.bbs.view.ListViewFooter;
import com.sohu.changyou.bbs.view.pulltorefresh.PullToRefreshListView;

import unnamed.ViewIds2;
import unnamed.ItemProvider;
import unnamed.BaseListAdapter2;
import unnamed.LayoutIds;
import unnamed.PagedListController;
import unnamed.ViewIds;

/**
 * 含下拉刷新列表的 Fragment 基类
 */
public abstract class ListViewFragment extends BaseFragment {
    public PullToRefreshListView listView;
    public BaseListAdapter2<BaseEntity> adapter;
    public PagedListController<BaseEntity> listHelper;
    public ItemProvider<BaseEntity> dataSource;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // listHelper is created in onCreateView, so this refresh depends on that call having
        // already run.
        listHelper.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_listview, container, false);
        listView = (PullToRefreshListView) view.findViewById(ViewIds2.fragment_list_view);

        // The controller gets the adapter and dataSource references held at this moment;
        // subclasses must assign them beforehand, and later reassignment does not reach the
        // controller.
        listHelper = new PagedListController<>(listView, adapter, dataSource);
        listHelper.setEmptyView(new ListViewEmpty(getActivity()));
        listHelper.addFooter(new ListViewFooter(getActivity()));
        return view;
    }

}

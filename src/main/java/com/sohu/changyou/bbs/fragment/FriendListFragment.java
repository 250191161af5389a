/*
 * Lists forum friends in a pull-to-refresh, paged list and opens a message screen for the tapped
 * friend. onCreateView builds the list, adapter, a UserLoader and the paging controller.
 * onActivityCreated runs after it and starts the first load, and the row click passes the friend's
 * name and uid to the message detail screen.
 */
package com.sohu.changyou.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sohu.changyou.bbs.data.entity.UserInfoEntity;
import com.sohu.ixraro.bbs.view.ListViewEmpty;
import com.sohu.ixraro.bbs.view.ListViewFooter;
import com.sohu.changyou.bbs.view.pulltorefresh.PullToRefreshListView;

import unnamed.BaseListAdapter2;
import unnamed.BaseLoader;
import unnamed.IntentBuilder;
import unnamed.LayoutIds;
import unnamed.PagedListController;
import unnamed.FriendListAdapter3;
import unnamed.UserLoader;
import unnamed.ViewIds2;

public class FriendListFragment extends TitlebarFragment {

	public PullToRefreshListView listView;
	public BaseListAdapter2<UserInfoEntity> adapter;
	public BaseLoader<UserInfoEntity> loader;
	public PagedListController<UserInfoEntity> pullLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// pullLoader is created in onCreateView, which the fragment lifecycle runs before this
		// callback, so it is non-null here.
		pullLoader.refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.inflateWithTitlebar(inflater, LayoutIds.fragment_friendlist,
				container, false);

		listView = (PullToRefreshListView) rootView
				.findViewById(ViewIds2.friendlist_list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row's tag must be the adapter's ViewHolder, because its entity supplies the
				// recipient's name and uid.
				FriendListAdapter3.ViewHolder holder = (FriendListAdapter3.ViewHolder) view
						.getTag();
				UserInfoEntity info = holder.entity;

				String toUname = info.username;
				int toUid = info.uid;

				Intent intent = IntentBuilder.build(MsgDetailFragment.class);
				Bundle data = new Bundle();
				data.putString("uname", toUname);
				data.putInt("uid", toUid);
				intent.putExtras(data);
				startActivity(intent);
			}
		});

		adapter = new FriendListAdapter3(activity);

		loader = new UserLoader(activity);
		// Set before the controller is built, so the first refresh already uses this argument.
		loader.onEvent(1);

		pullLoader = new PagedListController<UserInfoEntity>(listView, adapter, loader);
		pullLoader.setEmptyView(new ListViewEmpty(activity));
		pullLoader.addFooter(new ListViewFooter(activity));

		return rootView;
	}

	@Override
	public void setupTitlebar() {
		titlebar.setTitle("论坛好友");

		titlebar.setR2OnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupMenu(v, true, null, null, 0);
			}
		});
	}
}

/*
 * Shows a paged message list and routes a tapped row by its type: "post" opens a thread page,
 * "friend" only shows a toast, and any other type opens MsgDetailFragment. onCreateView builds a
 * PagedListController over the list view, MsgListAdapter2 and MsgListLoader. onActivityCreated,
 * which Android calls after onCreateView, starts the first refresh.
 */
package com.sohu.changyou.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sohu.changyou.bbs.data.entity.AThreadEntity;
import com.sohu.changyou.bbs.data.entity.MsgListEntity;
import com.sohu.ixraro.bbs.view.ListViewEmpty;
import com.sohu.ixraro.bbs.view.ListViewFooter;
import com.sohu.changyou.bbs.view.pulltorefresh.PullToRefreshListView;

import unnamed.ViewIds2;
import unnamed.BaseListAdapter2;
import unnamed.BaseLoader;
import unnamed.IntentBuilder;
import unnamed.LayoutIds;
import unnamed.MsgListAdapter2;
import unnamed.MsgListLoader;
import unnamed.PagedListController;
import unnamed.ToastUtil;
import unnamed.ViewIds;

/**
 * 消息列表
 * 
 */
public class MsgListFragment extends TitlebarFragment {

	public PullToRefreshListView listView;
	public BaseListAdapter2<MsgListEntity> adapter;
	public BaseLoader<MsgListEntity> loader;
	public PagedListController<MsgListEntity> listController;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listController.refresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.inflateWithTitlebar(inflater,
				LayoutIds.fragment_msglist, container, false);

		listView = (PullToRefreshListView) view
				.findViewById(ViewIds2.msglist_list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Row data is read from the ViewHolder that MsgListAdapter2 stores in each row
				// view's tag, not from the position argument.
				MsgListAdapter2.ViewHolder entity = (MsgListAdapter2.ViewHolder) v.getTag();
				String dateline = entity.entity.time;
				String pm_name = entity.entity.uname;
				String pm_type = entity.entity.type;
				String message = entity.entity.message;
				int uid = entity.entity.uid;

				if (pm_type.equals("post")) {
					AThreadEntity th = new AThreadEntity();
					// Each id string is parsed only when it is non-empty, and an empty one leaves
					// that AThreadEntity field unset. For example, tid "123" sets th.tid to 123,
					// while an empty pid leaves th.pid untouched.
					if(!TextUtils.isEmpty(entity.entity.authorid))
						th.authorid = Integer.valueOf(entity.entity.authorid);
					if(!TextUtils.isEmpty(entity.entity.fid))
						th.fid = Integer.valueOf(entity.entity.fid);
					if(!TextUtils.isEmpty(entity.entity.tid))
						th.tid = Integer.valueOf(entity.entity.tid);
					if(!TextUtils.isEmpty(entity.entity.pid))
						th.pid = Integer.valueOf(entity.entity.pid);
					if(!TextUtils.isEmpty(entity.entity.page))
						th.page = Integer.valueOf(entity.entity.page);

					Intent i = IntentBuilder.build(WebviewFragment.class);
					Bundle bundle = new Bundle();
					// "athread" is the same key MyFavoriteThreadFragment uses to pass a thread to
					// WebviewFragment.
					bundle.putSerializable("athread", th);
					i.putExtras(bundle);
					startActivity(i);
				} else if (pm_type.equals("friend")) {
					ToastUtil.show("请在电脑端进行操作");
				} else {
					Intent i = IntentBuilder.build(MsgDetailFragment.class);
					Bundle bundle = new Bundle();
					// These keys match the ones MsgDetailFragment.onCreate reads, so renaming a
					// key on one side breaks the detail screen. uid is put as an int because that
					// side reads it with getInt.
					bundle.putString("time", dateline);
					bundle.putString("uname", pm_name);
					bundle.putString("type", pm_type);
					bundle.putInt("uid", uid);
					bundle.putString("message", message);
					i.putExtras(bundle);
					startActivity(i);
				}
			}
		});

		adapter = new MsgListAdapter2(activity);

		loader = new MsgListLoader(activity);
		// Passes 0 to the loader before the controller takes it over; the favorites screen passes
		// 1 and the detail screen passes a user id.
		loader.onEvent(Integer.valueOf(0));

		listController = new PagedListController<MsgListEntity>(listView,
				adapter, loader);
		listController.setEmptyView(new ListViewEmpty(activity));
		listController.addFooter(new ListViewFooter(activity));

		return view;
	}

	@Override
	public void setupTitlebar() {
		titlebar.setTitle("消息");
		// The right-hand title bar button passes the tapped view to showPopupMenu.
		titlebar.setR2OnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsgListFragment.this.showPopupMenu(v, true,null,null,0);
			}
		});
	}

}

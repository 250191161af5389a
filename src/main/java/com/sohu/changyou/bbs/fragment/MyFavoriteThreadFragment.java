/*
 * Lists favorite threads through a PagedListController over FavoriteThreadAdapter and
 * FavoriteThreadLoader; onActivityCreated refreshes it once, after onCreateView has built it.
 * Tapping a row opens WebviewFragment for a result under request code 101, and any return with
 * that code reloads the list.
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

import unnamed.ViewIds2;
import unnamed.BaseListAdapter2;
import unnamed.BaseLoader;
import unnamed.FavoriteThreadAdapter;
import unnamed.FavoriteThreadLoader;
import unnamed.IntentBuilder;
import unnamed.LayoutIds;
import unnamed.PagedListController;
import unnamed.ViewIds;

/**
 * 我的收藏
 * 
 */
public class MyFavoriteThreadFragment extends TitlebarFragment {

	public PullToRefreshListView listView;
	public BaseListAdapter2<AThreadEntity> adapter;
	public BaseLoader<AThreadEntity> loader;
	public PagedListController<AThreadEntity> listController;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listController.refresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 101 matches the code used in onItemClick. The result code and data are ignored, so even
		// a cancelled return reloads the list.
		case 101:
			// 刷新
			listController.refresh();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.inflateWithTitlebar(inflater,
				LayoutIds.fragment_my_favorite, container, false);

		listView = (PullToRefreshListView) view
				.findViewById(ViewIds2.my_favorite_list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The thread comes from the ViewHolder that FavoriteThreadAdapter keeps in the
				// row's tag, and it is passed under the same "athread" key MsgListFragment uses.
				FavoriteThreadAdapter.ViewHolder entity = (FavoriteThreadAdapter.ViewHolder) v
						.getTag();

				Intent i = IntentBuilder.build(WebviewFragment.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("athread", entity.thread);
				i.putExtras(bundle);
				startActivityForResult(i, 101);
			}
		});

		adapter = new FavoriteThreadAdapter(activity);

		loader = new FavoriteThreadLoader(activity);
		// Passes 1 to the loader, where the message list passes 0; the loader decides what the
		// value means.
		loader.onEvent(Integer.valueOf(1));

		listController = new PagedListController<AThreadEntity>(listView,
				adapter, loader);
		listController.setEmptyView(new ListViewEmpty(activity));
		listController.addFooter(new ListViewFooter(activity));

		return view;
	}

	@Override
	public void setupTitlebar() {
		titlebar.setTitle("收藏");
		// As in MsgListFragment, the right-hand title bar button passes the tapped view to
		// showPopupMenu.
		titlebar.setR2OnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyFavoriteThreadFragment.this.showPopupMenu(v, true,null,null,0);
			}
		});
	}

}

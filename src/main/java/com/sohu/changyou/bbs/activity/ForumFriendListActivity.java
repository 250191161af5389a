/*
 * Shows the user's forum friends in a paged pull-to-refresh list and returns the tapped friend to
 * the caller as an activity result. onCreate lays out a transparent, light-mode status bar, wires
 * the title bar, then builds a paging controller from the list view, a friend adapter and a user
 * loader and starts the first load. A tap packs the friend's id and an "@name" mention into the
 * result intent and finishes. The back button is the only view whose click is handled.
 */
package com.sohu.changyou.bbs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.sohu.changyou.bbs.data.entity.UserInfoEntity;
import com.sohu.ixraro.bbs.view.ListViewEmpty;
import com.sohu.ixraro.bbs.view.ListViewFooter;
import com.sohu.changyou.bbs.view.pulltorefresh.PullToRefreshListView;

import unnamed.ActivityStack;
import unnamed.BaseListAdapter2;
import unnamed.BaseLoader;
import unnamed.DrawableIds;
import unnamed.FriendListAdapter3;
import unnamed.LayoutIds;
import unnamed.PagedListController;
import unnamed.StatusBarUtil;
import unnamed.UserLoader;
import unnamed.ViewIds2;

/**
 *好友列表
 */
public class ForumFriendListActivity extends FragmentActivity implements
		View.OnClickListener , AdapterView.OnItemClickListener, LifecycleOwner {

	public ImageView backButton;
	public TextView titleView;
	public ImageView postButton;
	public ImageView searchButton;
	public TextView rightTextView;
	public PullToRefreshListView listView;
	public BaseListAdapter2<UserInfoEntity> adapter;
	/**
	 * Supplies the rows; it is the same object handed to the paging controller.
	 */
	public BaseLoader<UserInfoEntity> statusAdapter;
	/**
	 * Ties the list view, adapter and loader together and drives loading, the empty view and the
	 * footer.
	 */
	public PagedListController<UserInfoEntity> listLoader;

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so other clicks fall through with no
		// action.
		if(v.equals(backButton)) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_forum_friend_list);
		StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT, null);
		StatusBarUtil.setLightMode(this, true);
		// The status bar is transparent, so the title bar is pushed down by the bar's height to
		// keep it from sitting under the status icons.
		findViewById(ViewIds2.titlebar_view)
				.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
		ActivityStack.push(this);
		backButton = (ImageView) findViewById(ViewIds2.main_title_bar_l);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(ViewIds2.main_title_bar_m);
		postButton = (ImageView) findViewById(ViewIds2.main_title_bar_post);
		searchButton = (ImageView) findViewById(ViewIds2.main_title_bar_r_i2);
		rightTextView = (TextView) findViewById(ViewIds2.main_title_bar_r_t);
		// Must follow the findViewById calls above, since it uses the title bar views they assign.
		initTitleBar();
		listView = (PullToRefreshListView) findViewById(ViewIds2.fragment_list_view);
		listView.setOnItemClickListener(this);
		adapter = new FriendListAdapter3(this);
		statusAdapter = new UserLoader(this);
		// The loader receives event 1 before it is handed to the controller.
		statusAdapter.onEvent(1);
		listLoader = new PagedListController<UserInfoEntity>(listView, adapter,
				(BaseLoader<UserInfoEntity>) statusAdapter);
		listLoader.setEmptyView(new ListViewEmpty(this));
		listLoader.addFooter(new ListViewFooter(this));
		// Runs after the empty view and footer are attached, so the first load can already use
		// them.
		listLoader.refresh();
		String selected = getIntent().getStringExtra("selected");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object tag = view.getTag();
		// Each row's tag holds a FriendListAdapter3.ViewHolder, whose entity is the friend shown
		// in that row.
		UserInfoEntity entity = ((FriendListAdapter3.ViewHolder) tag).entity;
		String name = entity.username;
		int uid = entity.uid;

		Intent data = new Intent();
		// Both extras end in a space; for uid 42 and username "tom" the result carries cid "42 "
		// and name "@tom ".
		data.putExtra("cid", uid + " ");
		data.putExtra("name", "@" + name + " ");
		// The caller receives RESULT_OK only through this path; leaving with the back button
		// returns no data.
		setResult(RESULT_OK, data);
		finish();
	}


	public final void initTitleBar() {
		titleView.setText("论坛好友");
		postButton.setVisibility(View.GONE);
		searchButton.setImageResource(DrawableIds.search_orange);
		rightTextView.setVisibility(View.GONE);
	}
}

/*
 * Shows one forum's thread list, or the combined list for the special fid checked below, with pull
 * to refresh, paging and a post button. onCreate takes the forum entity and title the opener put
 * in the extras. onCreateView builds the list, adapter, loader and paging controller from that
 * forum. onAccessTokenReady, called by the parent class once a session exists, points the loader
 * at the forum, loads the first page and fetches the sub-forums the post screen needs.
 */
package com.sohu.changyou.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.bundle.PostBundle;
import com.sohu.changyou.bbs.data.entity.AThreadEntity;
import com.sohu.changyou.bbs.data.entity.AllForumEntity;
import com.sohu.ixraro.bbs.view.ListViewEmpty;
import com.sohu.ixraro.bbs.view.ListViewFooter;
import com.sohu.changyou.bbs.view.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.AThreadLoader;
import unnamed.BaseLoader;
import unnamed.ForumThreadLoader;
import unnamed.IntentBuilder;
import unnamed.LayoutIds;
import unnamed.PagedListController;
import unnamed.RequestError;
import unnamed.SubForumRequest;
import unnamed.ThreadListAdapter2;
import unnamed.ToastUtil;
import unnamed.ViewIds2;

/**
 * @category 板块详情fragment
 */
public class BlockFragment extends AccessTokenFragment {

	public PullToRefreshListView listView;
	public ThreadListAdapter2 adapter;
	public BaseLoader<AThreadEntity> loader;
	public PagedListController<AThreadEntity> pullLoader;
	public ImageView postButton;

	/**
	 * Required: onCreateView and onAccessTokenReady read its fid without a null check, so the
	 * opener must supply it under "athread".
	 */
	public AllForumEntity forum;
	public String title;
	/**
	 * sub forum
	 */
	public List<AllForumEntity> subForums;

	/**
	 * Returns the overriding forum id if set, otherwise the forum's own id.
	 */
	public int getForumId() {
		// For example, forumId 0 with forum.fid 7 gives 7, while forumId 12 gives 12; only the
		// adapter uses this value, and the loader and post screen use forum.fid directly.
		return forumId != 0 ? forumId : forum.fid;
	}

	/**
	 * Replaces the forum's id when non-zero.
	 */
	public int forumId;

	/**
	 * Loads the sub-forums passed on to the post screen.
	 */
	@SuppressWarnings("unchecked")
	public final void loadSubForums() {
		SubForumRequest request = new SubForumRequest(this.getActivity());
		request.send(new SubForumRequest.SubForumCallback() {
			@Override
			public void onSuccess(Object from) {
				if (from != null) {
					// subForums stays null until this succeeds, and failures are ignored, so the
					// post screen may receive null.
					subForums = (List<AllForumEntity>) from;
				}
			}

			@Override
			public void onFailure(RequestError error, Object from) {
			}
		}, BaseRequest.HttpRequestType.POST);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = activity.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				forum = (AllForumEntity) bundle.getSerializable("athread");
				title = bundle.getString("title");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = super.inflateWithTitlebar(inflater,
				LayoutIds.fragment_block, container, false);

		postButton = (ImageView) root.findViewById(ViewIds2.main_post);

		listView = (PullToRefreshListView) root
				.findViewById(ViewIds2.fragment_list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Relies on each row's tag being the adapter's ViewHolder, whose thread is passed
				// to the web view screen under "athread".
				ThreadListAdapter2.ViewHolder holder = (ThreadListAdapter2.ViewHolder) view
						.getTag();

				Intent intent = IntentBuilder.build(WebviewFragment.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("athread", holder.thread);
				MobclickAgent.onEvent(activity, forum.fid + "_OT");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// fid -9999 marks the all-forum thread list
		if (forum.fid == -9999) {
			// The adapter flag and the loader class both follow the forum kind, and only
			// ForumThreadLoader allows posting below.
			adapter = new ThreadListAdapter2(activity, 0);
			loader = new AThreadLoader(activity);
		} else {
			adapter = new ThreadListAdapter2(activity, 1);
			loader = new ForumThreadLoader(activity);
		}
		adapter.setForumId(getForumId());

		pullLoader = new PagedListController<AThreadEntity>(listView, adapter,
				loader);
		pullLoader.setEmptyView(new ListViewEmpty(activity));
		pullLoader.addFooter(new ListViewFooter(activity));

		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posting needs a ForumThreadLoader whose forum name is not null, so the combined
				// list and a forum with no name yet both show a toast instead.
				if (!(loader instanceof ForumThreadLoader)
						|| ((ForumThreadLoader) loader).getForumName() == null) {
					ToastUtil.show("不能在此板块发帖");
				} else {
					Intent intent = IntentBuilder.build(PostFragment.class);
					intent.putExtras(PostBundle.getBundle(
							1, subForums,
							((ForumThreadLoader) loader)
									.getForumName(), forum.fid));
					// 10001 is the request code that any result from the post screen comes back
					// with.
					startActivityForResult(intent, 10001);
				}
			}
		});

		if (title != null && !"".equals(title.trim())) {
			titlebar.setTitle(title);
		}

		return root;
	}

	@Override
	public void onAccessTokenReady() {
		// Sets the forum id before refresh so the first page is requested for this forum; relies
		// on onCreateView having built loader and pullLoader.
		loader.onEvent(forum.fid);
		pullLoader.refresh();

		// load subforums
		loadSubForums();
	}

	@Override
	public void setupTitlebar() {
	}
}

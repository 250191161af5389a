/*
 * Lists public accounts page by page from the server and falls back to a local cache when offline.
 * Each request passes the current index and a page size of 10. parseResponse turns the response
 * into beans, saves them to the cache and moves pageInfo to the next index. The result is posted
 * to a weakly held handler, and handleResult appends the page to the list or ends the refresh and
 * load-more states. beanList holds only the latest page; dataList holds everything shown.
 */
package com.ixraro.asmack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ixraro.asmack.bean.XmppPublicAccountBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_pubinfo;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.PublicAccountListResponse;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CyjApi;
import unnamed.NetworkUtil;
import unnamed.PageState;
import unnamed.PublicAccountAdapter;
import unnamed.PublicAccountDao;
import unnamed.ToastUtil;

public class CYChat_PubAccount extends BaseActivity {

	public PullRefreshAndLoadMoreListView listView;
	public PublicAccountDao pubAccountCache;
	public List<XmppPublicAccountBean> beanList;
	public List<XmppPublicAccountBean> dataList;
	public PublicAccountAdapter<XmppPublicAccountBean> adapter;
	public MessageHandler handler;
	public PageState pageInfo;
	public int pageSize = 10;

	/**
	 * Holds the activity through a WeakReference, so a message that arrives after the activity has
	 * been collected is dropped instead of keeping it alive.
	 */
	public static class MessageHandler extends Handler {

		public WeakReference<CYChat_PubAccount> weakRef;

		public MessageHandler(CYChat_PubAccount act) {
			weakRef = new WeakReference<CYChat_PubAccount>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			CYChat_PubAccount theActivity = weakRef.get();
			if (theActivity == null) {
				return;
			}
			theActivity.handleResult(msg);
		}
	}

	public void loadData() {
		pubAccountCache = new PublicAccountDao(hostActivity);

		// When offline, cached accounts are shown only if the cache is non-empty; no request is
		// made either way.
		if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
			ToastUtil.show(R.string.NoteNetwork);
			beanList = pubAccountCache.findAll();
			if (beanList != null && beanList.size() > 0)
				handler.obtainMessage(1, "success").sendToTarget();
			return;
		}
		showLoading3();

		try {
			requestPubAccounts();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initListView() {
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_topicList);
		listView.setSelector(R.drawable.hide_listview_yellow);
		listView.setOnItemClickListener(this);

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// When offline, message 1 is posted with no text, which handleResult treats as the
				// load-more-complete(false) case. When online, the index is reset to 0 and the
				// list cleared, so parseResponse also clears the old cache before saving.
				if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
					listView.onRefreshComplete();
					handler.obtainMessage(1).sendToTarget();
				} else {
					pageInfo.setIndex(0);
					dataList.clear();
					adapter.notifyDataSetChanged();
					requestPubAccounts();
				}
			}
		});

		listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The load-more path checks the network monitor, while refresh uses NetworkUtil.
				if (!loadingHelper.getNetworkMonitor().isConnected()) {
					listView.onLoadMoreComplete(true);
					return;
				}

				// With no more pages, "noMore" is posted, which ends load-more with false.
				if (beanList != null && pageInfo.hasMore()) {
					requestPubAccounts();
				} else {
					handler.obtainMessage(1, "noMore").sendToTarget();
				}

			}
		});

		beanList = new ArrayList<XmppPublicAccountBean>();
		dataList = new ArrayList<XmppPublicAccountBean>();
		adapter = new PublicAccountAdapter<XmppPublicAccountBean>(hostActivity, dataList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "公共账号列表界面";

		layoutResId = R.layout.layout_topic_topic_list;
		super.onCreate(savedInstanceState);

		setTitle2("公众号");

		// The handler and pageInfo must exist before initListView and loadData, because the
		// listeners and the first request both use them.
		handler = new MessageHandler(this);

		pageInfo = new PageState();
		initListView();
		loadData();
	}

	@Override
	public void onDestroy() {
		// Only codes 1 and 13 are posted here, so removing both empties the queue before the cache
		// is closed.
		handler.removeMessages(1);
		handler.removeMessages(13);
		pubAccountCache.close();

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The row position is shifted down by one, so position 1 maps to dataList index 0.
		XmppPublicAccountBean xmppPublicAccountBean = dataList
				.get(position - 1);
		if (xmppPublicAccountBean != null) {
			if (!AppUtils.isBlank(xmppPublicAccountBean.getName())) {
				Intent intent = new Intent(this, CYSecurity_pubinfo.class);
				intent.putExtra("name", xmppPublicAccountBean.getName());
				intent.putExtra("pubId", xmppPublicAccountBean.getJid());
				intent.putExtra("pubNews", false);
				startActivity(intent);
			} else {
				handler.sendEmptyMessage(13);
			}
		}
	}

	public void handleResult(Message msg) {
		// Every message hides the loading view, whatever its code.
		dismissLoading();

		switch (msg.what) {
		case 1:
			String message = (String) msg.obj;
			if ("exception".equals(message)) {
				ToastUtil.show("加载失败，请重试");
				listView.smoothScrollBy(-150, 0);
				listView.onLoadMoreComplete(true);
				listView.onRefreshComplete();
			} else if ("success".equals(message)) {
				// 增加数据
				dataList.addAll(beanList);
				adapter.notifyDataSetChanged();
				listView.onLoadMoreComplete(true);
				listView.onRefreshComplete();
			} else {
				listView.onLoadMoreComplete(false);
			}
			break;
		case 13:
			ToastUtil.show("操作失败，请重试");
			break;
		default:
			break;
		}
	}

	public final void requestPubAccounts() {
		CyjApi.getPublicAccountList(this,
				pageInfo.getIndex(), pageSize).subscribe(response -> {
			// A null result (missing list or parse error) becomes "exception"; anything else, even
			// an empty page, becomes "success".
			beanList = parseResponse(response, pageInfo);
			if (beanList == null) {
				handler
						.obtainMessage(1, "exception").sendToTarget();
			} else {
				handler
						.obtainMessage(1, "success").sendToTarget();
			}
		});
	}

	public ArrayList<XmppPublicAccountBean> parseResponse(
			PublicAccountListResponse response, PageState pageInfo) {

		// A separate DAO is opened for this call and closed in the finally block on every return
		// path.
		PublicAccountDao pac = new PublicAccountDao(this);
		try {
			ArrayList<XmppPublicAccountBean> datas = new ArrayList<XmppPublicAccountBean>();
			// A null response yields an empty list, which the caller treats as success with
			// nothing to add, while a null retList yields null and is treated as a failure.
			if (response == null) {
				return datas;
			}

			ArrayList<PublicAccountListResponse.PublicAccountInfo> items = response.getRetList();

			if (items == null) {
				return null;
			} else {
				// 先删除原有的缓存信息
				if (pageInfo.getIndex() == 0) {
					pac.deleteBySubstate("0");
				}
				PublicAccountListResponse.PublicAccountInfo publicAccountInfo = null;
				for (int i = 0; i < items.size(); i++) {
					publicAccountInfo = items.get(i);
					XmppPublicAccountBean xmppPublicAccountBean = new XmppPublicAccountBean(
							"pub_"
									+ publicAccountInfo.getPubId());
					xmppPublicAccountBean.setNowUserId(app
							.getCyjUser().getCyjId());
					xmppPublicAccountBean.setProperty(publicAccountInfo
							.getProperty());
					xmppPublicAccountBean
							.setName(publicAccountInfo.getName());
					xmppPublicAccountBean
							.setUserHead(publicAccountInfo.getImg());
					xmppPublicAccountBean
							.setMainBody(publicAccountInfo.getMainBody());
					xmppPublicAccountBean
							.setFocusall(publicAccountInfo.getFocusAll());
					xmppPublicAccountBean.setDes(publicAccountInfo.getDesc());
					xmppPublicAccountBean.setLevel(publicAccountInfo
							.getLevel());
					xmppPublicAccountBean.setFlag(publicAccountInfo
							.getFlag());
					xmppPublicAccountBean.setAuth(publicAccountInfo
							.getAuth());
					pac.save(xmppPublicAccountBean);
					datas.add(xmppPublicAccountBean);
				}

				// nextIndex -1 means the last page. pageNo is taken from the index before it
				// moves: index 20 with pageSize 10 gives page 3, and then the index becomes
				// nextIndex.
				int nextIndex = response.getNextIndex();

				if (nextIndex != -1) {
					pageInfo.setHasMore(true);
				} else {
					pageInfo.setHasMore(false);
				}
				pageInfo.setPageNo(""
						+ (pageInfo.getIndex() / pageSize + 1));
				pageInfo.setIndex(nextIndex);
				return datas;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			pac.close();
		}

		return null;
	}

}

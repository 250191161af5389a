/*
 * Displays one message conversation whose sender name, time, type, text and user id come from the
 * launching Intent's extras, and lets the user reply when the type is "pm" or absent. Android runs
 * onCreate, then onCreateView, then onActivityCreated, and this class depends on that order.
 * onCreate fills the fields, onCreateView uses them to set up the views and a PagedListController
 * that joins the list, MsgDetailAdapter and MessageListLoader, and onActivityCreated starts the
 * first refresh. A successful send appends the returned entity to the same adapter the controller
 * uses, and both sends and loads end by scrolling to the last row.
 */
package com.sohu.changyou.bbs.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.LoaderMessage;
import com.sohu.changyou.bbs.data.entity.MsgDetailEntity;
import com.sohu.ixraro.bbs.view.ListViewEmpty;
import com.sohu.ixraro.bbs.view.ListViewFooter;
import com.sohu.changyou.bbs.view.pulltorefresh.PullToRefreshListView;

import unnamed.ViewIds2;
import unnamed.BaseListAdapter2;
import unnamed.LayoutIds;
import unnamed.LoaderCallback;
import unnamed.MessageListLoader;
import unnamed.MsgDetailAdapter;
import unnamed.PagedListController;
import unnamed.RequestError;
import unnamed.SendMessageRequest;
import unnamed.ToastUtil;
import unnamed.ViewIds;

/**
 * 消息详情
 * 
 */
public class MsgDetailFragment extends TitlebarFragment implements LoaderCallback {

	public PullToRefreshListView listView;
	public BaseListAdapter2<MsgDetailEntity> adapter;
	public PagedListController<MsgDetailEntity> listController;
	public MessageListLoader loader;

	public TextView timeView;

	public LinearLayout sendLayout;
	public EditText inputEdit;
	public TextView sendButton;

	/**
	 * Filled from the Intent extras in onCreate; a missing key leaves a String field null and
	 * userId 0, the Bundle defaults.
	 */
	public String userName;
	public String time;
	public String msgType;
	public String message;
	public int userId;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// listController is built in onCreateView, which Android runs before this method, so it is
		// already set here.
		listController.refresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = activity.getIntent();

		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				userName = bundle.getString("uname");
				time = bundle.getString("time");
				msgType = bundle.getString("type");
				message = bundle.getString("message");
				userId = bundle.getInt("uid");
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.inflateWithTitlebar(inflater,
				LayoutIds.fragment_msgdetail, container, false);

		timeView = (TextView) view.findViewById(ViewIds2.msgdetail_time);
		// A null or empty time hides the header view instead of showing a blank line.
		if (!TextUtils.isEmpty(time)) {
			timeView.setText(time);
		} else {
			timeView.setVisibility(View.GONE);
		}

		sendLayout = (LinearLayout) view.findViewById(ViewIds2.msgdetail_send_l);
		// The reply box shows only for a null type or "pm"; for example, type "post" hides it.
		// setupTitlebar applies the same test to pick the title.
		if (msgType != null && !msgType.equals("pm")) {
			sendLayout.setVisibility(View.GONE);
		}

		inputEdit = (EditText) view.findViewById(ViewIds2.msgdetail_send);

		sendButton = (TextView) view.findViewById(ViewIds2.msgdetail_send_btn);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = inputEdit.getText().toString();
				if (TextUtils.isEmpty(text)) {
					ToastUtil.show("请输入内容");
					return;
				}

				SendMessageRequest request = new SendMessageRequest(
						MsgDetailFragment.this.activity);
				// The reply goes to the uid taken from the extras, carrying the text exactly as
				// typed.
				request.setParams(userId, text);
				request.send(new SendMessageRequest.AbstractRequestListener() {

					@Override
					public void onSuccess(Object result) {
						// The input is cleared only on a non-null result, so the typed text stays
						// in the box when the result is null or onFailure runs; the result is cast
						// to MsgDetailEntity before it is appended.
						if (result != null) {
							inputEdit.setText("");
							MsgDetailEntity entity = (MsgDetailEntity) result;
							adapter.add(entity);
							adapter.notifyDataSetChanged();
							ListView lv = ((ListView)listView.getRefreshableView());
							// ListView.getCount includes header and footer views, so this selects
							// the final row of the whole list and brings the new message into
							// view.
							lv.setSelection(lv.getCount() - 1);
						}
					}

					@Override
					public void onFailure(RequestError error, Object requestInput) {
						ToastUtil.show(error.getMessage());
					}
				}, BaseRequest.HttpRequestType.POST);

				// 发完后收起软键盘
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// This runs once send returns, not from onSuccess, so the keyboard closes whether
				// or not the send later succeeds.
				imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			}
		});

		listView = (PullToRefreshListView) view
				.findViewById(ViewIds2.msgdetail_list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		adapter = new MsgDetailAdapter(activity);

		loader = new MessageListLoader(activity);
		loader.setParams(msgType, message);
		loader.onEvent(Integer.valueOf(userId));

		listController = new PagedListController<MsgDetailEntity>(listView,
				adapter, loader);
		listController.setEmptyView(new ListViewEmpty(activity));
		listController.addFooter(new ListViewFooter(activity));

		// Registers this fragment with the controller as its LoaderCallback, which is how onLoaded
		// below can be reached.
		listController.setListener(this);

		return view;
	}

	@Override
	public void setupTitlebar() {
		if (msgType != null && !msgType.equals("pm")) {
			titlebar.setTitle("公共消息");
		} else {
			titlebar.setTitle(userName);
		}
	}

	@Override
	public void onLoaded(LoaderMessage msg) {
		// new Handler() binds to the calling thread's Looper; after 100 ms the scroll is handed to
		// the UI thread through runOnUiThread, so each call to onLoaded leaves the newest message
		// in view.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ListView lv = ((ListView)listView.getRefreshableView());
						lv.setSelection(lv.getCount() - 1);
					}
				});
			}
		}, 100);
	}
}

/*
 * Lists the user's wallet payment records in pages of 20, fetched from the server by
 * OrderLoadTask. The flags isRefreshing and isLoadingMore mark whether a load came from
 * pull-to-refresh, from load-more, or from neither, which means the first load or a tap on the
 * loading view. currentPage carries the server's nextId cursor from one request to the next.
 * onPostExecute uses those flags to choose which list callback or loading-view state to apply,
 * then clears them through resetFlags.
 */
package com.ixraro.zzb.payment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import deer.milu.freejava.bean.MNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.NetworkUtil;
import unnamed.StringUtil;
import unnamed.HttpClient;
import unnamed.PaymentOrder;
import unnamed.PaymentOrderAdapter;
import unnamed.OrderListResult;
import unnamed.ToastUtil;

/**
 * 支付订单记录
 * 
 */
public class PaymentOrderList extends BaseActivity {	
	/**
	 * Backing list shared with the adapter. onDestroy sets it to null, and onPostExecute checks
	 * for null to drop results that arrive after destroy.
	 */
	public ArrayList<PaymentOrder> orderList;
	public PaymentOrderAdapter adapter;
	public PullRefreshAndLoadMoreListView listView;
	/**
	 * Cursor sent as nextId. It starts at 0 and, after each response with ret 0, holds the
	 * server's nextId.
	 */
	public int currentPage;
	public ProgressBar progressBar;
	public TextView loadingText;
	public View loadingView;
	
	/**
	 * When both flags are false, the load is a first or retry load and uses the full-page loading
	 * view.
	 */
	public boolean isRefreshing = false;
	public boolean isLoadingMore = false;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.layoutId = R.layout.layout_paymentorderlist;
		this.titleText = "钱包明细";
		this.pageName = "钱包明细";
		super.onCreate(savedInstanceState);
		initViews();
		setListeners();
	}

	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.ic_Loading:
			// Tapping the loading view retries only when neither a refresh nor a load-more is
			// flagged.
			if(!isRefreshing && !isLoadingMore){
				loadData();
			}
			break;
		}
		super.onClick(view);
	}

	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "钱包明细");
	}


	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, "钱包明细");
	}
	
	
	@Override
	public void onDestroy() {
		ToastUtil.cancel();
		if(orderList != null)
		{
			orderList.clear();
			orderList = null;
		}
		progressBar.cancelLongPress();
		
		super.onDestroy();
	}
	
	
	/**加载数据*/
	public final void loadData(){
		new OrderLoadTask().execute();
	}	
	
	
	/**
	 * 初始化页面
	 */
	public final void initViews(){
		if(orderList == null)
		{
			orderList = new ArrayList<PaymentOrder>();
		}
		orderList.clear();
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_paymentOrder);
		loadingView = findViewById(R.id.ic_Loading);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		loadingText = (TextView) findViewById(R.id.loadingText);
		
		// The loading view starts hidden; onPreExecute shows it for this first load because both
		// flags are still false.
		loadingView.setVisibility(View.GONE);
		
		adapter = new PaymentOrderAdapter(this, orderList);
		listView.setAdapter(adapter);
		
		loadData();
	}
	
	
	
	
	public final void resetFlags(){
		isRefreshing = false;
		isLoadingMore = false;
	}
	
	
	
	/**设置监听器*/
	public final void setListeners(){
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(NetworkUtil.isConnected(PaymentOrderList.this)){
					// A refresh restarts from cursor 0. With no network, the refresh indicator is
					// simply closed.
					currentPage = 0;
					isRefreshing = true;
					isLoadingMore = false;
					loadData();
				}else{
					listView.onRefreshComplete();
				}
			}
		});
		listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if(NetworkUtil.isConnected(PaymentOrderList.this)){
					// Load-more runs only once a cursor above 0 has been received. At 0 the list
					// completes with false, and without a network it completes with true.
					if(currentPage>0){
						isRefreshing = false;
						isLoadingMore = true;
						loadData();
					}else{
						listView.onLoadMoreComplete(false);
					}
				}else{
					listView.onLoadMoreComplete(true);
				}
			}
		});
		
		loadingView.setOnClickListener(this);
	}
	
	
	
	
	/**订单加载异步任务*/
	public class OrderLoadTask extends AsyncTask<Void, Void, OrderListResult>{
		@Override
		public OrderListResult doInBackground(Void... params) {
			try{
				List requestParams = new ArrayList<>();
				// Request parameters are the user id, the cursor and a fixed page size of 20.
				requestParams.add(new MNameValuePair("UID", userCenter.getAccount().getCyjId()));
				requestParams.add(new MNameValuePair("nextId", currentPage+""));
				requestParams.add(new MNameValuePair("pageSize", "20"));
				
				String url = ConstantValue.getServerUrl() + "/auth/pay/queryPayLog";
				
				// Any exception during the request or the JSON parsing is caught below and yields
				// null, which onPostExecute treats as a failed load.
				String jsonResult = HttpClient.request(PaymentOrderList.this, url, requestParams, true);
				JSONObject jsonObj = new JSONObject(jsonResult);
				OrderListResult result = new OrderListResult();
				// ret defaults to -1 when the field is missing, and onPostExecute handles -1 the
				// same way as a null result.
				result.ret = jsonObj.optInt("ret", -1);
				result.msg = jsonObj.optString("msg");
				result.parse(jsonObj);
				return result;
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return null;
		}
		
		@Override
		public void onCancelled() {
			this.cancel(true);
			super.onCancelled();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Only a first or retry load shows the full-page loading view; refresh and load-more
			// rely on the list's own indicators.
			if(!isRefreshing && !isLoadingMore){
				loadingView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				loadingText.setText("正在加载中...");
			}
		}

		@Override
		public void onPostExecute(OrderListResult result) {
			super.onPostExecute(result);
			if(orderList == null){
				return;
			}
			dismissLoading();
			if(result!=null && result.ret!=-1){
				if(result.ret == 0){
					// The cursor advances on every ret 0 response, including one with an empty
					// page.
					currentPage = result.nextId;
					if(result.orders!=null&&result.orders.size()>0){
						if(isLoadingMore){
							listView.onLoadMoreComplete(true);
						}else if(isRefreshing){
							listView.onRefreshComplete();
							// A refresh replaces the rows only once new rows have arrived; for
							// example, a refresh returning 20 orders clears the old rows and then
							// adds those 20. Load-more appends without clearing.
							orderList.clear();
						}else{
							loadingView.setVisibility(View.GONE);
						}
						orderList.addAll(result.orders);
						adapter.notifyDataSetChanged();
					}else{
						// For an empty page, load-more and refresh only close their indicators and
						// keep the existing rows, while a first load shows the no-data text.
						if(isLoadingMore){
							listView.onLoadMoreComplete(true);
						}else if(isRefreshing){
							listView.onRefreshComplete();
						}else{
							progressBar.setVisibility(View.GONE);
							loadingText.setText("暂无数据");
						}
					}
				}else{
					// For a server-side error, the toast shows the server's message, or a generic
					// failure text when the message is empty.
					if(StringUtil.isNotEmpty(result.msg)){
						ToastUtil.show(result.msg);
					}else{
						ToastUtil.show("请求数据失败");
					}
					if(isLoadingMore){
						listView.onLoadMoreComplete(true);
					}else if(isRefreshing){
						listView.onRefreshComplete();
					}else{
						progressBar.setVisibility(View.GONE);
						loadingText.setText("加载失败，点击重新加载");
					}
				}
			}else{
				if(isLoadingMore){
					listView.onLoadMoreComplete(true);
					ToastUtil.show("加载更多失败");
				}else if(isRefreshing){
					listView.onRefreshComplete();
					ToastUtil.show("刷新失败");
				}else{
					progressBar.setVisibility(View.GONE);
					loadingText.setText("加载失败，点击重新加载");
				}
			}
			// Clears both flags on every path past the orderList check, so the next load counts as
			// a first load unless a listener sets a flag again.
			resetFlags();
		}
	}
}

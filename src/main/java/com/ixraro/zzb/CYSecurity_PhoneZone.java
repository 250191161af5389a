/*
 * Lets the user pick a country or region phone code from a list fetched by
 * CyjApi.getCountryPhoneCodes, with no login required. The fetch callback stores the list and
 * posts message 20180306, and handleMsgBean then builds the adapter on the handler; an empty list
 * or an error posts message 13, which the base class handles. Tapping an entry returns it as the
 * "PhoneZone" extra with RESULT_OK and closes the page.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixraro.entity.AtomMsgIDBean;

import java.util.ArrayList;

import unnamed.CyjApi;
import unnamed.PhoneZoneAdapter;

/**
 * 联系电话区域选择
 *
 */
public class CYSecurity_PhoneZone extends BaseActivity{

	public ListView listView;
	public ArrayList<String> countryList;
	public PhoneZoneAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    pageName = "选择国家/地区";
		layoutResId = R.layout.layout_phonezone_list;
		titleText = "选择国家/地区";
		requireLogin = false;
		super.onCreate(savedInstanceState);
		initListView();
		loadCountryList();
	}
	
	/**
	 * Loading shows on subscribe and is dismissed on error or completion. An empty result or an
	 * error posts message 13 with an error text; otherwise 20180306 builds the adapter.
	 */
	public final void loadCountryList() {
		CyjApi.getCountryPhoneCodes(this)
			.subscribe((result) -> {
				countryList = result;
				// The result is used without a null check.
				if (countryList.size() > 0) {
					eventHandler.obtainMessage(20180306).sendToTarget();
				}else{
					eventHandler.obtainMessage(13,
							"获取国家地区失败").sendToTarget();
				}
			},(error) ->{
				dismissLoading();
				eventHandler.obtainMessage(13,
						"获取国家地区失败").sendToTarget();
			}, this::dismissLoading, (d)->{
				showLoading3();
			});
	}
	
	public final void setupAdapter() {
		// The adapter holds the same list that onItemClick indexes, so positions match.
		adapter = new PhoneZoneAdapter(CYSecurity_PhoneZone.this, countryList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化列表
	 */
	public final void initListView() {
		listView = (ListView) findViewById(R.id.lv_phonzone_list);
		listView.setSelector(R.drawable.hide_listview_yellow);
		// The activity itself is the click listener; see onItemClick.
		listView.setOnItemClickListener(this);
	}

	/**
	 * 释放资源.
	 */
	@Override
	public void onDestroy() {
		dismissLoading();
		if(loadingHelper !=null){
			loadingHelper.dismissLoading();
			loadingHelper.release();
		}
		if (countryList != null) {
			countryList.clear();
			countryList = null;
		}
		// Pending 20180306 messages are removed so that setupAdapter cannot run after countryList
		// has been cleared to null.
		if (eventHandler!=null){
			eventHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String selectedZone = countryList.get(position);
		Intent intent = new Intent();
		intent.putExtra("PhoneZone", selectedZone);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void handleMsgBean(AtomMsgIDBean msgBean, int myWhat){
		// Loading is dismissed for every message, including the message-13 error path passed to
		// the base class.
		dismissLoading();
		switch (myWhat) {
			case 20180306:
				setupAdapter();
				break;

			default:
				super.handleMsgBean(msgBean, myWhat);
				break;
		}
	}
}

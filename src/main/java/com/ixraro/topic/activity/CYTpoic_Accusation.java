/*
 * Lets the user report a piece of content. Details of what is being reported arrive as Intent
 * extras, and the five fixed reasons are shown as list rows, at most one of which can be ticked.
 * Submitting is blocked until a reason is ticked. Once one is, the ticked reason and the extras go
 * to CyjApi.submitComplaint, and the outcome text is posted as message 13 to eventHandler. The
 * rule link opens a web page whose URL is handed over through the shared
 * ConstantValue.contentInfo.
 */
package com.ixraro.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.wxapi.CyjWebActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AccusationAdapter;
import unnamed.CyjApi;
import unnamed.ToastUtil;

public class CYTpoic_Accusation extends BaseActivity implements AdapterView.OnItemClickListener {
	public AccusationAdapter reasonAdapter = null;
	public ListView reasonListView;// 举报原因

	public String reportId;// 举报对象的id

	public String reportJid;// 举报对象的jid

	public String reportType;// 举报类型

	public String compId;// 评论id

	/**
	 * Boxed Boolean that onClick unboxes, so initViews must set it before any click can reach the
	 * submit check.
	 */
	public Boolean reasonSelected;// 是否有原因被勾选

	public String compContent;// 评论内容

	public TextView ruleTextView;

	public String[] reasonOptions = { "低俗色情", "广告骚扰", "政治敏感", "造谣传播", "违法(暴力、恐怖、违禁品)" };

	public ArrayList<HashMap<String, Object>> reasonItems;

	public String selectedReason;

	public String masterId;

	public String tip;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_backbtn:
			finish();
			break;

		case R.id.tv_rule:
			Intent ed = new Intent(hostActivity, CyjWebActivity.class);
			CYContentInformation cyci = new CYContentInformation();
			cyci.setContentUrl(ConstantValue.getH5Url() + "ReportNotes.html");
			// The page URL travels through this shared static rather than an Intent extra, so it
			// is assigned before startActivity.
			ConstantValue.contentInfo = cyci;
			startActivity(ed);
			break;

		case R.id.bt_helpbtn_new:
			// Submitting is refused until a row is ticked.
			if (!reasonSelected) {// 没有原因被勾选
				ToastUtil.showToast("请选择举报原因");
				return;
			}
			submitReport();
			break;

		}
	}

	/**
	 * Error code 0 posts the tip or a default success text, code 1 posts the server's message, and
	 * any other code posts nothing; a thrown error posts a failure text.
	 */
	public final void submitReport() {
		CyjApi.submitComplaint(this, reportId, reportJid, reportType, compId, selectedReason, compContent,
				masterId).subscribe(response -> {
			switch (response.getErrCode()) {
				case 0:
					eventHandler.obtainMessage(13, TextUtils.isEmpty(tip) ? "举报成功" : tip).sendToTarget();
					break;
				case 1:
					eventHandler.obtainMessage(13, response.getErrMsg()).sendToTarget();
					break;
			}
		}, throwable -> eventHandler.obtainMessage(13, "举报失败".toString()).sendToTarget());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.layout_topic_accusation;
		titleText = "举报";
		helpButtonText = "提交";

		// Layout, title, button text and flags are assigned before super.onCreate, so they are in
		// place when the base class runs.
		finishFlags = FLAG_FINISH_ON_UPDATE | FLAG_FINISH_ON_ERROR;
		super.onCreate(savedInstanceState);

		initViews();

	}

	public void initViews() {
		Intent intent = getIntent();
		reportId = intent.getStringExtra("id");
		reportJid = intent.getStringExtra("jid");
		reportType = intent.getStringExtra("type");
		compId = intent.getStringExtra("compId");
		compContent = intent.getStringExtra("compContent");
		masterId = intent.getStringExtra("master_id");
		tip = intent.getStringExtra("tip");
		reasonSelected = false;

		reasonListView = (ListView) findViewById(R.id.lv_accusation);
		ruleTextView = (TextView) findViewById(R.id.tv_rule);
		ruleTextView.setOnClickListener(this);

		reasonListView.setSelector(R.drawable.hide_listview_yellow);
		reasonListView.setOnItemClickListener(this);
		reasonItems = buildReasonItems();
		reasonAdapter = new AccusationAdapter(hostActivity, reasonItems);
		reasonListView.setAdapter(reasonAdapter);

		// Runs after the adapter is attached, so the height is measured from all five rows.
		ZZBUtil.adjustListViewHeight(reasonListView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		// The tapped row is matched by its reason text, taken from the holder, rather than by
		// position.
		AccusationAdapter.ViewHolder holder = (AccusationAdapter.ViewHolder) view.getTag();

		reasonSelected = false;

		for (int i = 0; i < reasonItems.size(); i++) {
			String reason = (String) reasonItems.get(i).get("Reason");
			// The old tick is read before the reset below, so the toggle uses it: an unticked row
			// becomes ticked with reasonSelected true, and tapping it again unticks it with
			// reasonSelected false.
			Boolean isChecked = (Boolean) reasonItems.get(i).get("isChecked");

			reasonItems.get(i).put("isChecked", false);// 全部重置为false
			if (reason.equals(holder.getReason())) {
				reasonItems.get(i).put("isChecked", !isChecked);
				reasonSelected = !isChecked;
				// Set even when the row is being unticked; reasonSelected alone decides whether
				// submit is allowed.
				selectedReason = (String) reasonItems.get(i).get("Reason");
			}
		}
		// A new adapter is attached so every row redraws with the updated ticks.
		reasonAdapter = new AccusationAdapter(hostActivity, reasonItems);
		reasonListView.setAdapter(reasonAdapter);
	}

	/**
	 * Each row map carries the keys "Reason" and "isChecked" that onItemClick reads, and every row
	 * starts unticked.
	 */
	public ArrayList<HashMap<String, Object>> buildReasonItems() {
		ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < reasonOptions.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Reason", reasonOptions[i]);
			map.put("isChecked", false);
			listItems.add(map);
		}
		return listItems;
	}
}

/*
 * Lets the user collect interest labels from a paged list of presets or from typed text, refusing
 * additions once 8 are held, and saves them. loadLabels builds three lists: myLabels from the
 * profile's "|"-separated labels, allLabels from a comma-separated string resource, and
 * pageLabels, a 7-item window over allLabels. Presets already chosen are marked checked in
 * allLabels. Clicks on either grid and the add button keep myLabels and the checked flags in
 * allLabels in step, and switch the add area off at 8 labels. saveLabels joins myLabels into one
 * string, stores it locally and in the session, and sends it to the server.
 */
package com.ixraro.zzb;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zb.UiUtil;
import unnamed.CyjApi;
import unnamed.InputMethodUtil;
import unnamed.ToastUtil;
import com.ixraro.zzb.selfview.GridViewInScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的喜好
 */
public class CYSecurity_MyFavourite extends BaseActivity {
	private EditText labelEdit;// 喜欢的标签
	private Button changeLabelButton, addButton;// 换一批、+按钮
	private TextView emptyNoteView, maybeNoteView;
	private LinearLayout maybeLayout;

	/**
	 * Labels the user has, shown in myGridView and changed in place by both click handlers and the
	 * add button.
	 */
	private List myLabels = null; // 用户已选择的标签
	private GridViewInScrollView myGridView = null;
	private com.ixraro.adapter.LabelAdapter myAdapter = null;

	private List allLabels = null; // 全部标签
	/**
	 * A subList view of allLabels, so changes to checked in allLabels show in the suggestion grid.
	 */
	private List pageLabels = null; // 当前页标签

	private GridViewInScrollView maybeGridView = null;
	private com.ixraro.adapter.LabelAdapter maybeAdapter = null;

	/**
	 * 1-based page number. pageStart is the exclusive end index of that page, currentPage *
	 * pageSize.
	 */
	private int currentPage = 1; // 当前页
	private int pageStart = 0; // 页码起
	private int pageSize = 7; // 页面大小
	private int pageCount; // 总页数

	/**
	 * Holds names from the profile only; loadLabels uses it once to mark presets as checked.
	 */
	private ArrayList selectedLabelNames; // 已选择标签

	/** A label: where it is listed ("my" or "all"), whether the user has it ("1") and its name. */
	public static class LabelItem {
		public String belong;
		public String checked = "0";
		public String name;

		public LabelItem(android.content.Context context, String belong, String name) {
			this.belong = belong;
			this.name = name;
		}

		public LabelItem(android.content.Context context, String belong, String checked, String name) {
			this(context, belong, name);
			this.checked = checked;
		}
	}

	/** Keeps a typed label to at most 6 characters. */
	static class NickNameWatcher implements TextWatcher {
		final CYSecurity_MyFavourite activity;

		NickNameWatcher(CYSecurity_MyFavourite activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Cuts anything past 6 characters: pasting "abcdefgh" leaves "abcdef" and shows a
			// toast.
			if (s.length() > 6) {
				s.delete(6, s.length());
				ToastUtil.show(2, "不能输入更多字符");
			}
		}
	}

	private void initViews() {
		UiUtil.switchHeadLayout(this, R.id.myfavourite);

		changeLabelButton = (Button) findViewById(R.id.my_favourite_changelable);
		changeLabelButton.setOnClickListener(this);

		Drawable top = getResources().getDrawable(R.drawable.icon_refresh);
		top.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_12)
						, getResources().getDimensionPixelSize(R.dimen.dip_12));
		changeLabelButton.setCompoundDrawables(top, null, null, null);

		addButton = (Button) findViewById(R.id.my_favourite_add);
		addButton.setOnClickListener(this);
		emptyNoteView = (TextView) findViewById(R.id.tv_myFavouriteNote);

		// 加入更多喜好游戏
		maybeNoteView = (TextView) findViewById(R.id.maybe_note);
		maybeLayout = (LinearLayout) findViewById(R.id.ll_maybe);

		labelEdit = (EditText) findViewById(R.id.my_favourite_et);
		labelEdit.addTextChangedListener(new NickNameWatcher(this));

		// loadLabels runs after the note, the suggestion area and the add button are looked up,
		// because it may call disableAddButton. It runs before the adapters are built, because
		// they take myLabels and pageLabels.
		loadLabels();

		myGridView = (GridViewInScrollView) findViewById(R.id.my_favourite_mylable);
		myGridView.setSelector(R.drawable.hide_listview_yellow);
		myAdapter = new com.ixraro.adapter.LabelAdapter(this, myLabels, true, uiHandler);
		myGridView.setAdapter(myAdapter);
		myAdapter.notifyDataSetChanged();
		myGridView.setOnItemClickListener(this);
		myGridView.setEmptyView(findViewById(R.id.tv_myFavouriteEmpty));

		maybeGridView = (GridViewInScrollView) findViewById(R.id.my_favourite_maybelable);
		maybeGridView.setSelector(R.drawable.hide_listview_yellow);
		maybeAdapter = new com.ixraro.adapter.LabelAdapter(this, pageLabels, false, uiHandler);
		maybeGridView.setAdapter(maybeAdapter);
		maybeAdapter.notifyDataSetChanged();
		maybeGridView.setOnItemClickListener(this);
		
		// Repeats the 8-label check that loadLabels already made.
		if (myLabels.size() >= 8)// 8个以上标签添加+号disable
			disableAddButton();
	}
	
	/**
	 * 可用添加标签的字样和按钮
	 */
	private void enableAddButton() {
		// Below the limit, the full note hides and the suggestion area and add button come back.
		emptyNoteView.setVisibility(View.GONE);
		maybeNoteView.setVisibility(View.VISIBLE);
		maybeLayout.setVisibility(View.VISIBLE);
		addButton.setClickable(true);
		addButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_green));
	}

	/**
	 * 不可用添加标签的字样和按钮
	 */
	private void disableAddButton() {
		emptyNoteView.setVisibility(View.VISIBLE);
		maybeNoteView.setVisibility(View.GONE);
		maybeLayout.setVisibility(View.GONE);
		addButton.setClickable(false);
		addButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_gray));
	}

	/**
	 * 初始化标签
	 */
	private void loadLabels() {
		selectedLabelNames = new ArrayList();// 已选择的标签名称
		allLabels = new ArrayList();

		myLabels = new ArrayList();

		String labels = userSession.getUserProfile().getLabels();
		// Stored labels end with "|", as saveLabels writes them; split drops the trailing empty
		// piece, so "a|b|" gives "a" and "b". A string shorter than 2 characters counts as no
		// labels.
		if (labels != null && labels.length() > 1) {
			String[] selectedLabels = labels.split("\\|");
			for (int i = 0; i < selectedLabels.length; i++) {
				selectedLabelNames.add(selectedLabels[i]);
				LabelItem item = new LabelItem(this, "my", selectedLabels[i]);
				item.checked = "1";
				myLabels.add(item);
			}
		}

		String[] arr = getResources().getString(R.string.my_favourite_lable_text).split(",");
		for (String labelName : arr) {
			LabelItem item = new LabelItem(this, "all", labelName);
			if (selectedLabelNames.contains(labelName))
				item.checked = "1";
			else
				item.checked = "0";
			allLabels.add(item);
		}

		// Ceiling division: 17 presets with pageSize 7 give pageCount 3.
		if (allLabels.size() % pageSize == 0)// 换一批的分页处理
			pageCount = allLabels.size() / pageSize;
		else
			pageCount = allLabels.size() / pageSize + 1;
		// Maps currentPage into 1..pageCount. Page 3 of 3 covers subList(14, 17), with the end
		// clamped to the list size.
		currentPage = currentPage % pageCount == 0 ? pageCount : currentPage % pageCount;
		pageStart = currentPage * pageSize;
		pageLabels = allLabels.subList(pageStart - pageSize
								, pageStart > allLabels.size() ? allLabels.size() : pageStart);
		if (myLabels.size() >= 8) {
			disableAddButton();
		}
	}

	/**
	 * 保存标签至本地和服务器
	 */
	private void saveLabels() {
		// Each name is followed by "|", so ["a","b"] becomes "a|b|", the form that loadLabels
		// parses.
		String labels = "";
		Iterator it = myLabels.iterator();
		while (it.hasNext()) {
			LabelItem labelItem = (LabelItem) it.next();
			labels += labelItem.name + "|";
		}

		XmppUserBean info = new XmppUserBean(userSession.getUserProfile().getJid());
		info.setLabels(labels);
		// The local database and the session are updated before the server call, so they keep the
		// new labels even if the request fails.
		getDbLogic().updateUserInfo(userSession.getCurrentUser().getCyjId(), info, 6);

		userSession.getUserProfile().setLabels(labels);

		// Code 6 is the labels field, as in DBLogic.
		showLoadingDialog();
		CyjApi.updateUserInfo(this, 6, labels).subscribe(response -> {
			dismissLoading();
			// Ret 27 or 0 counts as success and closes the screen. Any other ret, or an error,
			// shows a toast and stays on the screen.
			if (response.getRet() == 27 || response.getRet() == 0) {
				finish();
			} else {
				ToastUtil.show(2, "保存失败");
			}
		}, error -> {
			dismissLoading();
			ToastUtil.show(2, "保存失败");
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_favourite_changelable:
			// 点击换一批
			currentPage++;
			currentPage = currentPage % pageCount == 0 ? pageCount
					: currentPage % pageCount;
			pageStart = currentPage * pageSize;
			pageLabels = allLabels
					.subList(
							pageStart - pageSize,
							pageStart > allLabels.size() ? allLabels.size()
									: pageStart);
			maybeAdapter.setData(pageLabels);
			break;
		case R.id.my_favourite_add:
			// 点击添加
			InputMethodUtil.hideSystemKeyboard(this);
			String label = labelEdit.getText().toString();
			boolean selected = false;
			Iterator it = myLabels.iterator();
			while (it.hasNext()) {
				LabelItem labelItem = (LabelItem) it.next();
				// Typed text already in myLabels is ignored; the match is exact and
				// case-sensitive.
				if (label.equals(labelItem.name)) {
					selected = true;
					break;
				}
			}

			// 处理输入的标签
			if (!selected && !"".equals(label)) {
				// At 8 labels nothing is added and the typed text stays in the field.
				if (myLabels.size() < 8) {
					LabelItem item = new LabelItem(this, "my", "1", label);
					myLabels.add(item);
					myAdapter.notifyDataSetChanged();

					labelEdit.setText("");

					// A typed label that matches a preset is also marked checked there, so the
					// suggestion grid shows it as chosen.
					Iterator itp = allLabels.iterator();
					while (itp.hasNext()) {
						LabelItem labelItem = (LabelItem) itp.next();
						if (label.equals(labelItem.name))
							labelItem.checked = "1";
					}

					maybeAdapter.notifyDataSetChanged();
				}
			}

			if (myLabels.size() >= 8) // 添加至8个时addButton disable
				disableAddButton();
			break;
		case R.id.bt_backbtn:
			com.ixraro.userbehaviour.BehaviourTracker.onEvent(context, "editFavouriteAndFriends");
			finish();
			break;
		case R.id.bt_helpbtn_new:
			// 保存标签
			com.ixraro.userbehaviour.BehaviourTracker.onEvent(context, "editFavouriteGames");
			saveLabels();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.layout_myfavourite;
		titleText = "喜欢和朋友";
		rightButtonText = "保存";
		super.onCreate(savedInstanceState);

		initViews();
	}

	@Override
	public void onItemClick(AdapterView parentView, View childView, int position, long id) {
		InputMethodUtil.hideSystemKeyboard(this);
		// The clicked item's belong and checked values are read from text views inside the item
		// view, not from the adapter's list.
		TextView labelBelongTextView = (TextView) childView
				.findViewById(R.id.myfavourite_belong);
		TextView labelCheckedTextView = (TextView) childView
				.findViewById(R.id.myfavourite_checked);
		Button button = (Button) childView.findViewById(R.id.myfavourite_label);

		// In the "my" grid, the label is removed through myAdapter. The matching preset's checked
		// flag is flipped according to the clicked view's checked text, and the add area is then
		// enabled.
		if ("my".equals(labelBelongTextView.getText())) {
			// 点击已选择区域
			myAdapter.removeLabel((String) button.getText());

			Iterator it = allLabels.iterator();
			while (it.hasNext()) {
				LabelItem item = (LabelItem) it.next();
				if (button.getText().equals(item.name)) {
					if ("1".equals(labelCheckedTextView.getText())) {
						button.setTextColor(Color.parseColor("#ffffff"));
						button.setBackgroundResource(R.drawable.button_selector_yellow_20);
						item.checked = "0";
					} else {
						button.setTextColor(Color.parseColor("#787776"));
						button.setBackgroundResource(R.drawable.button_selector_white_border_gray_20);
						item.checked = "1";
					}
				}
			}

			enableAddButton();
		} else if ("all".equals(labelBelongTextView.getText())) {
			// 点击全部区域
			boolean mySelected = false;
			Iterator it = myLabels.iterator();
			while (it.hasNext()) {
				LabelItem labelItem = (LabelItem) it.next();
				if (button.getText().equals(labelItem.name)) {
					mySelected = true;
					break;
				}
			}
			// A preset already in myLabels is not added again, and nothing is added at 8 labels.
			if (!mySelected) {
				if (myLabels.size() < 8) {// 小于8时才可给自己区域添加东东
					LabelItem item = new LabelItem(this, "my", "1", (String) button
							.getText());
					myLabels.add(item);
					myAdapter.notifyDataSetChanged();

					Iterator itp = allLabels.iterator();
					// 被选中的变颜色
					while (itp.hasNext()) {
						LabelItem labelItem = (LabelItem) itp.next();
						if (button.getText().equals(labelItem.name)) {
							button.setTextColor(Color.parseColor("#787776"));
							button.setBackgroundResource(R
									.drawable.button_selector_white_border_gray_20);
							labelItem.checked = "1";
						}
					}
				}
			}
			if (myLabels.size() >= 8)
				disableAddButton();

		}

		// Refreshes the suggestion grid after either branch so its colours follow the checked
		// flags in allLabels.
		maybeAdapter.notifyDataSetChanged();
	}
}

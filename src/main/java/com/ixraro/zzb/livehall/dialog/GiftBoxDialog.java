/*
 * Runs the live room's gift box as a fragment: a pager of gift pages with a matching row of type
 * tabs, a row of send counts, and a drawing panel for custom gifts that appears when the type with
 * id 4 is selected. newInstance packs the arguments, initData reads them back, and initViews
 * builds the adapters and registers this class as the listener for clicks, page changes, gift
 * items and drawing changes. Gift pages report taps through the GiftItemListener methods, which
 * store the selected gift and choose which bottom panel to show. Sending is handed to
 * GiftBoxCallback, and when a send goes ahead flyGifts animates copies of the gift icon across
 * giftBoxLayout. The chosen currency is a static field shared by every instance and saved through
 * AppSettings.
 */
package com.ixraro.zzb.livehall.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.basemodule.common.FragmentLifecycleObserver;
import com.ixraro.view.custom.LinearLayoutManagerEx;
import com.ixraro.zzb.BaseFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CustomGiftBean;
import com.ixraro.zzb.bean.CustomShapeBean;
import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.cxgbean.CxgGiftList;
import com.ixraro.zzb.cxgbean.FreeGiftBeen;
import com.ixraro.zzb.cxgbean.GiftBoxType;
import com.ixraro.zzb.cxgbean.RoomModularBeen;
import com.ixraro.zzb.livehall.GuideFragment;
import com.ixraro.zzb.livehall.adapater.GiftBoxPageAdapter;
import com.ixraro.zzb.livehall.adapater.GiftBoxShapeAdapter;
import com.ixraro.zzb.livehall.adapater.GiftBoxTypeAdapter;
import com.ixraro.zzb.livehall.adapater.GiftMultiCountAdapter;
import com.ixraro.zzb.livehall.giftboxlist.GiftBoxListFragment;
import com.ixraro.zzb.selfview.BcGiftView;
import com.ixraro.zzb.selfview.CustomGiftView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.ConfirmDialogs;
import unnamed.ClickUtil;
import unnamed.StringUtil;
import unnamed.WealthBadgeRenderer;
import unnamed.GiftTipPopup;
import unnamed.ImEventType;
import unnamed.ChatConfigApi;
import unnamed.ToastUtil;
import unnamed.DimenUtil;
import unnamed.AppSettings;

public class GiftBoxDialog extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
		ViewPager.OnPageChangeListener, GiftBoxListFragment.GiftItemListener, CustomGiftView.OnDrawListener {

	/**
	 * Currency for prices and sending, either 1 or 2; it is static, so every instance sees the
	 * value last set by initData or by the switch in onClick.
	 */
	public static int currencyType = 1;
	public static boolean sGiftBoxShown;
	public RoomModularBeen activityInfo;
	public View rootView;
	public ViewPager giftPager;
	public TextView currencySwitchText;
	public RecyclerView typeRecycler, countRecycler;
	public GiftBoxPageAdapter pageAdapter;
	public GiftBoxTypeAdapter typeAdapter;
	/**
	 * ViewPager 页面对应的类型
	 */
	public ArrayList<GiftBoxType> pageTypes;
	/**
	 * 显示可选类型集合
	 */
	public ArrayList<GiftBoxType> typeList;
	/**
	 * Type id of the page selected before the current one, so onPageSelected can tell when the
	 * custom page (id 4) is being left and the layout must be resized.
	 */
	public int lastTypeId;
	public ConstraintLayout giftBoxLayout, customGiftLayout;
	public LinearLayout countLayout, typeLayout;
	public TextView rechargeText, consumeText, customCountText;
	public TextView sendCustomButton;
	/**
	 * Built lazily on the first showRewardDialog call and reused on later calls.
	 */
	public Dialog rewardDialog;
	public GiftBoxCallback callback;
	/**
	 * Copy of the tapped gift's image, taken by captureGiftImage; when set, flyGifts uses it for
	 * every flying icon instead of loading the gift's URL.
	 */
	public Bitmap giftBitmap;
	/**
	 * On-screen x and y of the tapped gift image. A y of 0 makes flyGifts fall back to a fixed
	 * origin, and an x below 0 (set after a configuration change) makes onSelectedGiftClicked
	 * capture it again.
	 */
	public int[] giftOriginPosition = new int[2];
	public FrameLayout sendTipLayout;
	/**
	 * Read from AppSettings in initData; when true the currency switch is hidden and currencyType
	 * is held at 1.
	 */
	public boolean hideCurrencySwitch;
	/**
	 * Gift last tapped on a normal page; clearSelectedGift sets it to null whenever the page
	 * changes.
	 */
	public CxgGiftInfo selectedGift;

	/**
	 * The keys written here must match the keys that initData and initViews read back; a missing
	 * or wrongly typed "data" entry makes initViews dismiss the box.
	 */
	public static GiftBoxDialog newInstance(CxgGiftList data, FreeGiftBeen freeGift, RoomModularBeen activityInfo,
			long anchorNo, int myselfCaifuLevel) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		bundle.putSerializable("free_gift_bean", freeGift);
		bundle.putSerializable("activity_info", activityInfo);
		bundle.putLong("anchor_no", anchorNo);
		bundle.putInt("myselfCaifuLevel", myselfCaifuLevel);
		GiftBoxDialog dialog = new GiftBoxDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	/**
	 * The count is clamped to 1..5 before that many icons are launched, e.g. 12 gives 5 and 0
	 * gives 1. Each icon starts at the captured origin and ends at a random x in the middle of the
	 * screen.
	 */
	public void flyGifts(CxgGiftInfo selectedGift, int currentPosition) {
		if (currentPosition > 5) {
			currentPosition = 5;
		} else if (currentPosition <= 0) {
			currentPosition = 1;
		}
		for (int i = 0; i < currentPosition; i++) {
			BcGiftView giftView = new BcGiftView(getContext());
			if (null != giftBitmap) {
				giftView.setImageBitmap(giftBitmap);
			} else {
				String url = TextUtils.isEmpty(selectedGift.getSmallPic()) ? selectedGift.getIconApp() :
						selectedGift.getSmallPic();
				ImageLoader.load(getContext(), url, 0, giftView, 0);
			}
			// No captured y means there is no origin, so icons start 15dp from the left and 250dp
			// above the bottom of the screen.
			if (giftOriginPosition[1] == 0) { // 参数有误，使用默认值
				giftOriginPosition[0] = DimenUtil.dp2px(15.0F);
				giftOriginPosition[1] = ImEventType.displayMetrics.heightPixels - DimenUtil.dp2px(250.0F);
			}
			int startX = DimenUtil.dp2px(25.0F) / 2 + giftOriginPosition[0];
			giftView.setStartPosition(new Point(startX, giftOriginPosition[1]));
			giftBoxLayout.addView(giftView);
			// Random factor from 1 to 10: Math.random()*10 lies in [0,10), plus 1 is [1,11), and
			// the cast cuts it down to a whole number.
			int isEven = (int) ((Math.random() * 10) + 1);
			// With a 1080px wide screen, width/15 is 72 and width/6 is 180, so the end x runs from
			// 252 (factor 1) to 900 (factor 10).
			int endGiftX = isEven * (ImEventType.displayMetrics.widthPixels / 15) + ImEventType.displayMetrics.widthPixels / 6;
			int endGiftY = (ImEventType.displayMetrics.heightPixels - DimenUtil.dp2px(250.0F)) / 2;
			giftView.setEndPosition(new Point(endGiftX, endGiftY));
			giftView.startAnimation();
		}
	}

	@Override
	public void onCountChanged(int giftCount) {
		// A custom gift can be sent only once at least 10 icons are drawn; below that the send
		// button is disabled and the minimum-count tip is shown again.
		if (giftCount >= 10) {
			sendCustomButton.setEnabled(true);
			if (customGift != null) {
				consumeText.setText(buildCustomConsumeTip(giftCount, customGift.getGiftName(), customGift
						.getPriceByConsumeType(currencyType)));
			}
		} else {
			sendCustomButton.setEnabled(false);
			consumeText.setText(getMinCountTip());
		}
	}

	/** A paid gift was confirmed by the room: the gift flies out count times (at most 5 icons). */
	public void onPaidGiftConfirmed(CxgGiftInfo gift, int count) {
		flyGifts(gift, count);
	}

	/** A group gift was sent by the room. */
	public void onGroupGiftSent(CxgGiftInfo gift, int count) {
		flyGifts(gift, count);
	}

	/** A count typed in the room's number pad: the selected gift is sent that many times. */
	public void setCount(int count) {
		if (selectedGift != null && count > 0) {
			sendGiftByIndex(count);
		}
	}

	/**
	 * Safe to call before the dialog exists; it is only dismissed, never released, so
	 * showRewardDialog can show it again.
	 */
	public final void dismissRewardDialog() {
		if (rewardDialog != null) {
			rewardDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are dropped before any branch runs, so one tap cannot, for example,
		// toggle the currency twice.
		if (ClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.img_close:
		case R.id.cl_gift_box:
			ConfirmDialogs.dismissGiftBox(getFragmentManager(), getResources().getConfiguration().orientation);
			break;
		case R.id.tv_recharge:
			if (callback != null) {
				callback.openRecharge();
			}
			break;
		case R.id.tv_switch_xz_yb:
			// With the switch hidden, a tap only forces currency 1 and leaves the UI as it is.
			if (hideCurrencySwitch) {
				currencyType = 1;
				break;
			}
			currencyType = currencyType == 1 ? 2 : 1;
			currencySwitchText.setText(currencyType == 1 ? R.string.xingzuan : R.string.yuanbao);
			// Pages are refreshed because the prices they show depend on the currency.
			pageAdapter.refreshAll();
			rechargeText.setVisibility(currencyType == 1 ? View.VISIBLE : View.GONE);
			// Leaving the custom page open keeps its panel; on other pages the panel goes back to
			// the send tip because the count list was built for the old currency.
			if (getSelectedTypeId() != 4) {
				showGiftPanel();
			}
			// Any drawing is cleared because its consume tip was priced in the old currency.
			resetCustomGift();
			AppSettings.saveCurrencyType(currencyType);
			ToastUtil.show(currencyType == 1 ? R.string.show_xingzuan_gift : R.string
					.show_yuanbao_gift, getResources().getDimensionPixelSize(R.dimen.gift_box_toast_y));
			break;
		case R.id.tv_send_custom_gift:
			// The box is dismissed before the drawing is read, and the points and sizes are passed
			// to the callback before clear() wipes them.
			ConfirmDialogs.dismissGiftBox(getFragmentManager(), getResources().getConfiguration().orientation);
			if (callback != null) {
				callback.sendCustomGift(customGift, customGiftView.getDrawPoints(), customGiftView.getWidth(), customGiftView
						.getHeight(), customGiftView.getSingleBitmapWidth(), customGiftView.getSingleBitmapHeight());
			}
			customGiftView.clear();
			break;
		case R.id.tv_send_gift_tip:
			showRewardDialog();
			break;
		case R.id.img_clear:
			customGiftView.clear();
			break;
		case R.id.img_rollback:
			customGiftView.rollback();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayoutSize(newConfig.orientation, true);
		// Marks the captured gift origin as stale, so the next send in onSelectedGiftClicked takes
		// the position again from its view.
		giftOriginPosition[0] = -1;
		customGiftView.clear();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLifecycle().addObserver(new FragmentLifecycleObserver(this));
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
			savedInstanceState) {
		// The inflated view is cached, so initViews runs only once for each instance even when the
		// view is created again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.dialog_gift_box, container, false);
			initViews(rootView);

		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The drawing view's resources are released with the view; its field is kept because
		// rootView is reused.
		if (customGiftView != null) {
			customGiftView.release();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the box is shown again, an open count list is redrawn with its fade-in without
		// scrolling back to the start.
		if (hidden) {
			onPanelHidden();
		} else {
			hideCountPanel();
		}
	}

	/**
	 * Empty hook called when the box is hidden; subclasses can override it.
	 */
	public void onPanelHidden() {
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Three adapters share this listener, so the branch is chosen by adapter type: a type tab
		// moves the pager, a count item sends, and a shape item toggles a preset drawing.
		if (adapter instanceof GiftBoxTypeAdapter) {
			GiftBoxType type = ((GiftBoxTypeAdapter) adapter).getData().get(position);
			giftPager.setCurrentItem(findPageIndexByType(type.getTypeId()), true);
		} else if (adapter instanceof GiftMultiCountAdapter) {
			CxgGiftList.GiftMultiCount multiCount = ((GiftMultiCountAdapter) adapter).getData().get(position);
			if (multiCount.getCount() > 0) {
				int caifuLevel = selectedGift.getMinWealthLevel();
				// Gifts with a minimum wealth level are blocked for users below it, e.g. a gift
				// needing level 5 and a user at level 3 opens a confirm dialog with the argument
				// 4.
				if (caifuLevel > 0 && myselfCaifuLevel < caifuLevel) {
					ConfirmDialogs.showConfirm(getFragmentManager(), 5, getString(R.string.unlock_exclusive_gift,
							caifuLevel - 1));
					return;
				}

				// Only one count item holds the combo flag at a time; tapping the item that
				// already holds it skips the reset and the redraw.
				if (!multiCount.isComboing()) {
					for (CxgGiftList.GiftMultiCount giftMultiCount : (List<CxgGiftList.GiftMultiCount>)
							adapter.getData()) {
						giftMultiCount.setComboing(false);
					}
					multiCount.setComboing(true);
					adapter.notifyDataSetChanged();
				}
				onSelectedGiftClicked(null, selectedGift, multiCount.getCount());
			} else {
				if (callback != null) {
					callback.onCustomCountClick();
				}
			}

		} else if (adapter instanceof GiftBoxShapeAdapter) {

			CustomShapeBean bean = ((GiftBoxShapeAdapter) adapter).getData().get(position);
			// Tapping the selected shape clears its selection; tapping another one selects it and
			// clears the rest. The drawing then follows the shape's final state.
			if (bean.isSelected()) {
				bean.setSelected(false);
				adapter.notifyDataSetChanged();
			} else {
				selectShape(bean);
			}
			if (bean.isSelected()) {
				customGiftView.setPreShape(bean.getCustomGiftData());
			} else {
				customGiftView.clear();
			}
		}
	}

	/**
	 * The user's own wealth level, compared with a gift's minimum level before any count send.
	 */
	public int myselfCaifuLevel;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int viewPagerSelectedPosition) {
		// pageTypes and typeList hold the same types in the same order (see initData), so the
		// pager position gives the type id that the tab row has to highlight.
		int selectedTypeId = pageTypes.get(viewPagerSelectedPosition).getTypeId();
		selectType(selectedTypeId);
		typeRecycler.smoothScrollToPosition(findTypeIndex(selectedTypeId));
		// Any earlier gift belongs to another page, so it is cleared and the callback is told
		// there is no selection.
		clearSelectedGift();
		if (selectedTypeId == 4) {
			showCustomGiftPanel();
			showGuide();
		} else {
			showGiftPanel();
		}
		// Only entering or leaving the custom page changes the pager size, so the layout is
		// resized just in those cases and only in size, not in constraints.
		if (selectedTypeId == 4 || lastTypeId == 4) {
			updateLayoutSize(getResources().getConfiguration().orientation, false);
		}
		lastTypeId = selectedTypeId;
	}

	public final void showGuide() {
		// The guide is shown only in portrait, anchored to the gift box layout.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			GuideFragment.show(getChildFragmentManager(), R.id.cl_gift_box, 137, new int[]{R.drawable
					.ic_guide_custom_gift1, R.drawable.ic_guide_custom_gift2});
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public final void showRewardDialog() {
		if (getContext() != null) {
			if (rewardDialog == null) {
				rewardDialog = new Dialog(getContext(), R.style.dialogStyle);
				View contentView = LinearLayout.inflate(getContext(), R.layout.layout_dialog_reward, null);
				// Without the currency switch, the centre text block of the reward dialog is
				// collapsed to zero height with no margins.
				if (hideCurrencySwitch) {
					RelativeLayout.LayoutParams reChargeParams = (RelativeLayout.LayoutParams) ((LinearLayout)
							contentView.findViewById(R.id.ll_centerText)).getLayoutParams();
					reChargeParams.height = 0;
					reChargeParams.setMargins(0, 0, 0, 0);
				}
				contentView.findViewById(R.id.ll_cancelDialog).setOnClickListener(v -> dismissRewardDialog());
				rewardDialog.setCanceledOnTouchOutside(true);
				rewardDialog.setContentView(contentView);
			}
			rewardDialog.show();
		}
	}

	/**
	 * 显示定制礼物面板
	 */
	public final void showCustomGiftPanel() {
		sendTipLayout.setVisibility(View.GONE);
		countRecycler.setVisibility(View.GONE);
		// The shape list becomes visible once a custom gift has been picked; until then the panel
		// shows the count text instead of the consume text.
		if (customGift != null) {
			shapeRecycler.setVisibility(View.VISIBLE);
		}

		if (shapeRecycler.getVisibility() == View.VISIBLE) {
			customCountText.setVisibility(View.GONE);
			consumeText.setVisibility(View.VISIBLE);
		} else {
			consumeText.setVisibility(View.GONE);
			customCountText.setVisibility(View.VISIBLE);
		}
		customGiftLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示礼物面板
	 */
	public final void showGiftPanel() {
		sendTipLayout.setVisibility(View.VISIBLE);
		countRecycler.setVisibility(View.GONE);
		customCountText.setVisibility(View.GONE);
		customGiftLayout.setVisibility(View.INVISIBLE);
		shapeRecycler.setVisibility(View.GONE);
	}

	/**
	 * Returns 0, the first page, when no page has the type id.
	 */
	public final int findPageIndexByType(int typeId) {
		for (int i = 0; i < pageTypes.size(); i++) {
			if (pageTypes.get(i).getTypeId() == typeId) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Returns 0, the first tab, when no tab has the type id.
	 */
	public final int findTypeIndex(int typeId) {
		for (int i = 0; i < typeList.size(); i++) {
			if (typeList.get(i).getTypeId() == typeId) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Exactly the tabs whose id matches are marked selected, and all others are cleared.
	 */
	public final void selectType(int typeId) {
		for (int i = 0; i < typeList.size(); i++) {
			GiftBoxType type = typeList.get(i);
			type.setSelected(type.getTypeId() == typeId);
		}
		typeAdapter.notifyDataSetChanged();
	}

	/**
	 * The argument is used as the send count; negative values do nothing, and 0 passes on to
	 * onSelectedGiftClicked.
	 */
	public void sendGiftByIndex(int position) {
		if (position < 0) {
			return;
		}

		// Needs selectedGift to be set; setCount checks this before calling.
		int caifuLevel = selectedGift.getMinWealthLevel();
		if (caifuLevel > 0 && myselfCaifuLevel < caifuLevel) {
			ConfirmDialogs.showConfirm(getFragmentManager(), 5, getString(R.string.unlock_exclusive_gift, caifuLevel - 1));
			return;
		}
		onSelectedGiftClicked(null, selectedGift, position);
	}

	public void setMyselfCaifuLevel(int myselfCaifuLevel) {
		// The level is stored only once the page adapter exists, so a call before initViews is
		// ignored.
		if (pageAdapter != null) {
			this.myselfCaifuLevel = myselfCaifuLevel;
			pageAdapter.setDisplayMode(myselfCaifuLevel);
		}
	}

	/**
	 * Returns the id of the first selected tab, or -1 when no tab is selected.
	 */
	public final int getSelectedTypeId() {
		for (GiftBoxType type : typeList) {
			if (type.isSelected()) {
				return type.getTypeId();
			}
		}
		return -1;
	}

	public final void initViews(View view) {
		Bundle arguments = getArguments();
		if (arguments == null) {
			ConfirmDialogs.dismissGiftBox(getFragmentManager(), getResources().getConfiguration().orientation);
			return;
		}

		Serializable data = arguments.getSerializable("data");
		// A missing or wrongly typed gift list closes the box before any view is looked up, so no
		// fields are set.
		if (!(data instanceof CxgGiftList)) {
			ConfirmDialogs.dismissGiftBox(getFragmentManager(), getResources().getConfiguration().orientation);
			return;
		}
		CxgGiftList giftList = (CxgGiftList) data;
		// Must come before the pager setup, which needs pageTypes, freeGift, activityInfo,
		// anchorNo and the wealth level.
		initData(giftList);

		giftBoxLayout = view.findViewById(R.id.cl_gift_box);
		giftBoxLayout.setOnClickListener(this);

		customGiftLayout = view.findViewById(R.id.cl_custom_gift);
		customGiftLayout.setOnClickListener(this);

		countLayout = view.findViewById(R.id.ll_gift_count);
		countLayout.setOnClickListener(this);
		sendTipLayout = view.findViewById(R.id.ll_send_gift_tip);
		TextView giftTip = view.findViewById(R.id.tv_send_gift_tip);
		giftTip.setOnClickListener(this);
		countRecycler = view.findViewById(R.id.recycler_count);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
				false);
		countRecycler.setLayoutManager(layoutManager);
		BaseQuickAdapter countAdapter = new GiftMultiCountAdapter();
		countAdapter.setOnItemClickListener(this);
		countRecycler.setAdapter(countAdapter);
		countRecycler.setLayoutAnimation(createLayoutAnimation());
		countRecycler.setHorizontalFadingEdgeEnabled(true);
		countRecycler.setFadingEdgeLength(50);
		giftPager = view.findViewById(R.id.page_gift);
		giftPager.addOnPageChangeListener(this);
		// The off-screen limit equals the page count, so every gift page stays alive while the
		// user swipes.
		giftPager.setOffscreenPageLimit(pageTypes.size());
		pageAdapter = new GiftBoxPageAdapter(getChildFragmentManager(), pageTypes, giftList, freeGift,
				activityInfo, anchorNo, this, myselfCaifuLevel);
		giftPager.setAdapter(pageAdapter);

		typeLayout = view.findViewById(R.id.ll_gift_type);
		typeLayout.setOnClickListener(this);
		currencySwitchText = view.findViewById(R.id.tv_switch_xz_yb);
		if (hideCurrencySwitch) {
			currencySwitchText.setVisibility(View.GONE);
		} else {
			currencySwitchText.setOnClickListener(this);
			currencySwitchText.setText(currencyType == 1 ? R.string.xingzuan : R.string.yuanbao);
		}
		typeRecycler = view.findViewById(R.id.recycler_gift_type);
		LinearLayoutManager typeManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		typeRecycler.setLayoutManager(typeManager);
		typeAdapter = new GiftBoxTypeAdapter(typeList);
		typeRecycler.setAdapter(typeAdapter);
		typeAdapter.setOnItemClickListener(this);

		rechargeText = view.findViewById(R.id.tv_recharge);
		rechargeText.setOnClickListener(this);
		rechargeText.setVisibility(currencyType == 1 ? View.VISIBLE : View.GONE);

		customGiftView = view.findViewById(R.id.custom_gift_view);
		customGiftView.setOnCustomGiftDrawListener(this);
		View closeBtn = view.findViewById(R.id.img_close);
		closeBtn.setOnClickListener(this);
		view.findViewById(R.id.img_rollback).setOnClickListener(this);
		view.findViewById(R.id.img_clear).setOnClickListener(this);
		sendCustomButton = view.findViewById(R.id.tv_send_custom_gift);
		sendCustomButton.setOnClickListener(this);
		customCountText = view.findViewById(R.id.tv_custom_gift_count);
		customCountText.setText(getMaxCountTip());
		consumeText = view.findViewById(R.id.tv_custom_gift_count_consume);
		consumeText.setText(getMinCountTip());
		shapeRecycler = view.findViewById(R.id.recycler_custom_shape);
		LinearLayoutManager shapeManager = new LinearLayoutManagerEx(getContext(), LinearLayoutManager.HORIZONTAL,
				false);
		shapeRecycler.setLayoutManager(shapeManager);
		shapeRecycler.setLayoutAnimation(createLayoutAnimation());
		ArrayList<CustomShapeBean> list = new ArrayList<>();
		// The adapter keeps this list, and the shapes request appends to it later, so shapes
		// appear only after a successful reply and notifyDataSetChanged.
		shapeAdapter = new GiftBoxShapeAdapter(list);
		shapeRecycler.setAdapter(shapeAdapter);
		shapeAdapter.setOnItemClickListener(this);
		// Runs after every view is found, since it reads the layout params of the count and type
		// rows and replaces those of the custom panel.
		updateLayoutSize(getResources().getConfiguration().orientation, true);

		ChatConfigApi.getCustomGiftShapes(this).enqueue(resp -> {
			if (resp.isSuccess()) {
				list.addAll(resp.getObj());
				shapeAdapter.notifyDataSetChanged();
			}
		});
	}

	public final LayoutAnimationController createLayoutAnimation() {
		// Items fade in over 500 ms, each one starting a fifth of that duration after the previous
		// one.
		AlphaAnimation anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(500);
		LayoutAnimationController controller = new LayoutAnimationController(anim);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		controller.setDelay(0.2f);
		return controller;
	}

	public final void initData(CxgGiftList list) {
		// Both lists are built from the same source, so each GiftBoxType object is shared:
		// selecting a tab also changes the element that pageTypes holds.
		pageTypes = new ArrayList<>(list.getGiftBoxTypes());
		typeList = new ArrayList<>(list.getGiftBoxTypes());
		hideCurrencySwitch = AppSettings.isCurrencySwitchHidden();
		if (!typeList.isEmpty()) {
			typeList.get(0).setSelected(true);
		}
		// A parcel type with id -99 is added to the end of both lists, which keeps page and tab
		// indices aligned.
		GiftBoxType wrapType = new GiftBoxType(-99, "包裹");
		pageTypes.add(wrapType);
		typeList.add(wrapType);
		// The saved currency is used only when the switch is visible; otherwise it is forced to 1.
		currencyType = hideCurrencySwitch ? 1 : AppSettings.getCurrencyType();
		Bundle arguments = getArguments();
		if (arguments != null) {
			Serializable freeGiftBean = arguments.getSerializable("free_gift_bean");
			if (freeGiftBean instanceof FreeGiftBeen) {
				freeGift = (FreeGiftBeen) freeGiftBean;
			}
			Serializable activityInfo = arguments.getSerializable("activity_info");
			if (activityInfo instanceof RoomModularBeen) {
				this.activityInfo = (RoomModularBeen) activityInfo;
			}
			anchorNo = arguments.getLong("anchor_no");
			myselfCaifuLevel = arguments.getInt("myselfCaifuLevel");
		}
	}

	/**
	 * Width and height depend on orientation and on whether the custom page (id 4) is current.
	 * With update false only the sizes of the existing params change; with update true new
	 * constraint params are built and applied to all four blocks.
	 */
	public final void updateLayoutSize(int orientation, boolean update) {
		int width, height = 0, selectedTypeId = -1;
		if (giftPager != null) {
			// Before the pager exists the selected id stays -1, so the sizes used are those for
			// normal pages.
			selectedTypeId = pageTypes.get(giftPager.getCurrentItem()).getTypeId();
		}
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			width = DimenUtil.getScreenWidth();
			// In portrait, e.g. on the custom page the pager is 135dp high, on other pages 230dp,
			// and always the full screen width.
			if (selectedTypeId == 4) {
				height = DimenUtil.dp2px(135.0F);
			} else {
				height = DimenUtil.dp2px(230.0F);
			}
		} else {
			// In landscape, the custom page takes half of the screen height as its width and
			// leaves height 0, so the pager is sized by its constraints.
			width = selectedTypeId == 4 ? DimenUtil.getScreenHeight() / 2 : DimenUtil.getScreenHeight();
		}
		if (countLayout != null) {
			countLayout.getLayoutParams().width = width;
		}
		if (giftPager != null) {
			ViewGroup.LayoutParams params = giftPager.getLayoutParams();
			params.width = width;
			params.height = height;
		}
		if (typeLayout != null) {
			typeLayout.getLayoutParams().width = width;
		}

		if (update) {
			ConstraintLayout.LayoutParams countParams, pageParams, typeParams, customParams;
			customParams = new ConstraintLayout.LayoutParams(0, 0);
			countParams = new ConstraintLayout.LayoutParams(width, countLayout.getLayoutParams().height);
			pageParams = new ConstraintLayout.LayoutParams(width, height);
			typeParams = new ConstraintLayout.LayoutParams(width, typeLayout.getLayoutParams().height);
			// Portrait stacks from the bottom up: tabs at the bottom, pager above them, counts
			// above the pager, and the custom panel fills from the top down to the counts.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				typeParams.bottomToBottom = R.id.cl_gift_box;
				pageParams.bottomToTop = R.id.ll_gift_type;
				countParams.bottomToTop = R.id.page_gift;

				customParams.bottomToTop = R.id.ll_gift_count;
				customParams.leftToLeft = R.id.cl_gift_box;
				customParams.rightToRight = R.id.cl_gift_box;
				customParams.topToTop = R.id.cl_gift_box;
			} else {
				// Landscape places the column on the right (counts at the top, pager below them,
				// tabs at the bottom) and stretches the custom panel over the area to its left.
				customParams.rightToLeft = R.id.ll_gift_count;
				customParams.leftToLeft = R.id.cl_gift_box;
				customParams.topToTop = R.id.cl_gift_box;
				customParams.bottomToBottom = R.id.cl_gift_box;

				countParams.topToTop = R.id.cl_gift_box;
				countParams.rightToRight = R.id.cl_gift_box;
				pageParams.topToBottom = R.id.ll_gift_count;
				pageParams.bottomToTop = R.id.ll_gift_type;
				pageParams.rightToRight = R.id.cl_gift_box;
				typeParams.topToBottom = R.id.page_gift;
				typeParams.bottomToBottom = R.id.cl_gift_box;
				typeParams.rightToRight = R.id.cl_gift_box;
			}
			countLayout.setLayoutParams(countParams);
			giftPager.setLayoutParams(pageParams);
			typeLayout.setLayoutParams(typeParams);
			customGiftLayout.setLayoutParams(customParams);
		}
	}

	public void setFreeGift(FreeGiftBeen freeGift) {
		// Null values and calls made before initViews are ignored; the freeGift field keeps its
		// value from the arguments.
		if (pageAdapter != null && freeGift != null) {
			pageAdapter.updateFreeGift(freeGift);
		}
	}

	public void setActivityInfo(RoomModularBeen activityInfo) {
		if (activityInfo == null) {
			return;
		}
		// Only the first non-null value is kept; later calls are ignored once activityInfo is set,
		// including a value taken from the arguments.
		if (this.activityInfo != null) {
			return;
		}
		this.activityInfo = activityInfo;
		if (null != pageAdapter) {
			pageAdapter.updateRoomModular(activityInfo);
		}
	}

	public FreeGiftBeen freeGift;
	public long anchorNo;

	@Override
	public void onGiftClickedWithType(View clickedPosition, ImageView giftImage, CxgGiftInfo item, int selectedType) {
		selectedGift = item;
		captureGiftImage(giftImage);
		if (callback != null) {
			callback.onGiftSelected(item, selectedType);
		}
		showGiftTip(item, clickedPosition);

		if (selectedType == -1) {
			showGiftPanel();
		} else if (selectedType == 4) {
			showCustomGiftPanel();
		} else {
			if (item.isFree == 3 || item.freeMark == 369) {
				showGiftPanel();
			} else {
				showCountList(true);
			}
		}

	}

	public void clearSelectedGift() {
		selectedGift = null;
		if (callback != null) {
			callback.onGiftSelected(null, -1);
		}
	}

	@Override
	public void onSelectedGiftClicked(ImageView view, CxgGiftInfo giftInfo, int position) {
		if (giftInfo != null && callback != null) {
			boolean canFly = true;

			if (giftInfo.isFree == 3 || giftInfo.freeMark == 369) {
				callback.sendFreeGift(position);
			} else if (giftInfo.isGroupGift()) {
				callback.sendGroupGift(position);
			} else {
				canFly = callback.sendGift(position);
			}
			if (canFly) {
				// The origin is captured again only when it was marked stale; with a null view
				// nothing is captured.
				if (giftOriginPosition[0] < 0) {
					captureGiftImage(view);
				}
				flyGifts(giftInfo, position);
			}
		}
	}

	public CxgGiftInfo customGift;

	/**
	 * Selects the gift used for custom drawing, clears any earlier drawing, and loads the bitmap
	 * used to draw with.
	 */
	public void onGiftClicked(View clickedPosition, ImageView giftImage, CxgGiftInfo item) {

		showGiftTip(item, clickedPosition);
		customGift = item;
		showCustomGiftPanel();
		customCountText.setVisibility(View.GONE);
		consumeText.setVisibility(View.VISIBLE);
		consumeText.setText(getMinCountTip());
		customGiftView.clear();
		// 定制礼物绘制背景图，使用小图文件名
		String smallPic = item.getSmallPic();
		// Takes the part of the small picture path after the last slash, e.g. "a/b.png" gives
		// "b.png"; a path with no slash gives the whole string because lastIndexOf returns -1.
		String fileName = TextUtils.isEmpty(smallPic) ? "" : smallPic.substring(smallPic.lastIndexOf("/") + 1);
		customGiftView.setBitmapSource(WealthBadgeRenderer.loadBitmap(getContext(), fileName));
		shapeRecycler.setVisibility(View.VISIBLE);
		shapeRecycler.scheduleLayoutAnimation();
	}

	public void setCallback(GiftBoxCallback callback) {
		this.callback = callback;
	}

	/**
	 * Takes the image's screen position into giftOriginPosition and copies its drawing cache, so
	 * the flying icons start where the gift is and look like it; if there is no cache the previous
	 * bitmap is kept.
	 */
	public final void captureGiftImage(ImageView giftImage) {
		if (giftImage != null) {
			giftImage.getLocationOnScreen(giftOriginPosition);
			giftImage.setDrawingCacheEnabled(true);
			if (giftImage.getDrawingCache() != null) {
				giftBitmap = Bitmap.createBitmap(giftImage.getDrawingCache());
			}
		}
	}

	public void updatePageGift(CxgGiftInfo giftInfo, int selectedType) {
		if (pageAdapter != null) {
			pageAdapter.updateGift(giftInfo, selectedType);
		}
	}

	/**
	 * 展示点击礼物tip
	 */
	public final void showGiftTip(CxgGiftInfo giftInfo, View view) {
		// The tip popup appears only for week-star, group, blind-box, special-type, wealth-locked
		// or curtain gifts; for other gifts nothing changes.
		if (giftInfo != null && (giftInfo.getWeekStar() == 1 || giftInfo.isGroupGift() || (giftInfo.isBlindBox()
				|| giftInfo.getGiftType() == AppSettings.getSpecialGiftType()) || (giftInfo.getMinWealthLevel() > 0) || giftInfo
				.isCurtainGift())) {
			// Only one popup is shown at a time, so an earlier one is hidden before a new one is
			// made.
			if (tipPopup != null) {
				tipPopup.hide();
			}
			if (getContext() != null) {
				tipPopup = new GiftTipPopup(getContext(), giftBoxLayout);
				// In portrait the status bar height is added, so the popup lines up with the
				// pager's top in screen terms.
				int offset = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
						DimenUtil.getStatusBarHeight() : 0;
				tipPopup.setOffsetY(giftPager.getTop() + offset);
				tipPopup.show(giftInfo, view);
			}
		}
	}

	/**
	 * Clears the drawing and resets the view, then shows the minimum-count tip again because no
	 * icons remain.
	 */
	public final void resetCustomGift() {
		customGiftView.clear();
		customGiftView.reset();
		consumeText.setText(getMinCountTip());
	}

	/**
	 * 定制礼物消费文本
	 */
	public final SpannableString buildCustomConsumeTip(int priceMultiple, String giftName, int giftPrice) {
		// The total is the unit price times the icon count, e.g. 12 icons at price 50 gives "600".
		String price = String.valueOf(giftPrice * priceMultiple);
		String multiple = String.valueOf(priceMultiple);
		String currency = currencyType == 1 ? "星钻" : "元宝";
		SpannableString tip = new SpannableString(getString(R.string.tip_custom_gift_consume, multiple, giftName,
				price, currency));
		int color = ContextCompat.getColor(context, R.color.color_ffffff);
		// The first span colours the count starting at index 1, e.g. "12" covers 1 to 3.
		tip.setSpan(new ForegroundColorSpan(color), 1, multiple.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The price span starts after the count, five fixed characters and the gift name, e.g.
		// count "12" and a 3-character name give 2+5+3 = 10, so "600" covers 10 to 13.
		int colorStart = multiple.length() + 5 + giftName.length();
		tip.setSpan(new ForegroundColorSpan(color), colorStart, colorStart + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return tip;
	}

	/**
	 * 显示礼物数目列表
	 */
	public final void showCountList(boolean scrollToStart) {
		sendTipLayout.setVisibility(View.GONE);
		countRecycler.setVisibility(View.VISIBLE);
		customCountText.setVisibility(View.GONE);
		customGiftLayout.setVisibility(View.INVISIBLE);
		shapeRecycler.setVisibility(View.GONE);
		countRecycler.scheduleLayoutAnimation();
		if (scrollToStart) {
			countRecycler.scrollToPosition(0);
		}
		RecyclerView.Adapter countAdapter = countRecycler.getAdapter();
		if (countAdapter != null) {
			countAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs from onHiddenChanged before the view may exist, so it checks for null; it redraws only
	 * a count row that is already visible.
	 */
	public void hideCountPanel() {
		if (countRecycler != null) {
			if (countRecycler.getVisibility() == View.VISIBLE) {
				showCountList(false);
			}
		}
	}

	/**
	 * 定制礼物最少数量提示
	 */
	public final SpannableString getMinCountTip() {
		// Colours characters 3 to 5 of the fixed minimum-count string.
		return StringUtil.colorSpan(getContext(), getString(R.string.tip_custom_gift_min_count), 3, 5, R.color.color_ffffff);
	}

	public final SpannableString getMaxCountTip() {
		// Reads the drawing view's maximum, so it must be called after customGiftView is found in
		// initViews.
		String count = String.valueOf(customGiftView.getMaxCount());
		SpannableString tip = new SpannableString(getString(R.string.tip_custom_gift, count));
		int color = ContextCompat.getColor(context, R.color.color_ffffff);
		tip.setSpan(new ForegroundColorSpan(color), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The second span colours the count at index 10, e.g. a maximum of 99 covers 10 to 12.
		tip.setSpan(new ForegroundColorSpan(color), 10, 10 + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return tip;

	}

	public GiftTipPopup tipPopup;

	/**
	 * 清除形状选中
	 */
	public final void clearShapeSelection() {
		for (CustomShapeBean bean : shapeAdapter.getData()) {
			bean.setSelected(false);
		}
		shapeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCleared() {
		customGiftView.clearPreShape();
		clearShapeSelection();
	}

	/**
	 * Selection matches by id, so all shapes that share the chosen id become selected and every
	 * other shape is unselected.
	 */
	public final void selectShape(CustomShapeBean bean) {
		for (CustomShapeBean b : shapeAdapter.getData()) {
			b.setSelected(b.getId() == bean.getId());
		}
		shapeAdapter.notifyDataSetChanged();
	}

	public CustomGiftView customGiftView;

	public RecyclerView shapeRecycler;
	public GiftBoxShapeAdapter shapeAdapter;

	/**
	 * Implemented by the room that hosts the box; every send and the recharge action go through
	 * it, and the box checks for null before each call.
	 */
	public interface GiftBoxCallback {

		/**
		 * 选中礼物变化，取消选中时为 null 和 -1
		 */
		void onGiftSelected(CxgGiftInfo selectedGift, int selectedType);

		/**
		 * 去充值
		 */
		void openRecharge();

		/**
		 * 赠送免费礼物
		 */
		void sendFreeGift(int selectedType);

		/**
		 * 赠送普通礼物，返回 true 时播放飞礼物动画
		 */
		boolean sendGift(int selectedType);

		/**
		 * 赠送群礼物
		 */
		void sendGroupGift(int selectedType);

		/**
		 * 点击了数量不大于 0 的数目项
		 */
		void onCustomCountClick();

		/**
		 * 赠送定制礼物
		 */
		void sendCustomGift(CxgGiftInfo selectedGift, ArrayList<CustomGiftBean.Point> pointList, int width, int height,
			   int singleBitmapWidth, int singleBitmapHeight);
	}

}

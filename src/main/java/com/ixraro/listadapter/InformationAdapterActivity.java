/*
 * Drives a looping ViewPager banner of CYContentInformation items, showing each item's summary and
 * image. The page position modulo the view count picks a view, and that view's index modulo the
 * info count picks the item. With two or more items the page count is Integer.MAX_VALUE, so the
 * pager can be swiped on and on; with zero or one item it is the real count. All banners share one
 * size, computed from the screen width.
 */
package com.ixraro.listadapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.RelativeLayoutInList;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlobalState;
import unnamed.ImageLoader;

/**
 * Looping banner pager: one view per info item (two per item when there are exactly two) is inflated
 * up front and reused for every position mapping to it.
 */
public class InformationAdapterActivity extends PagerAdapter {
	public ArrayList<RelativeLayoutInList> views;
	public List<CYContentInformation> infos;
	public LayoutInflater inflater;
    public View.OnClickListener clickListener;

	/**
	 * Shared by every banner view and its image, so all pages have the same size.
	 */
	public RelativeLayout.LayoutParams layoutParams;

	public InformationAdapterActivity(Context context, List<CYContentInformation> infos, View.OnClickListener clickListener, PullRefreshAndLoadMoreListView refreshANDload) {
		this.infos = infos;
		views = new ArrayList<RelativeLayoutInList>();
		if (inflater == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// With exactly two items, four views are made. Positions then cycle through views 0–3
		// showing items 0, 1, 0, 1, and neighbouring pages always use different views.
		int viewCount = infos.size() == 2 ? 4 : infos.size();
		for (int i = 0; i < viewCount; i++) {
			RelativeLayoutInList ww = (RelativeLayoutInList) inflater.inflate(R.layout.layout_activity_banner_adapter, null);
			if(refreshANDload!=null){
				// When a list view is given, each banner view is told about it as its parent list.
				ww.setParentLv(refreshANDload);
			}
			views.add(ww);
		}
        this.clickListener = clickListener;

		
		// Full screen width, and a height of width × 260 / 640 using integer division. For
		// example, 1080px wide gives 280800 / 640 = 438px tall.
		layoutParams = new RelativeLayout.LayoutParams(GlobalState.displayMetrics.widthPixels, GlobalState.displayMetrics.widthPixels * 260 / 640);
		
	}
	
	/**
	 * Sizes the container and the image to the banner size, adds the page view at index 0 of the
	 * container (cast to ViewPager), and loads the image from the URL.
	 */
	public final void bindBanner(View view,View sub,String url,ImageView iv_subAdIcon){
		iv_subAdIcon.setLayoutParams(layoutParams);
		view.setLayoutParams(layoutParams);
		try {
			((ViewPager) view).addView(sub, 0);
		} catch (Exception e) {
		}
		ImageLoader.displayImageFit(CYSecurity_Application.getAppInstance(), url, R.drawable.no_img1, iv_subAdIcon);
	}

	@Override
	public int getCount() {
		// No banner or a single banner is not looped, so it cannot be swiped.
		if(infos.size()<=1){
			return infos.size();
		}
			// Gives effectively endless paging. instantiateItem reduces every position modulo the
			// pool size, so large positions never index out of range.
			return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are the views themselves, so the object instantiateItem returns is compared by
		// identity.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Example with three items: position 7 gives view 1 and item 1. With two items, position 7
		// gives view 3 and item 7 % 4 % 2 = 1.
		final int currentPosition = position % views.size();
		View mAdView = (View) views.get(currentPosition);
        // Every page view gets the same click listener, and the click passes the page view to it.
        mAdView.setOnClickListener(clickListener);

		CYContentInformation information = infos.get(currentPosition % infos.size());
		TextView tv_adTitle = (TextView) mAdView.findViewById(R.id.tv_adTitle);
		tv_adTitle.setText(information.getSummary());

		ImageView iv_subAdIcon = (ImageView) mAdView.findViewById(R.id.iv_adImage);

		bindBanner(container, mAdView, information.getIconUrl(), iv_subAdIcon);

		return mAdView;
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, and restoreState ignores whatever it is given.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}
}

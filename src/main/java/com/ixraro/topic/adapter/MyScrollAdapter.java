/*
 * Supplies a ViewPager with one image page per item plus two wrap-around pages, and sends a tap on
 * an image either to a web activity or to the fragment's forum view. Pages are built fresh and
 * keyed by the view itself. The fragment is read only at tap time, so setFragment must be called
 * before any tap that takes the fragment branch.
 */
package com.ixraro.topic.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.Fragment_Info_new;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.bean.FindItemEntity;
import com.ixraro.zzb.wxapi.CyjWebActivity;

import java.util.ArrayList;

import unnamed.ImageLoader2;

public class MyScrollAdapter extends PagerAdapter {
	public Context context;
	public ArrayList<FindItemEntity> items;
	public Fragment_Info_new fragment;



	public MyScrollAdapter(Context ctx, ArrayList<FindItemEntity> info) {
		context = ctx;
		items = info;
	}

	public static void jumpTo(MyScrollAdapter adapter, String url, String title) {
		adapter.jumpTo(url, title);
	}

	@Override
	public int getCount() {

		// With 3 items the count is 5: page 0 repeats the last item and page 4 repeats the first.
		return items != null ? items.size() + 2 : 0;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// An empty list gives a count of 2, which skips both redirects and adds a blank image.
		if (position == 0 && getCount() > 2) {
			return instantiateItem(container, getCount() - 2);
		}
		if (position == getCount() - 1 && getCount() > 2) {
			return instantiateItem(container, 1);
		}
		final ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		if (position > 0 && position < getCount() - 1) {
			// Page p shows item p-1; a null item leaves the image blank and not clickable.
			final FindItemEntity item = items.get(position - 1);
			if (item != null) {
				ImageLoader2.displayImageWithSize(context, item.getPic(),
						R.drawable.no_img1, image, 0);

				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						jumpTo(item.getUrl(),item.getTitle());
					}
				});
			}
		}
		container.addView(image);
		return image;
	}

	public void setFragment(Fragment_Info_new fragment) {
		this.fragment = fragment;
	}

	public final void jumpTo(String url1,String title) {
		if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(title)) {
			return;
		}
		String url = null;
		String[] urls = url1.split("http");
		for (String u : urls) {
			url = "http" + u;
		}
		// 含多个 http 时取最后一段，并去掉 & 之后的参数
		if (urls.length > 2) {
			String[] urlop = url.split("&");
			CYContentInformation contentInformation = new CYContentInformation();
			contentInformation.setContentUrl(urlop[0]);
			contentInformation.setComment(false);
			// The page address is handed over through the static ConstantValue.contentInfo rather
			// than the intent; only the title travels as an extra.
			ConstantValue.contentInfo = contentInformation;
			Intent intent = new Intent(context, CyjWebActivity.class);
			intent.putExtra("pageTitle", title);
			context.startActivity(intent);
		} else {
			// With fewer than three pieces, meaning at most one "http", the untouched url1 goes to
			// the fragment.
			fragment.openBbs(url1, R.id.ll_root, title);
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		try {
			((ViewPager) container).removeView((View) object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {

		return arg0 == arg1;
	}

}

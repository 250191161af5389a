/*
 * Shows two welcome images in a horizontal pager with a row of dots marking the current page, and
 * a button that opens the page UiUtil.createPageIntent returns for 3 and closes this one. The
 * activity registers itself with ActivityStack in onCreate and removes itself in onDestroy.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.ActivityStack;
import unnamed.BitmapUtil;
import com.ixraro.zb.UiUtil;
import com.ixraro.zzb.selfview.DynamicHorizontalScrollLayout;

public class CYSecurity_Upgrade extends Activity implements View.OnClickListener {
	// 当前整个屏幕Activity
	private Activity activity;
	private int pageCount = 2;
	private DynamicHorizontalScrollLayout scrollLayout;
	private LinearLayout pointLayout;
	private ImageView pointImage;

	// 初始化控件
	private void initViews()
	{
		scrollLayout = (DynamicHorizontalScrollLayout) findViewById(R.id.dhs_upgrand);
		// 禁止滚动过度
		scrollLayout.setOutBoundary(false);
		pointLayout = (LinearLayout) findViewById(R.id.ll_littlepoint);
		// 初始化第一个小点为选中状态
		updatePageIndicator(0);
		scrollLayout.setPageListener(new DynamicHorizontalScrollLayout.PageChangeListener2()
		{
			@Override
			public void onPageChanged(int pageId)
			{
				updatePageIndicator(pageId);
			}
		});
		Button button = (Button)this.findViewById(R.id.bt_register);
		button.setOnClickListener(this);
		button.setText("完善资料，寻找小伙伴");

	}

	/**
	 * 切换标识的小点
	 */
	protected void updatePageIndicator(int pageSelect)
	{
		// With one page the dot row is left untouched.
		if (pageCount == 1)
		{
			return;
		}

		// Each call rebuilds all dots: each gets its index as id, and the one equal to pageSelect
		// gets the selected background, so page 1 of 2 lights the second dot.
		pointLayout.removeAllViews();

		for (int i = 0; i < pageCount; ++i)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					UiUtil.dip2px(activity, 10.0F), UiUtil.dip2px(
							activity, 10.0F));
			// Dots are 10 dp square via dip2px, but these 7 side margins are raw pixels.
			params.setMargins(7, 0, 7, 0);

			pointImage = new ImageView(activity);
			pointImage.setLayoutParams(params);
			pointImage.setBackgroundResource(R.drawable.bg_img_item);
			//设置Id值
			pointImage.setId(i);
			
			if (pointImage.getId() == pageSelect)
			{
				pointImage.setBackgroundResource(R.drawable.bg_img_item_true);
			}
			
			pointLayout.addView(pointImage);
		}

	}

	// 处理注册按钮的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_register:
			Intent intent =UiUtil.createPageIntent(
					activity, 3);
			activity.startActivity(intent);
			activity.finish();
			break;
		}
	}

	// 此类的onCreate方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置为无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request above must come before setContentView, so it runs first.
		super.onCreate(savedInstanceState);
		ActivityStack activityManager = ActivityStack.getInstance();

		ActivityStack.addActivity(CYSecurity_Upgrade.this);
		setContentView(R.layout.layout_upgrade);
		
		ImageView imageview1=(ImageView)findViewById(R.id.iv_welcome_up_1);
		Bitmap localbitmap=BitmapUtil.readBitmap(CYSecurity_Upgrade.this,R.drawable.welcome_4);
		imageview1.setImageBitmap(localbitmap);
		
		ImageView imageview2=(ImageView)findViewById(R.id.iv_welcome_up_2);
		Bitmap localbitmap2=BitmapUtil.readBitmap(CYSecurity_Upgrade.this,R.drawable.welcome_3);
		imageview2.setImageBitmap(localbitmap2);
		
		// Must be set before initViews, since updatePageIndicator uses it for dip2px and to create
		// the dot views.
		activity = this;
		initViews();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack activityManager = ActivityStack.getInstance();
		activityManager.removeActivity(CYSecurity_Upgrade.this);
	}
};

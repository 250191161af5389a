/*
 * Shows a single image. onCreate reads its address from the "image_viewer" intent extra,
 * onCreateView finds the PhotoView, and onActivityCreated loads the image once both exist.
 */
package com.sohu.changyou.bbs.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.changyou.bbs.view.image.PhotoView;

import unnamed.ImageLoader;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

/**
 * 只需要传递发送一个图片地址
 *
 */
public class ImageFragment extends TitlebarFragment {

	public String imageUrl;
	public PhotoView photoView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A missing or empty address leaves the view blank, and no load is started for an activity
		// that is already finishing.
		if (!TextUtils.isEmpty(imageUrl) && !activity.isFinishing()) {
			ImageLoader.load(activity, imageUrl, photoView);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUrl = activity.getIntent().getStringExtra("image_viewer");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.inflateWithTitlebar(inflater, LayoutIds.fragment_image, container, false);
		photoView = (PhotoView) root.findViewById(ViewIds2.fragment_image_view);
		return root;
	}

	@Override
	public void setupTitlebar() {
		titlebar.setTitle("图片详情");
	}

}

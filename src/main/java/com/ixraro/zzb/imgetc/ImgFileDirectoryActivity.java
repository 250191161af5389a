/*
 * Lets the user choose an image folder before choosing images inside it. onCreate shows a
 * cancelable loading dialog and scans for image directories on a pool thread. The result goes into
 * directories, and an empty message to ActivityHandler then runs showDirectories on the main
 * thread. That method closes the dialog and fills the list. Tapping a row opens ImgsActivity for
 * that folder with request code 14, and an OK result from it is handed back unchanged to this
 * page's caller.
 */
package com.ixraro.zzb.imgetc;

import com.ixraro.zb.UiUtil;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ImgDirectoryAdapter;
import unnamed.ImgDirectoryScanner;
import unnamed.MediaFileUtils;
import unnamed.ThreadPools;
import unnamed.ToastUtil;

/**
 * 查看图片文件目录页面，通过查看文件目录可以选择图片
 */
public class ImgFileDirectoryActivity extends BaseActivity {

	public ListView listView;
	public ImgDirectoryScanner fileScanner;
	public List<FileTraversal> directories;
	public ActivityHandler handler;
	public ImgDirectoryAdapter adapter;
	/**
	 * Holds only the directories that got a list row, in row order, so a clicked position indexes
	 * the folder shown in that row.
	 */
	private List<FileTraversal> shownDirectories = new ArrayList<FileTraversal>();
	public int imgNum = 0;
	public Dialog loadingDialog4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "查看选择图片目录页面";
		layoutResId = R.layout.imgfile_directory;
		titleText = "选择相册";
		super.onCreate(savedInstanceState);
		listView = (ListView) findViewById(R.id.listView1);
		fileScanner = new ImgDirectoryScanner(this);
		handler = new ActivityHandler(this);
		// Count of images the caller already has; it is forwarded so ImgsActivity can subtract it
		// from its selection limit.
		imgNum = getIntent().getIntExtra("imgNum", 0);

		loadingDialog4 = UiUtil.createLoadingDialog(ImgFileDirectoryActivity.this,
				"图片加载中……");
		loadingDialog4.setCancelable(true);
		loadingDialog4.show();
		// 在后台线程扫描图片目录，完成后交给 handler 在主线程展示
		ThreadPools.getMediumPool().execute(new Runnable() {

			@Override
			public void run() {
				try {
					directories = fileScanner.scanDirectories();
					handler.obtainMessage().sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show("您正在使用USB调试功能，或手机暂时不支持选择图片");
					ImgFileDirectoryActivity.this.finish();
				}
			}
		});

	}

	public void showDirectories(Message msg) {
		if (loadingDialog4 != null) {
			loadingDialog4.dismiss();
			loadingDialog4 = null;
		}

		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		// Rebuilt in step with data: a directory whose first path is null or empty gets no row and
		// is left out here too, so row positions and list indices stay equal.
		shownDirectories = new ArrayList<FileTraversal>();
		if (directories != null) {
			for (int i = 0; i < directories.size(); i++) {
				String path = directories.get(i).filePaths.get(0) == null ? null
						: directories.get(i).filePaths.get(0);
				if (!TextUtils.isEmpty(path)) {
					HashMap<String, String> tempItem = new HashMap<String, String>();
					tempItem.put("filecount", directories.get(i).filePaths.size()
							+ "张");
					tempItem.put("imgpath", path);
					Uri uri = MediaFileUtils.findOrInsertImageUri(ImgFileDirectoryActivity.this, new File(path));
					tempItem.put("imgUri", uri == null ? null : uri.toString());

					tempItem.put("filename", directories.get(i).filename);
					data.add(tempItem);
					shownDirectories.add(directories.get(i));
				}
			}
		}
		adapter = new ImgDirectoryAdapter(ImgFileDirectoryActivity.this,data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.drawable.hide_listview_yellow);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ImgsActivity.class);
		Bundle data = new Bundle();
		data.putParcelable("data", shownDirectories.get(position));
		intent.putExtras(data);
		intent.putExtra("imgNum", imgNum);
		intent.putExtra("from", getIntent().getSerializableExtra("from"));
		// Request code 14 must match the check in onActivityResult; the caller's from value is
		// passed on because ImgsActivity uses it to pick its limit.
		startActivityForResult(intent, 14);
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Only an OK result is forwarded with its files and uris extras, and this page closes; a
		// cancel leaves the folder list open for another choice.
		if (arg0 == 14 && arg1 == RESULT_OK) {
			setResult(arg1, arg2);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_backbtn:
			finish();
			break;
		}
	}

	public static class ActivityHandler extends Handler {

		/**
		 * The weak reference lets a message that arrives after the activity is gone be dropped
		 * instead of keeping the activity alive.
		 */
		public WeakReference<ImgFileDirectoryActivity> activityRef;

		public ActivityHandler(ImgFileDirectoryActivity activity) {
			activityRef = new WeakReference<ImgFileDirectoryActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			ImgFileDirectoryActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			// The message carries no data; the scan result is read from the activity's directories
			// field.
			activity.showDirectories(msg);
		}
	}

	@Override
	public void onDestroy() {
		// Covers a page closed before the scan finishes, so the dialog is not left showing on a
		// destroyed activity.
		if (loadingDialog4 != null) {
			loadingDialog4.dismiss();
			loadingDialog4 = null;
		}

		super.onDestroy();
	}

}

/*
 * Base for the forum fragments: it keeps the host activity, offers empty hooks for intents, focus
 * and back presses that the hosting activity calls, manages one reusable loading dialog, and
 * reports pause and resume to Umeng analytics. The activity field is set in onCreate, so the
 * dialog and analytics calls depend on onCreate having run first.
 */
package com.sohu.changyou.bbs.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import com.ixraro.zb.UiUtil;

/**
 *
 *  fragment基类  暂时加一些基本方法
 */
public abstract class BaseFragment extends Fragment{
	public Activity activity;
	public Dialog loadingDialog;
	/**
	 * The message the current dialog was built with, used to decide whether the dialog can be
	 * reused.
	 */
	private String loadingMsg;
	
	public void handleNewIntent(Intent intent){
		
	}
	
	public void onFocusChanged(boolean hasFocuse){
		
	}
	
	public void handleBackPressed(){
		
	}
	
	public void dismissLoading(){
		Dialog dialog = loadingDialog;
		// Only a showing dialog is dismissed and cancelled; the dialog object is kept for reuse.
		if(dialog != null && dialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog.cancel();
		}
	}
	
	public void showLoading(String msg) {
		dismissLoading();
		// The dialog is rebuilt only when none exists or the text differs: showLoading("a") twice
		// reuses one dialog, while a later showLoading("b") creates a new one.
		if (loadingDialog == null || !TextUtils.equals(loadingMsg, msg)) {
			loadingDialog = UiUtil.createLoadingDialog(activity, msg);
			loadingMsg = msg;
		}
		loadingDialog.show();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any dialog still showing so it does not outlive the fragment.
		dismissLoading();
	};
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(activity);
	}
}

/*
 * Hosts the forum pages in one activity that shows a single current fragment, created from the
 * launch intent. The activity forwards back presses, new intents, window focus changes and its own
 * destruction to that fragment's hooks, so each page reacts to these events without its own
 * activity.
 */
package com.sohu.changyou.bbs;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.sohu.changyou.bbs.base.BaseFragment;
import com.sohu.changyou.bbs.fragment.MainFragment;

import unnamed.ActivityStack;
import unnamed.IntentBuilder;
import unnamed.LayoutIds;

/**
 *bbs用的activity，所有bbs的页面都放在这个activity中
 * 切换页面采用切换fragment
 */
public class BbsActivity extends FragmentActivity implements LifecycleOwner {

	/**
	 * Set once in onCreate; every callback below checks it for null before forwarding.
	 */
	public BaseFragment currentFragment;
	
	@Override
	public void onBackPressed() {
		// The default back handling runs first, so the fragment's hook runs after it rather than
		// in place of it.
		super.onBackPressed();
		if(currentFragment != null)
			currentFragment.handleBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_bbs);
		ActivityStack.push(this);
		// IntentBuilder receives this activity, the launch intent and MainFragment's class, and
		// the fragment it returns becomes the target for all forwarded events.
		currentFragment = IntentBuilder.build(this, getIntent(), MainFragment.class);
	}

	@Override
	public void onDestroy() {
		// The fragment's onDestroy is called directly, before the activity's own teardown in
		// super.onDestroy.
		if(currentFragment != null)
			currentFragment.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(currentFragment != null)
			currentFragment.handleNewIntent(intent);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(currentFragment != null)
			currentFragment.onFocusChanged(hasFocus);
	}
}

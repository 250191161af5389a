/*
 * PreferenceActivity version of the swipe-back base: it creates a SwipeBackDelegate in onCreate
 * and forwards onPostCreate to it. findViewById falls back to the delegate when the activity's own
 * views lack the id.
 */
package com.ixraro.zzb.swipeback;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import unnamed.SwipeBackDelegate;

public class SwipeBackPreferenceActivity extends PreferenceActivity {
	public SwipeBackDelegate viewDelegate;
	
	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v == null && viewDelegate != null) {
			v = viewDelegate.findViewById(id);
		}
		return v;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewDelegate = new SwipeBackDelegate(this);
		
		viewDelegate.onActivityCreate();
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		viewDelegate.onPostCreate();
	}
	
}

/*
 * Turns a finished login or an incoming forum link into the next screen. Both public entry points
 * build an AccessTokenEntity from the isregister flag and the token. They reset the session and
 * keep the token as the session only for registered users, then attach the entity under
 * "access_token_entity" for AccessTokenFragment to read. navigateAfterLogin picks its target from
 * requestType, while handleSchemeLink picks it from the link's mod query parameter and packs the
 * thread or forum data the target reads.
 */
package com.sohu.changyou.bbs.data.loader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sohu.changyou.bbs.data.entity.AThreadEntity;
import com.sohu.changyou.bbs.data.entity.AccessTokenEntity;
import com.sohu.changyou.bbs.data.entity.AllForumEntity;
import com.sohu.changyou.bbs.fragment.BlockFragment;
import com.sohu.changyou.bbs.fragment.MainFragment;
import com.sohu.ixraro.bbs.fragment.MyFragment;
import com.sohu.changyou.bbs.fragment.SignFragment;
import com.sohu.changyou.bbs.fragment.WebviewFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.IntentBuilder;

public class RegLoader {
	public Context context;
	public AccessTokenRequestType requestType;

	/**
	 * Leaves requestType null, so navigateAfterLogin on an instance built this way opens no
	 * screen.
	 */
	public RegLoader(Context context,String loginType){
		this.context = context;
	}


	public void navigateAfterLogin(int isregister,String accessToken){
		AccountManager.getInstance().setSessionId("");
		AccessTokenEntity accessTokenEntity = new AccessTokenEntity();
		accessTokenEntity.isregister = isregister;
		accessTokenEntity.access_token = accessToken;
		// With isregister 0 no session is set here, and AccessTokenFragment later asks for a
		// nickname and registers before loading.
		if (accessTokenEntity.isregister == 1) {
			AccountManager.getInstance().setSessionId(accessTokenEntity.access_token);
		}

		AccountManager.getInstance().setVersionCode(accessTokenEntity.uid);

		// Only HOME and SETTING lead anywhere; DETAIL, BOLCK, SIGNIN, LOGIN or null start nothing.
		if(requestType == AccessTokenRequestType.HOME){
			Intent i = IntentBuilder.build(MainFragment.class);
			i.putExtra("access_token_entity", accessTokenEntity);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}else if(requestType == AccessTokenRequestType.SETTING){
			Intent intent = IntentBuilder.build(MyFragment.class);
			intent.putExtra("access_token_entity", accessTokenEntity);
			// setFlags replaces any flags already on the intent, unlike the addFlags call in the
			// HOME branch.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}

	}

	public RegLoader(Context context, AccessTokenRequestType type){
		this.context = context;
		this.requestType = type;

	}

	/**
	 * Opens the screen for the given forum link, or the sign-in screen when the link is null.
	 */
	public void handleSchemeLink(String url,int isregister,String accessToken,String title) {
		
		AccountManager.getInstance().setSessionId("");
		AccessTokenEntity accessTokenEntity = new AccessTokenEntity();
		accessTokenEntity.isregister = isregister;
		accessTokenEntity.access_token = accessToken;
		if (accessTokenEntity.isregister == 1) {
			AccountManager.getInstance().setSessionId(accessTokenEntity.access_token);
		}
		
		AccountManager.getInstance().setVersionCode(accessTokenEntity.uid);

		// This is the only branch started without FLAG_ACTIVITY_NEW_TASK, so the context must be
		// one that can start activities without that flag.
		if (url == null) {
			Intent intent = IntentBuilder.build(SignFragment.class);
			intent.putExtra("access_token_entity", accessTokenEntity);
			context.startActivity(intent);
			MobclickAgent.onEvent(context, "PV");
		} else {
			Uri u = Uri.parse(url);
			String mod = u.getQueryParameter("mod");
			// Any other or missing mod starts nothing, though the session was already updated
			// above.
			if (TextUtils.equals(mod, "viewthread")) {

				Intent intent = IntentBuilder.build(WebviewFragment.class);
				intent.putExtra("access_token_entity", accessTokenEntity);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String tid = u.getQueryParameter("tid");
				String fid = u.getQueryParameter("fid");
				String bbstitle = u.getQueryParameter("bbstitle");
				String summary = u.getQueryParameter("summary");
				String authorid = u.getQueryParameter("authorid");
				
				// The event name joins the raw text, so fid=3 gives "3_OT" and a missing fid gives
				// "null_OT".
				MobclickAgent.onEvent(context, fid + "_OT");
				MobclickAgent.onEvent(context, "PV");
				
				Bundle bundle = new Bundle();
				AThreadEntity data = new AThreadEntity();
				// For ?mod=viewthread&tid=12&fid=3 this gives tid 12, fid 3 and authorid 0, since
				// a missing id parses to 0.
				data.tid = parseIntSafe(tid);
				data.fid = parseIntSafe(fid);
				data.subject = bbstitle;
				data.summary = summary;
				data.authorid = parseIntSafe(authorid);
				bundle.putSerializable("athread", data);
				intent.putExtras(bundle);
				context.startActivity(intent);
				
				
			} else if (TextUtils.equals(mod, "forumdisplay")) {
				Intent intent = IntentBuilder.build(BlockFragment.class);
				intent.putExtra("access_token_entity", accessTokenEntity);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String fid = u.getQueryParameter("fid");
				String subforum = u.getQueryParameter("subforum");
				MobclickAgent.onEvent(context, "PV");
				MobclickAgent.onEvent(context, "_OF");
				
				
				Bundle bundle = new Bundle();
				AllForumEntity data = new AllForumEntity();
				data.fid = parseIntSafe(fid);
				List<AllForumEntity> subs = new ArrayList<AllForumEntity>();
				try {
					// A missing subforum yields an empty list, and [{"name":"A","fid":5}] yields
					// one entry named A with fid 5; malformed text is logged and leaves the list
					// empty.
					JSONArray jSubs = new JSONArray(subforum == null ? "[]" : subforum);
					for (int i = 0; i < jSubs.length(); i++) {
						JSONObject sub = (JSONObject) jSubs.get(i);
						AllForumEntity sub_data = new AllForumEntity();
						sub_data.name = sub.optString("name");
						sub_data.fid = sub.optInt("fid");
						subs.add(sub_data);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				data.subforum = subs;
				bundle.putSerializable("athread", data);
				bundle.putString("title", title);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}

		}
	}


	/**
	 * Returns 0 for null, empty, non-numeric or out-of-range text, so "42" gives 42 while "abc" or
	 * "3000000000" gives 0. Callers cannot tell a real 0 from a failure.
	 */
	public final int parseIntSafe(String str) {
		int id = 0;
		try {
			id = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	public enum AccessTokenRequestType {
		HOME, SETTING, DETAIL, BOLCK, SIGNIN, LOGIN
	}
	
}

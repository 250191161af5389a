/*
 * Base for screens that must wait for a usable session before loading. onCreate reads the
 * AccessTokenEntity the launcher put under "access_token_entity". onActivityCreated then either
 * calls the subclass's onAccessTokenReady at once or, for an unregistered user, shows a nickname
 * dialog whose confirm button posts a registration request. A successful registration stores the
 * returned token as the session and then calls onAccessTokenReady, so subclasses start their
 * loading there.
 */
package com.sohu.changyou.bbs.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.AccessTokenEntity;

import unnamed.AccountManager;
import unnamed.LayoutIds;
import unnamed.RegisterRequest;
import unnamed.RequestError;
import com.ixraro.zzb.R;
import unnamed.ToastUtil;
import unnamed.ViewIds2;

public abstract class AccessTokenFragment extends TitlebarFragment {
	public AccessTokenEntity accessTokenEntity;
	public EditText nicknameEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (activity.getIntent() != null) {
			accessTokenEntity = (AccessTokenEntity) activity.getIntent()
					.getSerializableExtra("access_token_entity");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Only isregister 0 brings up the dialog; a missing entity or any other value goes
		// straight to onAccessTokenReady.
		if (accessTokenEntity != null && accessTokenEntity.isregister == 0) {
			showNicknameDialog(accessTokenEntity);
		} else {
			onAccessTokenReady();
		}
	}
	
	public final void showNicknameDialog(final AccessTokenEntity entity) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(LayoutIds.edittext_dialog,
				null);

		// Back and outside touches cannot close it, so the user leaves only through cancel, which
		// finishes the activity, or through a successful registration.
		final AlertDialog dialog = new AlertDialog.Builder(
				new ContextThemeWrapper(activity, R.style.Theme_Transparent))
				.create();

		nicknameEdit = (EditText) content.findViewById(ViewIds2.edittext_dialog_edit);
		
		Button cancel = (Button) content.findViewById(ViewIds2.alert_button_1);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				AccountManager.getInstance().onStart();				
				activity.finish();
			}
		});

		Button confirm = (Button) content.findViewById(ViewIds2.alert_button_2);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A blank or whitespace-only nickname only shows a toast and keeps the dialog
				// open.
				String nickname = nicknameEdit.getText().toString().trim();
				if (TextUtils.isEmpty(nickname)) {
					ToastUtil.show("昵称不能为空");
				} else {
					submitRegistration(nickname, entity.access_token, dialog);
				}
			}
		});

		// Must run before setView and show, since window features cannot be requested after
		// content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setView(content, 0, 0, 0, 0);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	public final void submitRegistration(final String nickname, final String playertoken, final AlertDialog dialog) {
		
		RegisterRequest request = new RegisterRequest(activity);
		request.setParams(nickname, playertoken);
		request.send(new RegisterRequest.RegisterCallback() { 
			@Override
			public void onSuccess(Object from) {

				if(from != null) {
					String access_token = (String) from;
					ToastUtil.show("注册成功");
					AccountManager.getInstance().setSessionId(access_token);
					onAccessTokenReady();
				}

				// Dismissed after every success callback, even when no token came back and
				// onAccessTokenReady was skipped; on failure the dialog stays open for another
				// try.
				dialog.dismiss();
			}
			
			@Override
			public void onFailure(RequestError error, Object from) {
				super.handleError(activity, error);
			}
			
		}, BaseRequest.HttpRequestType.POST);
		
	}
	
	public abstract void onAccessTokenReady();
}

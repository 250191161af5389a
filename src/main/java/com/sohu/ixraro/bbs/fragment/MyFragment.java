/*
 * Shows the signed-in user's personal centre: a profile header, toggles for message reminders and
 * image mode, a cache-clear action, and shortcuts to other screens. When the access token is ready
 * or a new intent arrives, checkLoginAndLoad runs. If AccountManager.getVersionCode() is 0 it runs
 * SubForumRequest first and then loadUserInfo; otherwise it goes straight to loadUserInfo, which
 * fills the views bound in onCreateView and stores the returned uid back. onActivityResult sends
 * camera (code 1) or gallery (code 0) picks through a crop (code 2) and puts the resulting bitmap
 * in the avatar view. The loading dialog that these paths and ClearCacheTask open is closed in
 * their callbacks and again in onDestroy.
 */
package com.sohu.ixraro.bbs.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.fragment.AccessTokenFragment;
import com.sohu.changyou.bbs.fragment.FriendListFragment;
import com.sohu.changyou.bbs.fragment.MyFavoriteThreadFragment;
import com.sohu.changyou.bbs.fragment.SignFragment;
import com.sohu.changyou.bbs.data.entity.UserInfoEntity;

import java.io.File;

import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.CameraIntentHelper;
import unnamed.DeleteFavoriteForumRequest;
import unnamed.DrawableIds;
import unnamed.ImageLoader;
import unnamed.IntentBuilder;
import unnamed.LayoutIds;
import unnamed.Logger;
import unnamed.MediaFileUtils;
import unnamed.MessageSettings;
import unnamed.RequestError;
import unnamed.SetMessageRequest;
import unnamed.SubForumRequest;
import unnamed.ToastUtil;
import unnamed.UserInfoRequest;
import unnamed.ViewIds2;

public class MyFragment extends AccessTokenFragment {

    public ImageView avatarView;
    public TextView usernameView;
    public LinearLayout verifyImageLayout;
    public TextView ugroupView;
    /**
     * Last entity returned by loadUserInfo; it stays null until a load succeeds and is passed to
     * AccountManager.login when the account row is tapped.
     */
    public UserInfoEntity userInfo;
    public RelativeLayout accountLayout;
    public CheckBox messageCheckBox;
    public CheckBox imageCheckBox;
    public RelativeLayout clearCacheLayout;
    /**
     * Newest task started from the clear-cache row, kept so onDestroy can cancel it; each tap
     * replaces this reference.
     */
    public ClearCacheTask clearCacheTask;
    /**
     * Shown only when the loaded user has freeze == 1, and hidden for any other value.
     */
    public TextView suidingView;

    /**
     * Builds the crop intents and holds the output URI that is read back when the crop returns
     * with request code 2.
     */
    public CameraIntentHelper imageCropper = new CameraIntentHelper();

    /**
     * Holds the loading dialog open during a two-second background wait, then shows a success
     * toast and closes the dialog.
     */
    public class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            // cancel(true) from onDestroy interrupts this sleep, which lands in the catch and ends
            // the background work early.
            try {
                // 这里模拟清楚缓存数据
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            showLoading("缓存数据删除中...");
        }

        @Override
        public void onPostExecute(Void aVoid) {
            ToastUtil.showToast("缓存删除成功");
            dismissLoading();
        }
    }

    public final void checkLoginAndLoad() {
        showLoading("加载中...");
        // A stored value of 0 makes the forum setup request run before the user info; any other
        // value loads the user info directly.
        if (AccountManager.getInstance().getVersionCode() == 0) {
            SubForumRequest subForumRequest = new SubForumRequest(activity);
            subForumRequest.request(new SubForumRequest.SubForumCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The dialog is closed before loadUserInfo starts, and loadUserInfo opens no
                    // dialog of its own.
                    dismissLoading();
                    loadUserInfo();
                }

                @Override
                public void onFailure(RequestError error, Object caller) {
                    // Code -5 resets the stored value to 0, so the next entry repeats the setup
                    // request, and closes the host activity; other codes only show the server
                    // message.
                    if (error.getCode() == -5) {
                        // 论坛设置异常：重置状态并关闭页面
                        AccountManager.getInstance().setVersionCode(0);
                        ToastUtil.showToast("论坛设置进入异常，请稍候重新点击尝试。");
                        Activity activity = MyFragment.this.activity;
                        activity.finish();
                    } else {
                        // 其他错误显示一下错误信息
                        ToastUtil.showToast(error.getMessage());
                    }
                    dismissLoading();
                }
            }, BaseRequest.HttpRequestType.POST);
        } else {
            loadUserInfo();
        }
    }

    public final void loadUserInfo() {
        UserInfoRequest userInfoRequest = new UserInfoRequest(activity);
        // The value kept by AccountManager is sent as the uid; a successful reply replaces it with
        // the uid the server returns.
        userInfoRequest.setUid(AccountManager.getInstance().getVersionCode());
        userInfoRequest.request(new UserInfoRequest.UserInfoCallback() {
            @Override
            public void onSuccess(Object result) {
                Logger.debug("cyj_http", "content = " + result);
                dismissLoading();

                if (result != null) {
                    userInfo = (UserInfoEntity) result;
                    // A non-zero uid stored here makes later checkLoginAndLoad calls skip the
                    // setup request.
                    AccountManager.getInstance().setVersionCode(userInfo.uid);
                    // 显示用户头像
                    if (!TextUtils.isEmpty(userInfo.avatar)) {
                        ImageLoader.display(activity, userInfo.avatar, DrawableIds.bbs_ic_empty, avatarView);
                    }
                    // 显示用户名，等级
                    if ((!TextUtils.isEmpty(userInfo.username)) && (usernameView != null)) {
                        usernameView.setText(userInfo.username);
                    }
                    ugroupView.setText(userInfo.ugroup);
                    // 显示vip图标
                    verifyImageLayout.removeAllViews();
                    for (int i=0; i<userInfo.verifyimage.size(); ++i) {
                        ImageView vipImage = new ImageView(activity);
                        // 布局参数
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(48, 48);
                        vipImage.setLayoutParams(params);
                        // 显示vip图片
                        ImageLoader.display(activity, userInfo.verifyimage.get(i), DrawableIds.bbs_ic_empty, vipImage);
                        verifyImageLayout.addView(vipImage, new RelativeLayout.LayoutParams(56, 48));
                    }

                    // A non-empty freezeMsg replaces the label text; an empty or null one leaves
                    // the text from the layout.
                    if (userInfo.freeze == 1) { // 账号被冻结
                        suidingView.setVisibility(View.VISIBLE);
                        if (userInfo.freezeMsg != null && userInfo.freezeMsg.length() != 0) { // 显示 freezeMsg
                            suidingView.setText(userInfo.freezeMsg);
                        }
                    } else {
                        suidingView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast("账号登录失败，请退出重试");
                }
            }

            @Override
            public void onFailure(RequestError error, Object caller) {
                dismissLoading();
                ToastUtil.showToast(error.getMessage());
            }
        }, BaseRequest.HttpRequestType.POST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all image handling, but the superclass call below still
        // runs.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            if (requestCode == 1) { // 拍摄
                String imageFile = CameraIntentHelper.getCameraFilePath();
                File originalFile = new File(imageFile);

                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(AppContext.getInstance().getContext(), "com.ixraro.zzb.fileprovider", originalFile);
                } else {
                    uri = Uri.fromFile(originalFile);
                }
                Intent cropIntent = imageCropper.buildCropIntent(uri);

                try {
                    // The cropped image returns to this method with request code 2; while the crop
                    // runs, bitmap stays null and the avatar is not yet changed.
                    startActivityForResult(cropIntent, 2);
                } catch (ActivityNotFoundException anf) {
                    anf.printStackTrace();

                    // No crop activity available: decode the original image directly
                    bitmap = MediaFileUtils.decodeBitmap(activity, Uri.fromFile(originalFile));
                }
            } else if (requestCode == 0){ //  相册
                // The file path is resolved only for the no-crop fallback; the crop itself
                // receives the gallery's own URI.
                String imageFile = CameraIntentHelper.getImagePath(activity, data);
                final File originalFile = new File(imageFile);

                Intent cropIntent = imageCropper.buildCropIntent(data.getData());

                try {
                    startActivityForResult(cropIntent, 2);
                } catch (ActivityNotFoundException anf) {
                    anf.printStackTrace();

                    // No crop activity available: decode the original image directly
                    bitmap = MediaFileUtils.decodeBitmap(activity, Uri.fromFile(originalFile));
                }
            } else if (requestCode == 2) {
                // The crop writes to imageCropper's URI; the file is decoded first and then
                // deleted.
                bitmap = MediaFileUtils.decodeBitmap(activity, imageCropper.getCameraUri());

                MediaFileUtils.deleteUri(activity, imageCropper.getCameraUri());
            } else {
                if (!TextUtils.isEmpty(null)) {
                    bitmap = BitmapFactory.decodeFile(null);
                }
            }
            // A bitmap exists only after a crop result or a no-crop fallback, and it replaces
            // whatever ImageLoader put in the avatar view.
            if (bitmap != null) {
                this.avatarView.setImageBitmap(bitmap);
                String imagePath = activity.getExternalCacheDir().getAbsolutePath() +"/"+ "" + System.currentTimeMillis() + ".jpg";
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.inflateWithTitlebar(inflater, LayoutIds.fragment_my, container, false);

        avatarView = (ImageView) rootView.findViewById(ViewIds2.bbs_setting_icon);
        usernameView = (TextView) rootView.findViewById(ViewIds2.bbs_setting_username);
        verifyImageLayout = (LinearLayout)rootView.findViewById(ViewIds2.bbs_setting_verifyimage);
        ugroupView = (TextView) rootView.findViewById(ViewIds2.bbs_setting_ugroup);
        accountLayout = (RelativeLayout) rootView.findViewById(ViewIds2.bbs_setting_account);
        suidingView = (TextView) rootView.findViewById(ViewIds2.bbs_suiding);

        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.getInstance().login(activity, userInfo);
            }
        });

        messageCheckBox = (CheckBox) rootView.findViewById(ViewIds2.bbs_setting_message);
        if (MessageSettings.isMessageRemind(activity))
            messageCheckBox.setChecked(true);

        // The saved state is restored above before the listener is registered, so restoring it
        // sends no SetMessageRequest and shows no toast.
        messageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // The local setting is saved before the server call, and a failed call leaves both
                // the saved value and the checkbox as they are.
                MessageSettings.setMessageRemind(activity, isChecked);
                SetMessageRequest request = new SetMessageRequest(activity);
                request.setStatus(isChecked?1:0);
                request.request(new DeleteFavoriteForumRequest.InfoParser() {
                    @Override
                    public void onSuccess(Object result) {
                        if (isChecked) {
                            ToastUtil.showToast("已打开消息提醒");
                        } else {
                            ToastUtil.showToast("已关闭消息提醒");
                        }
                    }

                    @Override
                    public void onFailure(RequestError error, Object caller) {
                        ToastUtil.showToast(error.getMessage());
                    }
                }, BaseRequest.HttpRequestType.POST);
            }
        });

        imageCheckBox = (CheckBox) rootView.findViewById(ViewIds2.bbs_setting_image);
        // This listener is registered before the saved mode is restored, so restoring mode 1 goes
        // through it and writes 1 again.
        imageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MessageSettings.setImageMode(activity, isChecked?1:0);
            }
        });

        if (MessageSettings.getImageMode(activity) == 1)
            imageCheckBox.setChecked(true);

        clearCacheLayout = (RelativeLayout) rootView.findViewById(ViewIds2.bbs_setting_clear_cache);
        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 执行清楚缓存异步任务
                clearCacheTask = new ClearCacheTask();
                clearCacheTask.execute();
            }
        });

        // Each shortcut below builds an intent from a fragment class with IntentBuilder and starts
        // it as a new screen.
        ImageView popupQd = (ImageView) rootView.findViewById(ViewIds2.popup_menu_qd);
        popupQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentBuilder.build(SignFragment.class);
                startActivity(intent);
            }
        });

        ImageView popupMyPost =(ImageView) rootView.findViewById(ViewIds2.popup_menu_mypost);
        popupMyPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentBuilder.build(MyThreadFragment.class);
                startActivity(intent);
            }
        });

        ImageView popupCollect =(ImageView) rootView.findViewById(ViewIds2.popup_menu_collect);
        popupCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentBuilder.build(MyFavoriteThreadFragment.class);
                startActivity(intent);
            }
        });

        ImageView popupFriendList =(ImageView) rootView.findViewById(ViewIds2.popup_menu_friend);
        popupFriendList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentBuilder.build(FriendListFragment.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        // 关闭进度弹窗
        dismissLoading();
        // 删除异步任务
        if(clearCacheTask !=  null){
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so no toast
            // appears after the fragment is gone.
            clearCacheTask.cancel(true);
            clearCacheTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setupTitlebar() {
        titlebar.setTitle("个人中心");
    }

    @Override
    public void onAccessTokenReady() {
        // The profile loads only after the access token exists, because the requests rely on it.
        checkLoginAndLoad();
    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);

        // Every new intent reloads the profile, so a switched account or a changed freeze state
        // shows without recreating the fragment.
        checkLoginAndLoad();
    }
}

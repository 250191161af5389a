/*
 * Drives a compose screen that publishes either a new thread or a reply, chosen by the type in the
 * PostBundle read from the hosting activity's intent. Images are picked by camera or gallery, pass
 * through an optional crop step, and are recompressed to JPEG in the external cache. Their paths
 * are kept in imagePaths in the same order as the thumbnail tiles in picContainer. On submit the
 * form is checked and a shared progress dialog is shown; if there are images, UploadImagesTask
 * uploads them one by one and hands the joined attachment ids to publishPost, which sends the post
 * or reply request. uploadTask holds that request, so publishPost refuses a second send while it
 * runs.
 */
package com.sohu.changyou.bbs.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.bundle.PostBundle;
import com.sohu.changyou.bbs.data.entity.TypesListEntity;
import com.sohu.changyou.bbs.data.entity.UploadImageEntity;
import com.sohu.changyou.bbs.view.keybord.LinearLayoutView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.AppResources;
import unnamed.CameraIntentHelper;
import unnamed.DrawableIds;
import unnamed.HttpClientWrapper;
import unnamed.ImagePickerDialog;
import unnamed.JsonParser;
import unnamed.KeyboardStateListener;
import unnamed.LayoutIds;
import unnamed.MediaFileUtils;
import unnamed.OAuthSigner;
import unnamed.PermissionDialogs;
import unnamed.PermissionHandler;
import unnamed.PermissionRequest;
import unnamed.PermissionUtils;
import unnamed.PickerDialog;
import unnamed.PostRequest;
import unnamed.PostTypeAdapter;
import unnamed.PostTypePopupWindow;
import unnamed.ReplyRequest;
import unnamed.RequestError;
import unnamed.RequestHandle;
import unnamed.ToastUtil;
import unnamed.TypeToken2;
import unnamed.UploadListener;
import unnamed.ViewIds2;

/**
 * 发帖
 */
public class PostFragment extends TitlebarFragment implements KeyboardStateListener {

    /**
     * Reports keyboard changes to onKeyboardStateChanged, which shows or hides scrollView, the
     * image strip.
     */
    public LinearLayoutView keyboardRootView;

    public HorizontalScrollView scrollView;
    public LinearLayout forumLayout;

    public TextView forumText;
    public EditText titleEdit;
    public EditText msgEdit;
    public ImageView showPicView;
    public TextView picCountText;

    public PopupWindow popupWindow;

    public ListView popupListView;

    /**
     * Type chosen from the popup; it stays null until a row is tapped and is passed as is to the
     * post request.
     */
    public TypesListEntity currentType;

    /**
     * Read in onCreate from the intent extra "bundle_post"; it stays null when the intent has no
     * extras, and then setupTitlebar attaches no submit action.
     */
    public PostBundle bundle;

    // 存放选择的图片
    public List<String> imagePaths = new ArrayList<String>();

    /**
     * The same instance builds the crop intent and later supplies getCropUri() when the crop
     * result arrives, so both steps must use this field.
     */
    public CameraIntentHelper cameraHelper = new CameraIntentHelper();

    /**
     * Holds one thumbnail tile per entry of imagePaths, in the same order, followed by the
     * add-image tile, which stays last.
     */
    public LinearLayout picContainer;

    // 单个图片大小比例
    public int imageSize = 0;

    /**
     * Created lazily and shared by submitPost, UploadImagesTask and the request callbacks, which
     * dismiss it.
     */
    public ProgressDialog progressDialog;

    /**
     * Handle of the latest publish request; publishPost refuses to start another while this one is
     * neither finished nor cancelled.
     */
    public RequestHandle uploadTask;

    /**
     * Both must pass before the camera path continues; checkPermissions walks them in this order.
     */
    public static final String[] CAMERA_STORAGE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = activity.getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            bundle = (PostBundle) extras.getSerializable("bundle_post");
        }

        // Tile side is a third of the display width minus 20 px, so three tiles fit in a row; for
        // example, a 1080 px wide screen gives 1080 / 3 - 20 = 340.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // 缩放比例为屏幕3分之1（横排显示3个）-padding20,取整剩余空白处撑大
        imageSize = wm.getDefaultDisplay().getWidth() / 3 - 20;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateWithTitlebar(inflater, LayoutIds.fragment_post, container, false);

        keyboardRootView = (LinearLayoutView) view.findViewById(ViewIds2.fragment_post_root);
        // 监听键盘
        keyboardRootView.setKeyBordStateListener(this);

        scrollView = (HorizontalScrollView) view.findViewById(ViewIds2.post_scroll_view);

        forumLayout = (LinearLayout) view.findViewById(ViewIds2.post_forum_layout);
        forumText = (TextView) view.findViewById(ViewIds2.post_forum);
        titleEdit = (EditText) view.findViewById(ViewIds2.post_title);
        msgEdit = (EditText) view.findViewById(ViewIds2.post_msg);

        showPicView = (ImageView) view.findViewById(ViewIds2.post_show_pic);
        // Tapping the picture icon reveals the image strip and closes the soft keyboard if it is
        // active.
        showPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    // 隐藏输入法
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        picCountText = (TextView) view.findViewById(ViewIds2.post_add_pic);
        picContainer = (LinearLayout) view.findViewById(ViewIds2.post_container);

        // Add add image button
        RelativeLayout addImage = (RelativeLayout) LayoutInflater.from(activity).inflate(LayoutIds.fragment_post_img_item, null, false);
        ImageView imageView = (ImageView) addImage.findViewById(ViewIds2.fragment_post_img_item_img);
        // This first tile gets the add icon and keeps its delete button hidden; image tiles added
        // later are inserted before it.
        imageView.setImageResource(DrawableIds.bbs_addimg_icon);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImagePickerDialog picker = new ImagePickerDialog(activity);
                picker.setListener(new PickerDialog.PickerListener() {
                    @Override
                    public void onPick(int item) {
                        picker.dismiss();
                        // 拍摄：两个权限,存储：单个权限
                        if (item == 1) {
                            // When any permission needs a tip first, checkPermissions returns
                            // false and the camera-storage handler runs only after the tip's click
                            // finishes the walk.
                            if (checkPermissions(0, "bbs", CAMERA_STORAGE_PERMISSIONS)) {
                                PermissionHandler.onCameraStorageGranted(PostFragment.this);
                            }
                            // 从相册选择
                        } else if (item == 2) {
                            // 检查权限
                            if (PermissionUtils.checkPermission("bbs", Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                // When checkPermission returns true for storage, a tip is shown
                                // first and PermissionHandler.onStorageGranted runs only from its
                                // click; otherwise it runs at once.
                                PermissionUtils.showPermissionTip(getChildFragmentManager(), "bbs", Manifest.permission.WRITE_EXTERNAL_STORAGE, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PermissionHandler.onStorageGranted(PostFragment.this);
                                    }
                                });
                            } else {
                                PermissionHandler.onStorageGranted(PostFragment.this);
                            }
                        }
                    }
                });
                picker.show();
            }
        });
        // Square tile of side imageSize, appended so it is the only child at this point.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
        picContainer.addView(addImage, lp);

        return view;
    }

    /**
     * Walks permissions recursively from index. For the first one where
     * PermissionUtils.checkPermission returns true, it shows a tip and returns false at once;
     * clicking the tip resumes at the next index and calls
     * PermissionHandler.onCameraStorageGranted if the rest then pass. Permissions where
     * checkPermission returns false are skipped. For example, with both entries of
     * CAMERA_STORAGE_PERMISSIONS returning false the calls go index 0, 1, 2 and the result is
     * true. If entry 0 returns true, the result is false and nothing more runs until the tip is
     * clicked.
     */
    public final boolean checkPermissions(int index, String module, String... permissions) {

        // 检查权限是否都已经获取
        if (index < permissions.length) {
            int nextIndex = index + 1;
            String permission = permissions[index];

            if (PermissionUtils.checkPermission(module, permission)) {
                PermissionUtils.showPermissionTip(getChildFragmentManager(), module, permission, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkPermissions(nextIndex, module, permissions)) {
                            PermissionHandler.onCameraStorageGranted(PostFragment.this);
                        }
                    }
                });
                return false;
            } else {
                return checkPermissions(nextIndex, module, permissions);
            }
        }

        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tapping the forum row opens the popup listing bundle.types.
        forumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypePopup(v);
            }
        });
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are handed to PermissionHandler together with this fragment.
        PermissionHandler.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Request codes are 0 for a gallery pick, 1 for a camera capture and 2 for a crop. A capture
     * or a pick is sent on to cropping; only when no crop activity exists is the file decoded
     * directly. Any decoded bitmap is saved, appended to imagePaths and shown as a tile. Results
     * other than RESULT_OK only reach super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            File tempFile;
            Uri uri;

            String takePicturePath = null;
            String pickPath = null;

            if (requestCode == 1) {
                takePicturePath = CameraIntentHelper.getCapturePath();
                tempFile = new File(takePicturePath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(AppContext.getInstance().getContext(), "com.ixraro.zzb.fileprovider", tempFile);
                } else {
                    uri = Uri.fromFile(tempFile);
                }
                // The cropped image comes back as request code 2, so bitmap stays null here unless
                // no cropper exists.
                Intent cropIntent = cameraHelper.createCropIntent(uri);
                try {
                    startActivityForResult(cropIntent, 2);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // No crop activity: the captured file is decoded directly and cropping is
                    // skipped.
                    bitmap = MediaFileUtils.decodeBitmap(activity, Uri.fromFile(tempFile));
                }
            } else if (requestCode == 0) {
                // The file path is resolved only for the fallback decode; the cropper gets the
                // content URI from data itself.
                pickPath = CameraIntentHelper.getPathFromIntent(activity, data);
                tempFile = new File(pickPath);
                Intent cropIntent = cameraHelper.createCropIntent(data.getData());
                try {
                    startActivityForResult(cropIntent, 2);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    bitmap = MediaFileUtils.decodeBitmap(activity, Uri.fromFile(tempFile));
                }
            } else if (requestCode == 2) {
                // Crop result: the bitmap is decoded from the crop URI, and that temporary crop
                // file is then deleted.
                bitmap = MediaFileUtils.decodeBitmap(activity, cameraHelper.getCropUri());
                MediaFileUtils.deleteUri(activity, cameraHelper.getCropUri());
            } else if (!TextUtils.isEmpty(takePicturePath)) {
                bitmap = BitmapFactory.decodeFile(takePicturePath);
            } else {
                switch (requestCode) {
                    case 2000:
                        MediaFileUtils.deleteUri(activity, cameraHelper.getCropUri());
                }
            }
            // Reached with a bitmap from the crop result or from a no-cropper fallback.
            if (bitmap != null) {
                // The copy is written to the external cache under a millisecond-timestamp name as
                // JPEG at quality 50.
                String path = activity.getExternalCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                boolean saved = false;
                File file = new File(path);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                } catch (Exception e) {
                    saved = false;
                    e.printStackTrace();
                }
                // A failed save leaves imagePaths and the tiles unchanged.
                if (!saved) {
                    ToastUtil.show("图片保存失败");
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                // The path is appended before its tile is inserted, so each path's list index
                // equals its tile's child index.
                imagePaths.add(path);

                picCountText.setVisibility(View.VISIBLE);
                picCountText.setText("" + imagePaths.size());

                // image view

                int index = picContainer.getChildCount() - 1;
                // The new tile goes at childCount - 1, just before the add tile; for example, with
                // two images and the add tile, childCount is 3 and the new tile lands at index 2.
                RelativeLayout item = (RelativeLayout) LayoutInflater.from(activity).inflate(LayoutIds.fragment_post_img_item, null, false);

                ImageView image = (ImageView) item.findViewById(ViewIds2.fragment_post_img_item_img);

                ImageView imageDelete = (ImageView) item.findViewById(ViewIds2.fragment_post_img_item_img_del);
                imageDelete.setVisibility(View.VISIBLE);
                // The tag carries the file path so the delete handler can find its entry.
                imageDelete.setTag(path);
                imageDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the tapped path in imagePaths and removes the same index from
                        // both the list and picContainer, which relies on their matching order.
                        String deletePath = (String) v.getTag();
                        int deleteIndex = 0;
                        for (int i = 0; i < imagePaths.size(); i++) {
                            if (imagePaths.get(i).equals(deletePath)) {
                                deleteIndex = i;
                                break;
                            }
                        }

                        imagePaths.remove(deleteIndex);
                        picContainer.removeViewAt(deleteIndex);

                        picCountText.setText("" + imagePaths.size());

                        // With no images left the container is centered again; adding an image
                        // sets left gravity.
                        if (imagePaths.size() == 0) {
                            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(picContainer.getLayoutParams());
                            flp.gravity = Gravity.CENTER;
                            picContainer.setLayoutParams(flp);
                        }
                    }
                });

                image.setImageBitmap(bitmap);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
                picContainer.addView(item, index, lp);

                // Left gravity lines the tiles up from the left edge once at least one image
                // exists.
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(picContainer.getLayoutParams());
                flp.gravity = Gravity.LEFT;
                picContainer.setLayoutParams(flp);

            }
        }
        // super runs for every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only with a bundle: type 1 sets the title "发帖" and type 2 sets "回复", each sending two
     * analytics events, the second built from the forum id plus a suffix, e.g. fid 42 gives
     * "42_PT". Any type gets the "发表" action.
     */
    @Override
    public void setupTitlebar() {
        // 根据发帖类型设置titlebar
        if (bundle != null) {
            if (bundle.type == 1) {
                titlebar.setTitle("发帖");

                //友盟统计跳转发帖页
                MobclickAgent.onEvent(activity, "FT");
                MobclickAgent.onEvent(activity, bundle.fid + "_PT");

            } else if (bundle.type == 2) {
                titlebar.setTitle("回复");

                //友盟统计跳转回复页
                MobclickAgent.onEvent(activity, "HF");
                MobclickAgent.onEvent(activity, bundle.fid + "_RP");
            }

            titlebar.setTVR1("发表");
            // Clicks on the titlebar run submitPost.
            titlebar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitPost();
                }
            });
        }
    }

    /**
     * Checks, in order, that a type was picked when bundle.types is non-empty, then that title and
     * content are non-empty; each failure shows a toast and stops. The title is required for
     * replies too. bundle must be non-null here.
     */
    public final void submitPost() {
        String title = titleEdit.getText().toString();
        String content = msgEdit.getText().toString();

        if (bundle.types != null && bundle.types.size() > 0 && TextUtils.isEmpty(forumText.getText())) {
            ToastUtil.show("请选择分类");
            return;
        }

        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("主题不能为空");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("内容不能为空");
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("提示");
            progressDialog.setMessage("数据处理中...");
        }
        progressDialog.show();
        // With images, the upload runs first with the forum id as its only parameter, and
        // publishPost is then called from onPostExecute.
        if (imagePaths.size() > 0) {
            new UploadImagesTask().execute(bundle.fid);
        } else {
            publishPost(null);
        }
    }

    /**
     * images is the "|"-joined attachment id string, or null when there are none. Type 1 sends a
     * PostRequest with the chosen type and title; type 2 sends a ReplyRequest with tid, fid and
     * pid and no title. Both callbacks dismiss the dialog. Success sets activity result 10009 and
     * finishes the activity, and failure toasts the error message and keeps the form. The keyboard
     * is closed after sending.
     */
    public final void publishPost(String images) {

        // Returns while the previous request is still in flight, leaving the dialog as it is.
        if (uploadTask != null && !uploadTask.isFinished() && !uploadTask.isCancelled()) {
            return;
        }

        String title = titleEdit.getText().toString();
        String content = msgEdit.getText().toString();

        if (bundle != null) {
            // 发帖
            if (bundle.type == 1) {
                PostRequest request = new PostRequest(activity);
                request.publish(bundle.fid, currentType, title, content, images);

                uploadTask = request.request(new PostRequest.PostRequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        progressDialog.dismiss();
                        ToastUtil.show("发帖成功！");
                        activity.setResult(10009);
                        activity.finish();
                    }

                    @Override
                    public void onFailure(RequestError error, Object result) {
                        progressDialog.dismiss();
                        ToastUtil.show(error.getMessage());
                    }
                }, BaseRequest.HttpRequestType.POST);

                //回复
            } else if (bundle.type == 2) {
                ReplyRequest request = new ReplyRequest(activity);
                request.addReply(bundle.tid, bundle.fid, bundle.pid, content, images);
                uploadTask = request.request(new PostRequest.PostRequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        progressDialog.dismiss();
                        ToastUtil.show("回复成功！");
                        activity.setResult(10009);
                        activity.finish();
                    }

                    @Override
                    public void onFailure(RequestError error, Object result) {
                        progressDialog.dismiss();
                        ToastUtil.show(error.getMessage());
                    }
                }, BaseRequest.HttpRequestType.POST);
            }

            //对于输入法的关闭处理
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // 隐藏输入法
                imm.hideSoftInputFromWindow(msgEdit.getWindowToken(), 0);
            }
        }
    }

    /**
     * 按照请求权限的应用名称请打开设置中心
     */
    public void showStorageSettingsPrompt() {
        // Shows the settings prompt with the storage message; showStorageSettingsPromptAgain below
        // is identical.
        PermissionDialogs.showPermissionSettings(getActivity(),
                getResources().getString(AppResources.bbs_permission_storage_to_setting), false);
    }

    /**
     * 按照请求权限的应用名称请打开设置中心
     */
    public void showStorageSettingsPromptAgain() {
        PermissionDialogs.showPermissionSettings(getActivity(),
                getResources().getString(AppResources.bbs_permission_storage_to_setting), false);
    }

    public void showCameraStorageRationale(PermissionRequest request) {
        // Passes the pending permission request to the rationale dialog with the
        // camera-and-storage message.
        PermissionDialogs.showPermissionRationale(getActivity(),
                request,
                getResources().getString(AppResources.bbs_permission_camera_storage));
    }

    public void showCameraStorageRefused() {
        // Settings prompt for a camera-and-storage refusal; the Again variant below shows the same
        // text.
        PermissionDialogs.showPermissionSettings(getActivity(),
                getResources().getString(AppResources.bbs_permission_camera_storage_refuse), false);
    }

    public void showCameraStorageRefusedAgain() {
        PermissionDialogs.showPermissionSettings(getActivity(),
                getResources().getString(AppResources.bbs_permission_camera_storage_refuse), false);
    }

    public void showStorageRationale(PermissionRequest request) {
        // Rationale dialog for storage alone, bound to the pending request.
        PermissionDialogs.showPermissionRationale(getActivity(),
                request,
                getResources().getString(AppResources.bbs_permission_storage));
    }

    public void openCamera(){
        Intent intent = CameraIntentHelper.createCaptureIntent(getContext());
        // Request code 1 is handled by the capture branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    public void openGallery(){
        Intent intent;
        intent = CameraIntentHelper.createGalleryIntent();
        // Request code 0 is handled by the gallery branch of onActivityResult.
        startActivityForResult(intent, 0);
    }

    /**
     * Uploads every path in imagePaths in sequence off the UI thread; params[0] is the forum id.
     */
    public class UploadImagesTask extends AsyncTask<Object, Void, String> {

        @Override
        public void onPreExecute() {
            // The dialog is normally already showing from submitPost; this recreates it only if it
            // is missing.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle("提示");
                progressDialog.setMessage("数据处理中...");
            }
            progressDialog.show();
        }

        @Override
        public String doInBackground(Object... params) {
            // Builds the attachment ids joined by "|", e.g. aids 11 and 12 give "11|12". A failed
            // HTTP call returns null; uploads whose JSON parse or "data" object fails add no id.
            StringBuffer attachmentIds = new StringBuffer();
            int size = imagePaths.size();
            for (int i = 0; i < size; i++) {
                String atta;
                String path = imagePaths.get(i);
                AppLog.debug("bbs_fragment","输出获取图片的路径 = " + path);
                File file = new File(path);

                // Each image gets its own parameter map, sorted by key: module, fid, the file and
                // the common params, then signed with the account credentials.
                TreeMap<String, Object> params2 = new TreeMap<>();
                params2.put("module", "uploadimage");
                params2.put("fid", params[0]);
                params2.put("imagefile", file);
                AppLog.debug("bbs_fragment","输出文件类型 " + file);
                params2.putAll(BaseRequest.getCommonParams());

                OAuthSigner.signParams("POST", AccountManager.getInstance().getAppId(),
                        params2, AccountManager.getInstance().getAppKey(),
                        AccountManager.getInstance().getAppSecret(),
                        AccountManager.getInstance().getToken(),
                        AccountManager.getInstance().getSignature());

                HttpClientWrapper wrapper = new HttpClientWrapper(activity);
                String result = null;

                try {
                    // An HttpException ends the whole task with null, discarding ids already
                    // collected.
                    result = wrapper.execute(AccountManager.getInstance().getAppId(), params2, new UploadListener() {
                        @Override
                        public void onProgress(long transferred, long total) {
                        }
                    });
                } catch (HttpException e) {
                    e.printStackTrace();
                    return null;
                }
                if (result != null) {

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject != null) {

                            Type type = new TypeToken2<UploadImageEntity>() {
                            }.getType();
                            JsonParser parser = new JsonParser();
                            UploadImageEntity entity = parser.fromJson(dataObject.toString(), type);
                            // The id taken from the parsed data object is its aid field.
                            atta = String.valueOf(entity.aid);
                            // A separator goes before every id after the first one added.
                            if (attachmentIds.length() > 0) {
                                attachmentIds.append("|");
                            }
                            attachmentIds.append(atta);
                        }
                    }
                }
            }
            return attachmentIds.toString();
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the UI thread; result is the id string from doInBackground, possibly empty,
            // or null when an upload failed.
            if (result == null) {
                progressDialog.dismiss();
                ToastUtil.show("图片上传失败");
                return;
            }
            publishPost(result);
            // The dialog is dismissed here only when publishPost left no request running;
            // otherwise that request's callback dismisses it.
            if (uploadTask == null || uploadTask.isFinished() || uploadTask.isCancelled()) {
                progressDialog.dismiss();
            }
        }

    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // State 1 hides the image strip and 0 shows it; other values change nothing.
        switch (state) {
            case 1:
                scrollView.setVisibility(View.GONE);
                break;
            case 0:
                scrollView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The popup and its list are built once, on the first call, from bundle.types and then reused,
     * while the item listener is set again on each call. A tap stores the type in currentType and
     * shows its name in forumText, which satisfies submitPost's type check.
     */
    public final void showTypePopup(View v) {
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(LayoutIds.listview_popup, null);

            popupListView = (ListView) view.findViewById(ViewIds2.popup_listview);
            PostTypeAdapter adapter = new PostTypeAdapter(activity, bundle.types);
            popupListView.setAdapter(adapter);

            popupWindow = new PostTypePopupWindow(activity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.showAsDropDown(v);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                currentType = bundle.types.get(position);
                AppLog.debug("bbs_fragment","输出类型选择的  currentTypes.id = " + currentType.id + "++++++++++++++++");
                forumText.setText(currentType.name);
            }
        });
    }

}

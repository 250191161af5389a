/*
 * Exposes native actions to pages in a WebView. Methods marked with JavascriptInterface return
 * user and device data as JSON text, open image pickers and the camera, show role and account
 * pickers, and adjust the hosting activity's title bar and comment area. WebView calls these
 * methods off the UI thread, so anything that touches views is posted through the handler given to
 * the constructor. Picker and camera results come back to the activity under request codes 1, 2, 6
 * and 13. Chosen roles and accounts go back to the page through entryActivity, or for accounts
 * through an inner-browser activity.
 */
package com.ixraro.zzb.wxapi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.entity.SignCodeResp;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
import com.ixraro.zzb.DialogActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.AccountBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import unnamed.Logger;
import unnamed.MediaFileUtils;
import unnamed.RoleListAdapter2;
import unnamed.ImageSourcePopup;
import unnamed.AppUtils;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtil;
import unnamed.AppInfo;
import unnamed.GameSettings;
import unnamed.AccountListAdapter;
import unnamed.EventDispatcher;
import unnamed.RxLifecycleBinder;
import unnamed.DeviceInfoReporter;
import unnamed.MyRoleDao;
import unnamed.CyjApi;
import unnamed.Observable;
import unnamed.ConfirmPopupDialog;

public class ActivityJsCallJava {
    public BaseActivity activity;
    /**
     * Carries all UI work started from the page, so it must run on a thread that may touch the
     * activity's views.
     */
    public Handler handler = null;
    /**
     * Holds the file path that getCamera asked the camera to write.
     */
    public String imgPath;
    public ImageSourcePopup popWindow = null;
    public View rootView;
    /**
     * Null when the second constructor is used; the callbacks that check it for null then skip it.
     */
    public CyjWebActivity entryActivity;
    public String rid = "";

    public ActivityJsCallJava(CyjWebActivity ac, BaseActivity activity, Handler h,
                              View root) {
        entryActivity = ac;
        this.activity = activity;
        handler = h;
        this.rootView = root;
    }

    /**
     * Of the extra arguments only couponIconUrl is kept, stored in rid; entryActivity stays null.
     */
    public ActivityJsCallJava(BaseActivity activity, int itemid, boolean titleAuth,
                              String couponName, long expireDate, Handler h, View root,
                              int viewType, String couponID, int consume, String couponIconUrl) {
        this.activity = activity;
        handler = h;
        this.rootView = root;
        this.rid = couponIconUrl;
    }

    /**
     * Below the SDK level given by AppInfo it starts a crop-capable GET_CONTENT intent with
     * request code 1. From that level up it starts an openable image document picker with request
     * code 2. If no app can handle the intent, nothing happens.
     */
    private void doPickPhotoFromGallery() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT < AppInfo.getDocumentPickerMinSdk()) {
                intent = getPhotoPickIntent(null);
                activity.startActivityForResult(intent, 1);
            } else {
                intent = new Intent(MediaFileUtils.getContentAction());
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                activity.startActivityForResult(intent, 2);
            }
        } catch (ActivityNotFoundException e) {
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, followed by the date and the time to the second, so two
        // photos taken within the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private void doTakePhoto() {
        try {
            File photoFile = new File(mkdirs(), getPhotoFileName());
            // The target file is stored on the activity when it is a CyjWebActivity, so the result
            // for request code 6 can be tied to the file the camera wrote.
            if (activity instanceof CyjWebActivity) {
                ((CyjWebActivity) activity).tempImageFile = photoFile;
            }
            Intent intent = getTakePickIntent(activity, photoFile);
            activity.startActivityForResult(intent, 6);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("创建照片失败");
        }
    }

    @JavascriptInterface
    public static Intent getTakePickIntent(BaseActivity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        Uri u;
        // From API 24, passing a file URI to another app throws FileUriExposedException, so a
        // FileProvider content URI is used instead; the authority must match the provider declared
        // for the app.
        if (Build.VERSION.SDK_INT >= 24) {
            u = FileProvider.getUriForFile(activity, "com.ixraro.zzb.fileprovider", file);
        } else {
            u = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
        return intent;
    }

    /**
     * Uses the external cache directory when external storage is mounted, and otherwise a fixed
     * path under the data directory. mkdir creates only the last level and its result is not
     * checked, so the returned directory may not exist.
     */
    private File mkdirs() {
        String path = Environment.getDataDirectory() + "/data/cyou/photo/";
        String sdcardStr = Environment.getExternalStorageState();
        if (sdcardStr.equals(Environment.MEDIA_MOUNTED)) {
            path = activity.getExternalCacheDir().getAbsolutePath();
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    @JavascriptInterface
    public String getCyjBasicInfo() {
        String phoneNum = this.activity.app.getCyjUser().getPhone();
        String nick = activity.app.getUserInfo().getNickName();
        // Both values go between quotes as they are, and a null name or phone appears as the text
        // null.
        StringBuilder sb = new StringBuilder();
        sb.append("{\"name\":\"");
        sb.append(nick);
        sb.append("\",\"phone\":\"");
        sb.append(phoneNum);
        sb.append("\"}");
        return sb.toString();
    }

    @JavascriptInterface
    public void getImgUrls(String[] urls, int position) {
        Intent intent = new Intent(activity, CYChat_ImgBrowser.class);
        intent.putExtra("imgUrl", urls[position]);
        intent.putExtra("imgUrlArr", urls);
        intent.putExtra("from", "info");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void getLocation() {
    }

    @JavascriptInterface
    public void queryMyRole() {
        CYSecurity_Application app = (CYSecurity_Application) activity.getApplication();
        // Roles are read from the database on the calling bridge thread, and the DAO is closed
        // before any UI is built.
        MyRoleDao roleDao = new MyRoleDao(this.activity);
        final List<XmppRoleBean> roles;
        roles = roleDao.getVisibleRolesByGame(app.getCyjUser().getCyjId(), GameSettings.getGameId());
        roleDao.close();
        if (roles != null && roles.size() != 0) {
            final RoleListAdapter2 roleAdapter = new RoleListAdapter2(activity, roles, false);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    // show() comes before setContentView, so the dialog has built its own layout
                    // first and does not then replace the custom one.
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(true);
                    Window window = alertDialog.getWindow();
                    window.setContentView(R.layout.layout_jsrole);
                    TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
                    tv_title.setText("角色列表");
                    ListView roleListView = (ListView) window.findViewById(R.id.lv_jsRole);
                    roleListView.setSelector(R.drawable.hide_listview_yellow);
                    roleListView.setAdapter(roleAdapter);
                    roleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            final XmppRoleBean item = (XmppRoleBean) roleAdapter.getItem(position);
                            // Sending to the page is posted again and wrapped in a try, so an
                            // exception there is printed instead of escaping the click handler.
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        entryActivity.sendRoleToWeb(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            alertDialog.dismiss();
                        }
                    });
                }
            });
        } else {
            // With no roles, the empty message is shown through DialogActivity, marked by the
            // JSCall extra, instead of through an in-page dialog.
            Intent intent = new Intent(activity, DialogActivity.class);
            intent.putExtra("JSCall", true);
            intent.putExtra("JSCallTitle", "角色列表");
            intent.putExtra("JSCallText", "无角色");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void queryaccountList() {
        // 查询账号列表
        final ArrayList<AccountBean> list = ZZBUtil.loadAllAccounts((Context) activity);
        final AccountListAdapter accountAdapter = new AccountListAdapter(activity,
                list, -1, false);
        // The builder and its title view are prepared on the bridge thread; only create and show
        // are posted to the handler.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.layout_listtext, null);
        TextView tv_itemText = (TextView) view.findViewById(R.id.tv_itemText);
        tv_itemText.setText("请选择账号");
        int size = activity.getResources().getDimensionPixelSize(R.dimen.sp_6);
        tv_itemText.setTextSize(size);
        tv_itemText.setTextColor(activity.getResources().getColor(R.color.new_color_orange));
        builder.setCustomTitle(view);
        builder.setAdapter(accountAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final AccountBean item = (AccountBean) accountAdapter.getItem(which);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The account goes to entryActivity when there is one, otherwise to an
                        // inner-browser activity; with neither, the choice is dropped.
                        if (entryActivity != null) {
                            entryActivity.sendAccountToWeb(item.getAccount(), item.getCnMaster());
                        } else if (activity instanceof CYSecurity_InnerBrowser) {
                            ((CYSecurity_InnerBrowser) activity).sendAccount(item.getAccount(), item.getCnMaster());
                        }
                    }
                });
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                alertDialog.setCanceledOnTouchOutside(true);
            }
        });
    }

    @JavascriptInterface
    public void queryPhoto() {
        final String cid = "";
        // Both callbacks dismiss the popup and report a click event before starting the gallery or
        // camera flow; the camera also needs mounted external storage.
        popWindow = new ImageSourcePopup(activity, cid, new ImageSourcePopup.ImageSourceListener() {

            @Override
            public void onPictureSelected(String inputStr) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                DeviceInfoReporter.sendMappedEvent(activity, "clickPhotoWebGetImg");
                doPickPhotoFromGallery();
            }

            @Override
            public void onCameraSelected(String inputStr) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                DeviceInfoReporter.sendMappedEvent(activity, "clickCameraWebGetImg");
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    doTakePhoto();
                } else {
                    ToastUtil.show("没有SD卡");
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Anchored at the bottom of rootView and stretched across its width.
                popWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
            }
        });
    }

    @JavascriptInterface
    public Intent getPhotoPickIntent(Uri uri) {
        Intent intent = null;
        if (uri == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
        } else {
            intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        return intent;
    }

    @JavascriptInterface
    public void getCamera() {
        // Photos go into a cybbs folder under the external cache, named by the current time in
        // milliseconds; imgPath keeps the full path for the result of request code 13.
        File tempFile = new File(activity.getExternalCacheDir().getPath() + "/cybbs");
        if (!tempFile.exists() && !tempFile.isDirectory()) {
            tempFile.mkdir();
        }
        imgPath = tempFile.getPath() + "/" + new Date().getTime() + ".jpg";

        tempFile = new File(imgPath);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri u;
        if (Build.VERSION.SDK_INT >= 24) {
            u = FileProvider.getUriForFile(activity, "com.ixraro.zzb.fileprovider", tempFile);
        } else {
            u = Uri.fromFile(tempFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
        activity.startActivityForResult(intent, 13);
    }

    @JavascriptInterface
    public void finishByWeb(int flag) {
        if (0 == flag) {
            if (activity instanceof CYSecurity_InnerBrowser) {
                ((CYSecurity_InnerBrowser) activity).onWebFinish();
            } else {
                if (entryActivity != null) {
                    entryActivity.onWebFinish();
                }
            }
        } else if (1 == flag) {
            if (activity instanceof CYSecurity_InnerBrowser) {
                activity.finish();
            } else if (entryActivity != null) {
                entryActivity.finish();
            }
        }
    }

    @JavascriptInterface
    public void actionOpenNewBrowser(String url) {
        if (AppUtils.isBlank(url)) {
            ToastUtil.show("网页错误");
        }
    }

    @JavascriptInterface
    public void clickperson(final String content) {
        activity.clickPerson(content);
    }

    @JavascriptInterface
    public void enterCxg() {
    }

    @JavascriptInterface
    public String queryCYJID() {
        // The id is inserted without quotes, unlike the string fields in query.
        return "{\"jid\":" + this.activity.app.getCyjUser().getCyjId() + "}";
    }

    @JavascriptInterface
    public String query() {
        return "{\"nick\":\"" + activity.app.getUserInfo().getNickName()
                + "\",\"head\":\""
                + activity.app.getUserInfo().getUserHead() + "\""
                + ",\"sex\":\"" + activity.app.getUserInfo().getSex() + "\"}";
    }

    @JavascriptInterface
    public String querySystemVersion() {
        String deviceModel = Build.MODEL;
        String systemVersion = Build.VERSION.RELEASE;
        // A release of 13 and a model of ABC give Android-13-ABC.
        return "Android-" + systemVersion + "-" + deviceModel;
    }

    @JavascriptInterface
    public void isComment(final int flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Flag 1 hides the comment bar and any other value shows it; nothing happens
                // without entryActivity.
                if (entryActivity == null) {
                    return;
                }
                if (flag == 1) {
                    entryActivity.commentLayout.setVisibility(View.GONE);
                } else {
                    entryActivity.commentLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @JavascriptInterface
    public int queryClientVersion() {
        return AppInfo.getVersionCode();
    }

    @JavascriptInterface
    public void setTitleColor(final String color) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Blank values are ignored, so the current title bar color or title stays.
                if (!AppUtils.isBlank(color)) {
                    activity.setTitleBarColor(color);
                }
            }
        });
    }

    @JavascriptInterface
    public void setTitleText(final String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!AppUtils.isBlank(content)) {
                    activity.setTitle2(content);
                }
            }
        });
    }

    @JavascriptInterface
    public void setTitleIsshare(final int flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only flag 1 changes anything; other values never hide the share button.
                if (flag == 1) {
                    activity.setShareVisible(true);
                }
            }
        });
    }

    @JavascriptInterface
    public String actionGetCode() {
        final StringBuilder sb = new StringBuilder();
        final CountDownLatch answered = new CountDownLatch(1);
        Observable.from(CyjApi.getSignCode("").doFinally(answered::countDown)).bindLifecycle(RxLifecycleBinder.bindUntilDestroy(activity))
                .subscribe((ThrowingConsumer<SignCodeResp>) resp -> {
                    // A success appends its code, so the page gets {"code":"X"} for code X. A
                    // failure with code 99 also shows a toast, and every failure leaves the code
                    // empty.
                    if (resp.isSuccess()) {
                        sb.append(resp.getCode());
                    } else {
                        if (TextUtils.equals(resp.getCode(), "99")) {
                            toast("获取授权码失败，请稍候重试");
                        }
                    }
                });
        try {
            answered.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return "{\"code\":\"" + sb.toString() + "\"}";
    }

    @JavascriptInterface
    private void toast(String message) {
        // Posted because callers such as the subscriber in actionGetCode may not run on the UI
        // thread.
        handler.post(new Runnable() {

            @Override
            public void run() {
                ToastUtil.show(message);
            }
        });
    }

    @JavascriptInterface
    public void setWebCloseAlert(final boolean flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Without entryActivity the request is ignored.
                if (entryActivity != null) {
                    entryActivity.setCloseAlert(flag);
                }
            }
        });
    }

    /**
     * Returns null if building or showing the popup throws, and otherwise the shown dialog;
     * listener is passed to ConfirmPopupDialog.
     */
    public ConfirmPopupDialog showAlertDialog(String text, String title, boolean isCancel,
                                              boolean isTouchDismiss, View.OnClickListener listener) {
        ConfirmPopupDialog dialog = null;
        try {
            dialog = new ConfirmPopupDialog(activity, listener, text,
                    title, true);
            dialog.setCancelVisible(isCancel);
            dialog.setTouchDismissable(isTouchDismiss);
            dialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            return null;
        }
        return dialog;
    }

    /**
     * 打开私信
     */
    @JavascriptInterface
    public void showPrivateLetter(long jid, String nick, String icon, String caifuLevel, String identity) {
        Logger.log("ActivityJsCallJava", "showPrivateLetter: 打开私信" + jid + nick + icon + "caifuLevel" + caifuLevel + "Identity=" + identity);
        // The arguments are dispatched in this order under the event name showPrivateLetter, and
        // any listener for that name must read them in the same order.
        EventDispatcher.getInstance().dispatch("showPrivateLetter", jid, nick, icon, caifuLevel, identity);
    }
}

/*
 * Builds and tracks the dialogs for one activity: a two-button choice dialog and a loading dialog,
 * each kept in a field so later dismiss calls can close it. It also runs the sign-out clearing. An
 * instance holds the activity it was created with; methods that read that activity's resources
 * need it non-null, and release() drops it. Static helpers cover text sizes, game icons, server
 * time, device version strings, SQLite schema checks and touch hit tests. The last block forwards
 * other method names to the calls above and adds pause and enable flags.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.appplate.AppHomePageFragment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.NumberFormat;

public class DialogHelper {

    /**
     * Null when built without an activity or after release(); showConfirmDialog reads its
     * resources without checking.
     */
    public Activity activity;

    /**
     * The dialog last created by showConfirmDialog. Its button listeners read this field at click
     * time rather than capturing their own dialog.
     */
    public AlertDialog alertDialog;
    public static Boolean defaultTrue = true;
    public static Boolean defaultFalse = false;
    /**
     * Set by createLoadingDialog and cleared by dismissLoading; a second createLoadingDialog
     * replaces it without dismissing the first.
     */
    public Dialog loadingDialog;
    public ProgressBar progressBar;

    /**
     * Created only when a non-null activity is passed, so getHelper() returns null otherwise and
     * the relogin step in showConfirmDialog would throw.
     */
    public ActivityHelper helper;
    public NumberFormat numberFormat;

    public static float getTitleTextSize() {
        return 15f;
    }

    public static float getContentTextSize() {
        return 15f;
    }

    public static float getLargeTextSize() {
        return 18f;
    }

    public float getSmallTextSize() {
        return 14f;
    }



    /**
     * Picks a size from the screen width in pixels: above 480 gives 24 (for example, 720 → 24),
     * 320 or less gives 19, and 321 to 480 gives 21.
     */
    public static float getTextSizeByWidth() {
        int Width = GlobalState.displayMetrics.widthPixels;
        if (Width > 480)
            return 24f;
        else if (Width <= 320)
            return 19f;
        return 21f;
    }

    public DialogHelper(Activity activity){
        if (activity != null) {
            this.activity = activity;
            helper = new ActivityHelper(activity);
        }

        // With at least two integer digits, 7 formats as "07" and 12 as "12", using the default
        // locale's number style.
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumIntegerDigits(2);
    }

    /**
     * Leaves activity, helper and numberFormat null; only the static helpers and the fields set
     * later are usable.
     */
    public DialogHelper() {
    }

    /**
     * Reads a system property through reflection on a platform class that apps cannot call
     * directly. Returns "" if any reflective step throws.
     */
    public static String getBasebandVersion() {
        String version = "";
        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Object invoker = null;
            Method m = cl.getMethod("get", new Class[]{String.class, String.class});
            // The receiver is null because SystemProperties.get is static. "no message" is the
            // value returned when the property is unset.
            Object result = m.invoke(invoker, new Object[]{"gsm.version.baseband", "no message"});
            version = (String) result;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * Returns 0 for any id without a case (for example 5 or 11). Since 0 is never a valid resource
     * id, callers must check for it before use.
     */
    public static int getGameIconRes(int gameId) {
        int res = 0;
        switch (gameId) {
            case 1:
                res = R.drawable.game_tianlong;
                break;
            case 2:
                res = R.drawable.game_ldj;
                break;
            case 3:
                res = R.drawable.game_shuihu;
                break;
            case 4:
                res = R.drawable.game_doupo;
                break;
            case 6:
                res = R.drawable.game_huanxiang;
                break;
            case 7:
                res = R.drawable.game_eos;
                break;
            case 8:
                res = R.drawable.game_shoulong;
                break;
            case 9:
                res = R.drawable.game_xingji;
                break;
            case 10:
                res = R.drawable.game_haizhan;
                break;
        }
        return res;
    }

    /**
     * Adds the stored server offset to the local clock, then subtracts 8 × 60 × 60 × 1000 =
     * 28,800,000 ms. With an offset of 0, the result is exactly eight hours behind
     * System.currentTimeMillis().
     */
    public static long getServerTime() {
        return System.currentTimeMillis() + ConfigStore.getServerTimeOffset()
                - (8 * 60 * 60 * 1000);
    }

    /**
     * Runs a shell command and joins its output lines with no separator, so a multi-line result
     * becomes one string.
     */
    public static String getKernelVersion(){
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStream outs = process.getInputStream();
        InputStreamReader isrout = new InputStreamReader(outs);
        BufferedReader brout = new BufferedReader(isrout, 8 * 1024);

        String result="";
        String line;
        try {
            while ((line = brout.readLine()) != null) {
                result += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                brout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Destroying the process in finally releases it even when reading fails part way.
            process.destroy();
        }
        return result;
    }

    /**
     * Clears both fields after closing, so the show and dismiss listeners of the old dialog find
     * no progress bar and the next createLoadingDialog starts from nothing.
     */
    public void dismissLoading() {

        if (this.loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if(this.progressBar != null){
            progressBar.removeCallbacks(null);
            progressBar = null;
        }
    }

    /**
     * Keeps the field set after dismissing, so the same dialog may be dismissed again by later
     * calls.
     */
    public void dismissAlert(){
        if (alertDialog != null){
            alertDialog.dismiss();
        }
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public ActivityHelper getHelper() {
        return helper;
    }

    /**
     * Any exception from building the dialog is printed and swallowed. Examples are a null
     * activity, or a null Boolean being unboxed inside showConfirmDialog.
     */
    public void showMessage(String msg, Boolean showCancel, Boolean reloginFlag, RequestTask dlg) {
        try {
            showConfirmDialog(activity, msg, showCancel, reloginFlag, dlg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    public void logoutAndClear() {
        // Kept in its own try so a failure in cache clearing or logout does not stop the stored
        // settings below from being reset.
        try {
            CacheCleaner.clearAll(AppContext.getInstance().getContext());
            LoginManager.getInstance().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConfigStore.clearPushId();
        ConfigStore.clearPassword();
        ConfigStore.clearServerIp();
        ConfigStore.clearServerPort();
        ConfigStore.setLoginValid(false);// 设置当前客户端登录为无效

        ConfigStore.setPhoneInfoTime(0);

        // 清楚bbs token
        String keys = ConfigStore.getBbsTokenKey();
        // The stored value is a comma-separated list of config keys. Each listed key is blanked,
        // and then the list itself is emptied so the same keys are not cleared again.
        String[] keyArray = keys.split(",");
        for (int i = 0; i < keyArray.length; i++) {
            ConfigStore.setConfigValue(keyArray[i], "");
        }
        ConfigStore.setBbsTokenKey("");

        ConfigStore.setJdCnMaster("");
        ConfigStore.setBindId("");
        ConfigStore.setHjCnMaster("");
        ConfigStore.setHjCn("");
        // When the assistant is enabled, the role state is changed on a background scheduler
        // before the logout and service stop run on the main thread. Otherwise the chat service is
        // stopped at once.
        if (ClassicGameAssistant.isEnabled()){
            // onErrorReturn turns a failure in clearSession into the value 1, so the stream still
            // completes and the completion block (logout and service stop) runs either way.
            // subscribe() returns at once, so the lines after this block run without waiting for
            // it.
            Observable.just(1).subscribeOn(RxSchedulers.background())
                    .map(DialogHelper::clearSession)
                    .observeOn(MainScheduler.mainThread()).onErrorReturn(throwable -> 1).subscribe(
                    integer -> {

                    }, throwable -> {

                    },
                    () -> {
                        Logger.log("com.ixraro.asmack", "退出登录清理数据 --- 怀旧游戏助手退出登录");
                        ClassicGameAssistant.logout(GameSettings.getLoginRole());
                        XmppChatService.stopXmppService(AppContext.getInstance().getContext());
                    }
            );
        }else {
            XmppChatService.stopXmppService(AppContext.getInstance().getContext());
        }
        GameSettings.clearGame();
        CookieCache.clear();
        GlobalState.roomNames.clear();
    }

    /**
     * Drops the activity reference. Later calls that read the activity, such as showConfirmDialog,
     * then fail, while showRestartDialog returns early.
     */
    public void release() {
        if (this.activity != null) {
            this.activity = null;
        }
    }

    /**
     * Used as a map step that passes its input through unchanged; an exception thrown here is
     * handled by onErrorReturn in the chain that calls it.
     */
    public static Integer clearSession(Integer integer) throws Exception {
        XmppClient.getInstance().changeRoleState(GameSettings.getLoginRole(), false);
        return integer;
    }

    /**
     * Shows a tip that can only be closed with OK, which relaunches the app.
     */
    public void showRestartDialog(){

        if (this.activity == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setCancelable(false);
        builder.setTitle(this.activity.getResources().getString(
                R.string.StrTip));
        builder.setMessage(this.activity.getResources().getString(
                R.string.StrNewRet50));
        builder.setPositiveButton(activity.getResources().getString(
                R.string.str_OK), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                try {
                    // 重启应用
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                    // NEW_TASK with CLEAR_TASK starts the launch activity in a fresh task and
                    // removes the existing back stack. getLaunchIntentForPackage can return null,
                    // which the surrounding catch absorbs.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    activity.startActivity(launchIntent);

                    activity.setResult(Activity.RESULT_OK);

                    activity.finish();
                } catch(Exception e){
                    e.printStackTrace();
                }

            }

        });

        // Skipped when the activity is finishing, since its window is going away.
        if (!this.activity.isFinishing()){
            builder.create().show();
            }

    }



    /**
     * Replaces any open confirm dialog with a new choice dialog. OK dismisses it, tells the
     * callback, and requests relogin when clearSession is true. Both Boolean arguments are
     * unboxed, so null throws.
     */
    public void showConfirmDialog(Context context, String message,
                                  final Boolean showCancel, final Boolean clearSession, final RequestTask callback) {

        // Closes the previous confirm dialog before the field is overwritten, so at most one of
        // them stays on screen through this helper.
        dismissAlert();

        // With showCancel the dialog has both buttons. OK also finishes the activity; Cancel does
        // the same steps except finishing.
        if (showCancel){
            this.alertDialog = createChoiceDialog(
                    context, message, true,
                    activity.getResources().getString(R.string.str_OK),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.getAlertDialog(DialogHelper.this).dismiss();

                            if (callback != null)
                                callback.dismissDialog();
                            
                            if (clearSession){
                                getHelper().relogin();
                            }
                            
                            // This branch runs only when showCancel is true, so OK here always
                            // finishes the activity.
                            if (showCancel)
                                DialogHelper.getActivity(DialogHelper.this).finish();

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.getAlertDialog(DialogHelper.this).dismiss();
                            if (callback != null)
                                callback.dismissDialog();
                            
                            if (clearSession){
                                getHelper().relogin();
                            }
                        }
                    });
        } else {
            // Without showCancel the Cancel button is hidden, so only the OK listener can be
            // reached.
            this.alertDialog = createChoiceDialog(
                    context, message, false,
                    activity.getResources().getString(R.string.str_OK),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.getAlertDialog(DialogHelper.this).dismiss();
                            if (callback != null)
                                callback.dismissDialog();
                            
                            if (clearSession){
                                getHelper().relogin();
                            }
                            
                            if (showCancel)
                                DialogHelper.getActivity(DialogHelper.this).finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.getAlertDialog(DialogHelper.this).dismiss();
                        }
                    });
        }

    }

    /**
     * Same as the cancelable variant with touchOutside false, so a tap outside the dialog does not
     * close it.
     */
    public static AlertDialog createChoiceDialog(final Context context,
                                                 String content, boolean showCommit, String commitText,
                                                 View.OnClickListener listenerOk, View.OnClickListener listenerCancle) {
        return createChoiceDialogCancelable(context,content,showCommit,commitText,false,listenerOk,listenerCancle);
    }

    {
        new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 94:

                        if (getActivity(DialogHelper.this) instanceof MainTabActivity) {
                            MainTabActivity tabActivity = (MainTabActivity) getActivity(DialogHelper.this);
                            Fragment fragment = tabActivity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
                            if (fragment instanceof AppHomePageFragment) {
                                AppHomePageFragment homePageFragment = (AppHomePageFragment) fragment;
                                homePageFragment.dismissTipPopup();
                            }
                        }
                        if (DialogHelper.getActivity(DialogHelper.this) instanceof FragmentActivity) {
                            UpgradeDialog upgradeDialog = new UpgradeDialog((FragmentActivity) DialogHelper.getActivity(DialogHelper.this));
                            upgradeDialog.showMessageDialog("", 0);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Inflates the choice layout, fills the message and button texts, shows the dialog, then sizes
     * its window. Listeners are attached after show; a null listener leaves that button without a
     * click handler.
     */
    public static AlertDialog createChoiceDialogCancelable(final Context context,
                                                           String content, boolean showCommit, String commitText,boolean touchOutside,
                                                           View.OnClickListener listenerOk, View.OnClickListener listenerCancle) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_choice, null);

        TextView tvMessage = (TextView) view
                .findViewById(R.id.dilaog_msg_tv);
        TextView tvCancleName = (TextView) view.findViewById(R.id.cancel_tv);
        tvCancleName.setText( context.getResources().getString(R.string.StrCancle));
        TextView tvOkName = (TextView) view.findViewById(R.id.determine_tv);

        tvMessage.setText(content);
        tvOkName.setText(commitText);

        // showCommit controls whether the Cancel button is visible. It also picks the OK
        // background: right-bottom rounding next to Cancel, or full-bottom rounding when OK is
        // alone.
        if (showCommit)
            tvCancleName.setVisibility(View.VISIBLE);
        else
            tvCancleName.setVisibility(View.GONE);

        if (showCommit) {
            tvOkName.setBackgroundResource(R.drawable.btn_default_orang_rightbotom_10);
        } else {
            tvOkName.setBackgroundResource(R.drawable.btn_default_orang_botom_10);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        // The window attributes below are set after show(), so they apply to the window already on
        // screen.
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            //去除dialog背景
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;

            int width = ScreenUtil.getScreenWidth();
            int height = ScreenUtil.getScreenHeight();
            // Width is 78% of the shorter screen side, so a 1080 × 1920 screen gives (int)(1080 ×
            // 0.78) = 842 pixels in either orientation.
            lp.width = (int) (Math.min(width, height) * 0.78);
            dialog.getWindow().setAttributes(lp);
        }

        dialog.setCanceledOnTouchOutside(touchOutside);

        if (listenerCancle != null)
            tvCancleName.setOnClickListener(listenerCancle);
        if (listenerOk != null)
            tvOkName.setOnClickListener(listenerOk);
        return dialog;

    }

    public static AlertDialog getAlertDialog(DialogHelper dlg) {
        return dlg.alertDialog;
    }

    public static Activity getActivity(DialogHelper dlg) {
        return dlg.activity;
    }

    /**
     * Compresses at JPEG quality 100. If compress throws, the bytes written so far are returned,
     * possibly an empty array. toByteArray still works after close on a ByteArrayOutputStream.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {

        ByteArrayOutputStream bAOS = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bAOS);
            bAOS.flush();
            bAOS.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] barray = bAOS.toByteArray();
        return barray;
    }

    /**
     * Creates but does not show the dialog; the caller shows it. Its dialog and progress bar are
     * stored in fields that dismissLoading later clears. The dialog is cancelable, so the back key
     * can close it without dismissLoading being called.
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater
                .inflate(R.layout.dialog_layout_loading, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);

        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        progressBar = (ProgressBar) v.findViewById(R.id.pop_loading);
        tipTextView.setText(msg);
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));


        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The field is read when the listener fires, and may already be null if
                // dismissLoading ran first.
                if (DialogHelper.getProgressBar(DialogHelper.this) != null) {
                    DialogHelper.getProgressBar(DialogHelper.this).setVisibility(View.GONE);
                }
            }
        });

        loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (DialogHelper.getProgressBar(DialogHelper.this) != null) {
                    DialogHelper.getProgressBar(DialogHelper.this).setVisibility(View.VISIBLE);
                }
            }
        });

        return loadingDialog;
    }

    public static ProgressBar getProgressBar(DialogHelper dlg) {
        return dlg.progressBar;
    }

    // 判断是否绑定了账号，没有绑定就提示绑定
    public static Boolean checkNetworkAndAccount(Activity context, int tag) {


        // The activity must be a BaseActivity or a MainTabActivity, and also a FragmentActivity
        // for the listener; any other type throws ClassCastException.
        DBLogic dbLogic = (context instanceof BaseActivity) ? (((BaseActivity) context).getDbLogic())
                : (((MainTabActivity) context).getDbLogic());
        // Network is checked before the database, so with no connection only the network popup is
        // shown and false is returned.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showTopPopup(
                        new SecurityClickListener((FragmentActivity) context, 2),
                        "提示", context.getResources().getString(R.string.NoteNetwork),
                        tag);
            } else {
                ((MainTabActivity) context).showTopPopup(
                        new SecurityClickListener((FragmentActivity) context, 2),
                        "提示", context.getResources().getString(R.string.NoteNetwork),
                        tag);
            }
            return false;
        }

        // A count of 0 from the query stored in the string resource means no account is bound. A
        // popup is shown and false is returned; true is returned only when both checks pass.
        int count = dbLogic.getDatabase().queryCount(context.getResources().getString(R.string.StrSqKeySAAccount),
                null);
        if (count == 0) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showTopPopup(
                        new SecurityClickListener((FragmentActivity) context, -1), "账号绑定",
                        "您没有账号绑定畅游+，为账号安全，立即绑定账号吧", tag);
            } else {
                ((MainTabActivity) context).showTopPopup(
                        new SecurityClickListener((FragmentActivity) context, -1), "账号绑定",
                        "您没有账号绑定畅游+，为账号安全，立即绑定账号吧", tag);
            }
            return false;
        }

        return true;

    }

    /**
     * With noColumn, type is taken as a table name and looked up among tables. Otherwise the row
     * with that name must have CREATE text containing columnName. Any query error returns false,
     * and the cursor is closed in both cases.
     */
    public static boolean existsInSchema(SQLiteDatabase db, String type,
                                         String columnName, boolean noColumn) {
        boolean isExist = false;
        Cursor cursor = null;

        try {
            if (noColumn) {// 检测table存在
                String sql = "SELECT * FROM sqlite_master where type='table' and name=?";
                cursor = db.rawQuery(sql, new String[]{type});
                if (cursor != null && cursor.moveToFirst()) {
                    isExist = true;
                }
            } else {// 检测column是否存在
                // The LIKE pattern is a substring match on the whole CREATE statement, so any text
                // in it containing columnName counts as a match.
                String sql = "select * from sqlite_master where name = ? and sql like ?";
                cursor = db.rawQuery(sql, new String[]{type,
                        "%" + columnName + "%"});
                if (cursor != null && cursor.moveToFirst()) {
                    isExist = true;
                }
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its bounds; for any other
     * view, or null, it returns false.
     */
    public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // The inequalities are strict, so the border counts as outside. Take a field at left
            // 100, top 200, 300 wide and 50 high: right is 400 and bottom is 250. A touch at (250,
            // 225) gives false; one at (100, 225) gives true.
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    // ---- other names the screens use for the calls above ----

    /** Set when a screen opened the home page itself because it was not open. */
    public static boolean needOpenHome;
    /** The pattern password was entered in this run of the app. */
    public static boolean gestureVerified;
    /** The pattern password must be asked before the next screen. */
    public static boolean gestureRequired;

    /**
     * This method and the next both forward unchanged to showMessage.
     */
    public void show(String msg, Boolean showCancel, Boolean reloginFlag, RequestTask dlg) {
        showMessage(msg, showCancel, reloginFlag, dlg);
    }

    public void showMessageDialog(String msg, Boolean showCancel, Boolean reloginFlag, RequestTask dlg) {
        showMessage(msg, showCancel, reloginFlag, dlg);
    }

    public void dismissDialog() {
        dismissAlert();
    }

    /** Signs out and clears the local data of the last login. */
    public void clearState() {
        logoutAndClear();
    }

    /** The lost-session steps: clearing (off the main thread), then telling the user. */
    public void backgroundWork() {
        logoutAndClear();
    }

    /**
     * Only shows the restart dialog; it does no clearing of its own.
     */
    public void foregroundWork() {
        showRestartDialog();
    }

    /**
     * This and the next four getters all return the same ActivityHelper, which is null when no
     * activity was given.
     */
    public ActivityHelper getSession() {
        return getHelper();
    }

    public ActivityHelper getNetworkHelper() {
        return getHelper();
    }

    public ActivityHelper getNetworkMonitor() {
        return getHelper();
    }

    public ActivityHelper getNetworkUtil() {
        return getHelper();
    }

    public ActivityHelper getManager() {
        return getHelper();
    }

    /**
     * Always the content size, 15.
     */
    public float getTextSize() {
        return getContentTextSize();
    }

    /** Closes the dialogs of the screen. */
    public void clear() {
        // Closes the loading dialog first, then the confirm dialog.
        dismissLoading();
        dismissAlert();
    }

    /**
     * Closes only the loading dialog; the confirm dialog stays open.
     */
    public void pause() {
        dismissLoading();
    }

    /** Signs the user out and clears the local data, as logoutAndClear (call off the main thread). */
    public void reset() {
        logoutAndClear();
    }

    /** While paused (the screen is in the background) or disabled (released), no dialog is shown. */
    public boolean paused;
    /**
     * Starts true; only setEnabled changes it.
     */
    public boolean enabled = true;

    /**
     * Only stores the flag; no method shown here reads it.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Disabling closes both dialogs at once. Enabling again does not reopen them.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            dismissAlert();
            dismissLoading();
        }
    }
}

/*
 * Provides permission checks and three dialogs. The first dialog passes the user's choice to a
 * PermissionRequest. The second opens this app's details screen in system settings. The third uses
 * a custom layout and leads to the unknown-app-sources setting. The checks treat empty input as
 * not granted: no permissions at all, or a blank name, returns false. Each dialog is built and
 * shown right away on the given context.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;

public class DialogUtils {

    /**
     * 检测是否有权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null or empty array returns false, so calling this with no permissions reports them as
        // missing.
        if (permissions == null || permissions.length <= 0) {
            return false;
        }
        for (String permission : permissions) {
            // Stops at the first permission not granted; the result is true only if every listed
            // permission is granted.
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        // A blank name returns false before PermissionUtils2 is asked.
        if (AppUtils.isBlank(permission)) {
            return false;
        }

        return PermissionUtils2.hasSelfPermissions(context, new String[]{permission});
    }

    public static void showProceedDialog(Context context, final PermissionRequest request, String content) {
        new AlertDialog.Builder(context).setMessage(content).setPositiveButton("下一步", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button continues the pending request and the negative button
                // cancels it.
                request.proceed();
            }
        }).setNegativeButton("取消申请", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }).create().show();
    }


    /**
     * 显示设置权限dialog
     */
    public static void showPermissionDialog(final Context context, String message, final boolean finishOnCancel) {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        mDialog.setMessage(message);
        mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When finishOnCancel is true the context must be an Activity, because it is cast
                // to one here.
                if (finishOnCancel) {
                    ((Activity) context).finish();
                }
            }
        });
        mDialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // NEW_TASK lets startActivity work when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    context.startActivity(intent);
                } catch (Exception e) {
                    // A failure to open settings is only printed; the dialog still closes.
                    e.printStackTrace();
                }
            }
        });
        mDialog.create().show();
    }


    public static void showUnknownSourceDialog(final Context context, String tips) {
        // A null context makes the call do nothing.
        if (context == null) {
            return;
        }
        // 初始化框
        @SuppressLint("InflateParams") LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_choice,
                null);
        TextView msg = layout.findViewById(R.id.dilaog_msg_tv);
        msg.setText(tips);
        TextView cancel = layout.findViewById(R.id.cancel_tv);
        cancel.setText(context.getResources().getString(R.string.StrCancle));
        TextView determine = layout.findViewById(R.id.determine_tv);
        determine.setText(context.getResources().getString(R.string.to_set_up));
        // 对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        final AlertDialog adialog = builder.create();
        // 以对话框的尺寸显示弹窗
        adialog.show();
        // Width is set after show() so the sizing applies to the window the dialog is shown in.
        Window dialogWindow = adialog.getWindow();
        if (dialogWindow != null) {
            // A transparent window background leaves only the custom layout's own background
            // visible.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            int width = ScreenUtil.getScreenWidth();
            int height = ScreenUtil.getScreenHeight();
            int size = Math.min(width, height);
            layoutParams.gravity = Gravity.CENTER;
            // The width is 78% of the shorter screen side; a 1080 by 2340 screen gives 1080 * 0.78
            // = 842.4, cast to 842 px. The height is left unchanged.
            layoutParams.width = (int) (size * 0.78);
            adialog.getWindow().setAttributes(layoutParams);
        }

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               adialog.dismiss();
            }
        });

        determine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This settings action exists from API level 26; the package URI opens the entry
                // for this app.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,  Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
               adialog.dismiss();
            }
        });
    }
}

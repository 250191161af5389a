/*
 * Starts another installed app on the device from its package name. launchGame first asks
 * isGameInstalled, then takes only the launcher activity's class name from the package manager's
 * launch intent and fires a fresh MAIN/LAUNCHER intent for that component in a new task. A blank
 * name does nothing, and a missing package or one without a launch intent shows a toast instead.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GameLauncher
{
    public static void launchGame(String packageName, Context context)
    {
        if (AppUtils.isBlank(packageName))
        {
            return;
        }

        if (!isGameInstalled(context, packageName))
        {
            // Toast text: the game is not installed yet and cannot be started.
            ToastUtil.show("暂未安装游戏，无法启动");
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        // Can be null even for an installed package, for example one with no launcher activity,
        // hence this second check.
        Intent gameIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (gameIntent == null)
        {
            ToastUtil.show("暂未安装游戏，无法启动");
            return;
        }
        // Only the class name is reused; the intent is rebuilt so it carries the category and
        // flags set below.
        String className = gameIntent.getComponent().getClassName();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setComponent(new ComponentName(packageName, className));
        context.startActivity(intent);
    }

    public static boolean isGameInstalled(Context context, String packageName)
    {
        if (AppUtils.isBlank(packageName))
        {
            return false;
        }

        PackageInfo pi = null;

        try
        {
            PackageManager pm = context.getPackageManager();
            // Flags 0 ask for basic package info only; an unknown package throws
            // NameNotFoundException, which is caught so pi stays null and the result is false.
            pi = pm.getPackageInfo(packageName, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return pi != null;
    }
}

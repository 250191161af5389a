package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens QQ on the join page of a QQ group (key from the group's share link). */
public final class JoinGroupUtils {

    private JoinGroupUtils() {
    }

    public static boolean joinGroup(Activity activity, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtil.show("未安装手Q或安装的版本不支持");
            return false;
        }
    }
}

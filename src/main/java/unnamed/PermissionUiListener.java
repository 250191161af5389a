/*
 * Supplies UI hooks for a face SDK. The close-image hooks return 0 and false, and the alert hooks
 * return their argument unchanged. The permission hook runs only when it gets an activity and both
 * ConfigManager and UiConfig allow the toast. It then builds a title and message from configured
 * or localized text and lays a PermissionToastView over the activity's content. The toast is
 * hidden after UiConfig.permissionToastDuration, the texts are logged, and true is returned. In
 * every other case it returns false and shows nothing.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dtf.face.api.IDTUIListener;
import com.dtf.face.log.RecordLevel;
import com.dtf.face.log.RecordService;
import com.dtf.face.ui.PermissionToastView;

import java.util.List;

public class PermissionUiListener implements IDTUIListener {

    @Override
    public int onPageScanCloseImage() {
        return 0;
    }

    @Override
    public boolean onIsPageScanCloseImageLeft() {
        return false;
    }

    @Override
    public String onAlertTitle(String localAlertTitle) {
        return localAlertTitle;
    }

    @Override
    public String onAlertMessage(String localAlertMessage) {
        return localAlertMessage;
    }

    @Override
    public String onAlertOKButton(String localAlertOKButton) {
        return localAlertOKButton;
    }

    @Override
    public String onAlertCancelButton(String localAlertCancelButton) {

        return localAlertCancelButton;
    }

    @Override
    public boolean onPermissionRequest(final Activity mAct, List<String> deniedPermissions, String uiCustomStr) {
        // Any failed condition returns false before any text lookup. deniedPermissions must not be
        // null, because contains is called on it.
        if (mAct != null && !ConfigManager.getInstance().isPermissionToastDisabled() && UiConfig.showPermissionToast) {
            // Starts with the host app's name. A configured authPermissionAPPName of 1 to 10
            // characters replaces it; an empty or longer value is ignored.
            String sdkName = DeviceInfoUtils.getAppName(ConfigManager.getInstance().getContext());
            String appName = MultiLanguageManager.getGuideText(-1, "authPermissionAPPName");
            if (!TextUtils.isEmpty(appName) && appName.length() <= 10) {
                sdkName = appName;
            }
            // Each entry is followed by "、", and substring(0, length - 1) below drops the last
            // one, so "Audio、Camera、" becomes "Audio、Camera". If none of the three permissions is
            // in the list, s stays empty, and both fallbacks use an empty list.
            StringBuilder s = new StringBuilder();
            if (deniedPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
                s.append(MultiLanguageManager.getGuideText(FaceStringRes.dtf_permission_audio, "authPermissionAudio"));
                s.append("、");
            }
            if (deniedPermissions.contains(Manifest.permission.CAMERA)) {
                s.append(MultiLanguageManager.getGuideText(FaceStringRes.dtf_permission_camera, "authPermissionCamera"));
                s.append("、");
            }
            // media_projection is a plain string, not a Manifest constant, so it must match
            // exactly what the caller puts in the list.
            if (deniedPermissions.contains("media_projection")) {
                s.append(MultiLanguageManager.getGuideText(FaceStringRes.dtf_permission_screen_record, "authPermissionScreenEvidence"));
                s.append("、");
            }
            // A configured title, and likewise a configured message, replaces the resource
            // template entirely. Only an empty one is filled in from the template.
            String title = MultiLanguageManager.getGuideText(-1, "authPermissionToastTitle");
            if (TextUtils.isEmpty(title)) {
                title = String.format(mAct.getString(FaceStringRes.dtf_permission_title),
                        s.substring(0, Math.max(s.length() - 1, 0)));
            }
            String msg = MultiLanguageManager.getGuideText(-1, "authPermissionToastMsg");
            if (TextUtils.isEmpty(msg)) {
                String appName2 = MultiLanguageManager.getGuideText(FaceStringRes.dtf_permission_sdk_name, "authPermissionSDKName");
                // The content template takes three arguments in this order: the SDK label, the app
                // name chosen above, and the joined permission list.
                msg = String.format(mAct.getString(FaceStringRes.dtf_permission_content), appName2,
                        sdkName, s.substring(0, Math.max(s.length() - 1, 0)));
            }
            final PermissionToastView view = new PermissionToastView(mAct, title, msg);

            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            // addContentView layers the toast over the existing content. The Runnable below only
            // hides it, so the view stays in the window.
            mAct.getWindow().addContentView(view, layoutParams);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }, UiConfig.permissionToastDuration);
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "showPermission",
                    "title", title, "msg", msg);
            return true;
        }
        return false;
    }
}

// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: UI customisation callbacks.
package com.dtf.face.api;

import android.app.Activity;

import java.util.List;

public interface IDTUIListener {
    int onPageScanCloseImage();

    boolean onIsPageScanCloseImageLeft();

    String onAlertTitle(String localAlertTitle);

    String onAlertMessage(String localAlertMessage);

    String onAlertOKButton(String localAlertOKButton);

    String onAlertCancelButton(String localAlertCancelButton);

    boolean onPermissionRequest(Activity activity, List<String> deniedPermissions, String uiCustomStr);
}

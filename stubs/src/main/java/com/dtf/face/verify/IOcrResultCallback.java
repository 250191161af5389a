// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: callbacks of its ID card OCR step.
package com.dtf.face.verify;

import android.app.Activity;

import com.dtf.face.api.IDTUIListener;
import com.dtf.face.config.OSSConfig;

public interface IOcrResultCallback {
    OSSConfig getOSSConfig();

    void updateOcrInfo(String name, String num);

    void updateBackBitmap(byte[] data);

    void updateFrontBitmap(byte[] data);

    void init();

    void sendResAndExit(String reason);

    Class<? extends Activity> getFaceVerifyClazz();

    String getBizId();

    boolean needUseOss();

    IDTUIListener getUiCustomListener();
}

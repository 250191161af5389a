/*
 * Implements the OCR callback by forwarding each event to shared singletons. The recognized name
 * and number, and the front and back image bytes, are stored on FaceVerifyController.
 * Configuration queries such as the OSS config, business ID and UI listener are answered from
 * ConfigManager. init resets the controller's work state to INIT, sendResAndExit passes the reason
 * with an empty second argument, and the face step uses ToygerPortActivity.
 */
package unnamed;

import android.app.Activity;

import com.dtf.face.WorkState;
import com.dtf.face.api.IDTUIListener;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.network.model.OCRInfo;
import com.dtf.face.ui.ToygerPortActivity;
import com.dtf.face.verify.IOcrResultCallback;

/**
 * OCR 结果回调
 */
public class OcrResultCallbackImpl implements IOcrResultCallback {
    @Override
    public OSSConfig getOSSConfig() {
        return ConfigManager.getInstance().getOssConfig();
    }

    @Override
    public void updateOcrInfo(String name, String num) {
        // A new OCRInfo holding both values is built on every call and handed to the controller.
        OCRInfo ocrInfo = new OCRInfo();
        ocrInfo.name = name;
        ocrInfo.num = num;
        FaceVerifyController.getInstance().setOcrInfo(ocrInfo);

    }

    @Override
    public void updateBackBitmap(byte[] data) {
        FaceVerifyController.getInstance().setBackBitmap(data);

    }

    @Override
    public void updateFrontBitmap(byte[] data) {
        FaceVerifyController.getInstance().setFrontBitmap(data);

    }

    @Override
    public void init() {
        FaceVerifyController.getInstance().setWorkState(WorkState.INIT);
    }

    @Override
    public void sendResAndExit(String reason) {
        FaceVerifyController.getInstance().sendResAndExit(reason, "");
    }

    @Override
    public Class<? extends Activity> getFaceVerifyClazz() {
        return ToygerPortActivity.class;
    }

    @Override
    public String getBizId() {
        return ConfigManager.getInstance().getBizId();
    }

    @Override
    public boolean needUseOss() {
        return ConfigManager.getInstance().needUseOss();
    }

    @Override
    public IDTUIListener getUiCustomListener() {
        return ConfigManager.getInstance().getUiCustomListener();
    }
}

package unnamed;

import android.app.Activity;

import com.dtf.face.WorkState;
import com.dtf.face.network.model.OCRInfo;

/**
 * State of the running face verification: OCR result, ID card pictures, work state, and the
 * final result when the flow ends.
 */
public class FaceVerifyController {
    private static final FaceVerifyController INSTANCE = new FaceVerifyController();

    private OCRInfo ocrInfo;
    private byte[] frontBitmap;
    private byte[] backBitmap;
    private WorkState workState = WorkState.INIT;
    private String resultReason;
    private String resultSubCode;

    public static FaceVerifyController getInstance() {
        return INSTANCE;
    }

    public OCRInfo getOcrInfo() { return ocrInfo; }
    public void setOcrInfo(OCRInfo ocrInfo) { this.ocrInfo = ocrInfo; }
    public byte[] getFrontBitmap() { return frontBitmap; }
    public void setFrontBitmap(byte[] data) { this.frontBitmap = data; }
    public byte[] getBackBitmap() { return backBitmap; }
    public void setBackBitmap(byte[] data) { this.backBitmap = data; }
    public WorkState getWorkState() { return workState; }
    public void setWorkState(WorkState workState) { this.workState = workState; }
    public String getResultReason() { return resultReason; }
    public String getResultSubCode() { return resultSubCode; }

    /** Ends the flow with reason and closes the screen on top. */
    public void sendResAndExit(String reason, String subCode) {
        resultReason = reason;
        resultSubCode = subCode;
        workState = WorkState.FINISH;
        Activity top = ActivityTracker.getInstance().getTopActivity();
        if (top != null && !top.isFinishing()) {
            top.finish();
        }
    }
}

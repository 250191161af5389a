/*
 * Declares the calls an implementation offers: setup with a context and a parameter map, then
 * certify, liveness, OCR and document-check calls. Each of these takes a parameter map, delivers a
 * result map through an APICallback and returns a boolean. Face compare and device-info upload
 * default to returning false, so an implementation need not provide them.
 */
package unnamed;

import android.content.Context;

import com.dtf.face.network.APICallback;

import java.util.Map;

public interface FaceSdkApi {
    void initSdk(Context context,Map<String, Object> params);

    boolean startCertify(Map<String, Object> params, APICallback<Map<String, Object>> callback);

    /** false: not handled by this implementation. */
    default boolean startFaceCompare(Map<String, Object> params, APICallback<Map<String, Object>> callback) {
        return false;
    }

    /** false: not handled by this implementation. */
    default boolean uploadDeviceInfos(Map<String, Object> params, APICallback<Map<String, Object>> callback) {
        return false;
    }

    boolean startLivenessCheck(Map<String, Object> params, APICallback<Map<String, Object>> callback);

    boolean startOcr(Map<String, Object> params, APICallback<Map<String, Object>> callback);

    boolean startDocumentCheck(Map<String, Object> params, APICallback<Map<String, Object>> callback);
}

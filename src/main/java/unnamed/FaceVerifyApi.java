package unnamed;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Server calls of the face verification (see {@link CyjApi} for how requests are made).
 */
public final class FaceVerifyApi {

    public static final Type RESPONSE = new TypeToken<CodeResponse<Object>>() {}.getType();

    /** Certify id for the face SDK; data is the id (code 200). */
    public static Observable<CodeResponse<Object>> getCertifyId(Object host, Object metaInfo, Object idCard,
                                                                Object userName, Object cnMaster, Object worldId) {
        return CyjApi.call(host, "face/certifyId", h -> CyjApi.parse(CyjApi.post(h, "face/certifyId",
                "metaInfo", metaInfo, "idCard", idCard, "userName", userName, "cnMaster", cnMaster,
                "worldId", worldId), RESPONSE));
    }

    /** Whether the ID card belongs to the account of that world; data is a boolean. */
    public static Observable<CodeResponse<Object>> checkFaceWorldId(Object host, Object idCard, Object userName,
                                                                    Object cnMaster, Object worldId) {
        return CyjApi.call(host, "face/checkWorldId", h -> CyjApi.parse(CyjApi.post(h, "face/checkWorldId",
                "idCard", idCard, "userName", userName, "cnMaster", cnMaster, "worldId", worldId), RESPONSE));
    }

    /** The rule text shown on the ID card page; data is the text. */
    public static Observable<CodeResponse<Object>> checkFaceRule(Object host) {
        return CyjApi.call(host, "face/rule", h -> CyjApi.parse(CyjApi.post(h, "face/rule"), RESPONSE));
    }
}

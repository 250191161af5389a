/*
 * Sends module signhistory; SignHistoryCallback returns the data.info string from the reply.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.changyou.bbs.data.BaseRequest;

import org.json.JSONObject;

/**
 * 签到历史：结果为 data.info 的文字，没有时为 null
 */
public class SignHistoryRequest extends BaseRequest {

    public SignHistoryRequest(Context context) {
        super(context);
        params.put("module", "signhistory");
    }

    public static class SignHistoryCallback extends BaseResponseHandler {
        @Override
        public Object parseData(JSONObject json) {
            JSONObject data = json.optJSONObject("data");
            // optString gives an empty string for a missing info key, so absent data, a missing
            // info and an empty info all map to null, and callers only ever see non-empty text.
            if (data == null || TextUtils.isEmpty(data.optString("info"))) {
                return null;
            }
            return data.optString("info");
        }
    }

}

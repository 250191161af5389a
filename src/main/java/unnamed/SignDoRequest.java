/*
 * Sends module signdo; SignDoCallback turns the reply's data object into a SignDaysEntity through
 * JsonParser, serializing it back to text first.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.SignDaysEntity;

import org.json.JSONObject;

/**
 * 签到：结果为签到后的连续天数和累计天数（data 解析为 SignDaysEntity）
 */
public class SignDoRequest extends BaseRequest {

    public SignDoRequest(Context context) {
        super(context);
        params.put("module", "signdo");
    }

    public static class SignDoCallback extends BaseResponseHandler {
        @Override
        public Object parseData(JSONObject json) {
            JSONObject data = json.optJSONObject("data");
            // A reply with no data object, or with data that is not an object, gives null rather
            // than an error.
            if (data == null) {
                return null;
            }
            return new JsonParser().fromJson(data.toString(), SignDaysEntity.class);
        }
    }
}

/*
 * Builds the forum registration request: the constructor fixes module to register, setParams adds
 * the nickname and player token, and RegisterCallback pulls the access token out of the answer.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;

import org.json.JSONObject;

/**
 * 论坛注册：用游戏令牌和昵称换取论坛 access_token
 */
public class RegisterRequest extends BaseRequest {

    public RegisterRequest(Context context) {
        super(context);
        params.put("module", "register");
    }

    public void setParams(String nickname, String playerToken) {
        params.put("username", nickname);
        params.put("playertoken", playerToken);
    }

    /**
     * 结果为 data.access_token；没有时为 null
     */
    public static class RegisterCallback extends BaseResponseHandler {
        @Override
        public Object parseData(JSONObject json) {
            JSONObject data = json.optJSONObject("data");
            // Both a missing data object and data without an access_token key end here, so callers
            // must handle a null result.
            if (data == null || !data.has("access_token")) {
                return null;
            }
            return data.optString("access_token");
        }
    }
}

/*
 * Builds a forum request whose params carry module "userinfo" and, once setUid is called, the uid;
 * its nested callback turns the response's data object into a UserInfoEntity.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.UserInfoEntity;

import org.json.JSONObject;

/**
 * 论坛用户资料：结果为 data 解析出的 UserInfoEntity，没有 data 时为 null
 */
public class UserInfoRequest extends BaseRequest {

    public UserInfoRequest(Context context) {
        super(context);
        params.put("module", "userinfo");
    }

    public void setUid(int uid) {
        params.put("uid", uid);
    }

    public static class UserInfoCallback extends BaseResponseHandler {
        @Override
        public Object parseData(JSONObject json) {
            JSONObject data = json.optJSONObject("data");
            // optJSONObject gives null both when data is missing and when it is not an object.
            if (data == null) {
                return null;
            }
            return new JsonParser().fromJson(data.toString(), UserInfoEntity.class);
        }
    }
}

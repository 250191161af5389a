/*
 * Request whose parameters carry module "deletefriend" plus a uid given through setUid. Its nested
 * parser returns the "info" string from the response's "data" object, "" when info is absent, or
 * null when there is no data object.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;

import org.json.JSONObject;

public class DeleteFriendRequest extends BaseRequest {

    public static class DeleteFriendParser extends BaseResponseHandler {

        /**
         * 解析数据
         *
         * @param json 待解析json数据
         * @return 解析结果数据
         */
        @Override
        public Object parseData(JSONObject json) {

            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson != null) {
                return dataJson.optString("info");
            }

            return null;
        }
    }

    public DeleteFriendRequest(Context context) {
        super(context);
        params.put("module", "deletefriend");
    }

    public void setUid(int uid) {
        params.put("uid", uid);
    }

}

/*
 * Builds an add-friend request by putting module "addfriend" and a uid into the inherited params,
 * and supplies a handler whose parseData returns the "info" string from the response's "data"
 * object.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;

import org.json.JSONObject;

public class AddFriendRequest extends BaseRequest {

    public AddFriendRequest(Context context) {
        super(context);
        params.put("module", "addfriend");
    }

    public void setUid(int uid) {
        params.put("uid", uid);
    }

    public static class AddFriendResponseHandler extends BaseResponseHandler {

        @Override
        public Object parseData(JSONObject jsonObject) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                return data.optString("info");
            }
            // Null is returned when the response has no "data" object.
            return null;
        }

        @Override
        public void onData(Object data) {
        }

    }
}

/*
 * Request that removes a favorite forum. The constructor sets the module parameter, setForumId
 * adds fid, and InfoParser returns the response's "info" string, or an empty string when it is
 * absent.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;

import org.json.JSONObject;

/**
 * 取消关注版块
 */
public class DeleteFavoriteForumRequest extends BaseRequest {

    public DeleteFavoriteForumRequest(Context context) {
        super(context);
        params.put("module", "deletefavoriteforum");
    }

    public void setForumId(int forumId) {
        params.put("fid", forumId);
    }

    public static class InfoParser extends BaseResponseHandler {

        @Override
        public Object parseData(JSONObject data) {
            return data.optString("info");
        }
    }
}

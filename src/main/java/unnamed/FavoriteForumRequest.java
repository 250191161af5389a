/*
 * Builds a request whose params carry module "favoriteforum" and, after setForumId, the forum id
 * under "fid". InfoParser turns a response object into its "info" string.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;

import org.json.JSONObject;

public class FavoriteForumRequest extends BaseRequest {

    public FavoriteForumRequest(Context context) {
        super(context);
        params.put("module", "favoriteforum");
    }

    public void setForumId(int fid) {
        params.put("fid", fid);
    }

    public static class InfoParser extends BaseResponseHandler {
        @Override
        public Object parseData(JSONObject jsonObject) {
            // optString returns an empty string when "info" is absent, so a response without that
            // key does not throw here.
            return jsonObject.optString("info");
        }
    }
}

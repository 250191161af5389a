/*
 * Request that adds a thread to the favourites: the module is fixed when it is built, setThreadId
 * adds the tid, and the parser turns the response into the server's info text.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;

import org.json.JSONObject;

/**
 * 收藏帖子：结果为服务器的提示文字（info）
 */
public class AddFavoriteRequest extends BaseRequest {

    public AddFavoriteRequest(Context context) {
        super(context);
        params.put("module", "favoritethread");
    }

    public void setThreadId(int tid) {
        params.put("tid", tid);
    }

    public static class AddFavoriteParser extends BaseResponseHandler {
        @Override
        public Object parseData(JSONObject json) {
            return json.optString("info");
        }
    }
}

/*
 * Requests the forum list module and parses the reply into forum entities. The nested callback
 * reads the JSON reply, stores any key pair it carries in the shared account config, and returns
 * the list.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.AllForumEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部版块（含子版块）列表；同时用来确认论坛登录态（令牌失效时 result 为 -5）
 */
public class SubForumRequest extends BaseRequest {

    public SubForumRequest(Context context) {
        super(context);
        // Selects the forumlist module through the params map inherited from BaseRequest.
        params.put("module", "forumlist");
    }

    /**
     * 结果为 data.list 解析出的 List&lt;AllForumEntity&gt;（没有列表时为空列表）
     */
    public static class SubForumCallback extends BaseResponseHandler {
        @Override
        public Object parseData(JSONObject json) {
            JSONObject data = json.optJSONObject("data");
            // The forum signs every later request with the consumer key pair of this answer
            if (data != null && data.has("appkey")) {
                // appkey goes to the signature and appsecret to the session id. When appkey is
                // absent, the stored pair is left as it was.
                AccountManager.getInstance().config.setSignature(data.optString("appkey"));
                AccountManager.getInstance().config.setSessionId(data.optString("appsecret"));
            }
            // A missing data object or list gives an empty list, so callers never receive null.
            JSONArray list = data != null ? data.optJSONArray("list") : null;
            if (list == null) {
                return new ArrayList<AllForumEntity>();
            }
            // The anonymous subclass captures the generic element type, which a plain class
            // literal would lose.
            Type type = new TypeToken2<ArrayList<AllForumEntity>>() {
            }.getType();
            List<AllForumEntity> forums = new JsonParser().fromJson(list.toString(), type);
            return forums != null ? forums : new ArrayList<AllForumEntity>();
        }
    }

    /**
     * Same parsing under a shorter name; it adds nothing.
     */
    public static class Callback extends SubForumCallback {
    }
}

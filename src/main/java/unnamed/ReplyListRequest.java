/*
 * Requests the quick-reply list with module set to replylist. ReplyListParser turns the answer's
 * data.list array into an ArrayList of ReplyEntity through JsonParser, using a TypeToken2 type.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.ReplyEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 快捷回复语列表：结果为 data.list 解析出的 List&lt;ReplyEntity&gt;，没有列表时为 null
 */
public class ReplyListRequest extends BaseRequest {

    public ReplyListRequest(Context context) {
        super(context);
        params.put("module", "replylist");
    }

    public static class ReplyListParser extends BaseResponseHandler {
        @Override
        public Object parseData(JSONObject json) {
            JSONObject data = json.optJSONObject("data");
            JSONArray list = data != null ? data.optJSONArray("list") : null;
            if (list == null) {
                return null;
            }
            // The empty anonymous subclass carries the ArrayList<ReplyEntity> type argument that
            // getType hands to JsonParser.
            Type type = new TypeToken2<ArrayList<ReplyEntity>>() {
            }.getType();
            return new JsonParser().fromJson(list.toString(), type);
        }
    }
}

/*
 * Parses a thread-list answer. parseData delegates to the static parseThreads, which reads
 * data.list with JsonParser into a list of AThreadEntity. The constructor that takes a request
 * passes it on to BaseResponseHandler.
 */
package unnamed;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.AThreadEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表应答的处理：data.list 解析为 List&lt;AThreadEntity&gt;（没有列表时为空列表）。
 * 构造时传入请求，应答中的 nextpage 会记到请求的 tag 上。
 */
public class RequestCallback extends BaseResponseHandler {

    public RequestCallback() {
    }

    public RequestCallback(BaseRequest request) {
        super(request);
    }

    @Override
    public Object parseData(JSONObject json) {
        return parseThreads(json);
    }

    public static List<AThreadEntity> parseThreads(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        JSONArray list = data != null ? data.optJSONArray("list") : null;
        // A missing data object, a missing list and an empty array all yield a new empty list.
        if (list == null || list.length() == 0) {
            return new ArrayList<AThreadEntity>();
        }
        Type type = new TypeToken2<ArrayList<AThreadEntity>>() {
        }.getType();
        List<AThreadEntity> threads = new JsonParser().fromJson(list.toString(), type);
        // A null from the parser also becomes an empty list, so this method does not return null.
        return threads != null ? threads : new ArrayList<AThreadEntity>();
    }
}

/*
 * Builds the parameters of a new-thread request: the constructor sets the module, and publish adds
 * forum id, subject and message, with typeid and attachment only when they are given. The nested
 * handler turns the reply's data object into JSON text.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.TypesListEntity;

import org.json.JSONObject;

/**
 * 发表新帖：版块、主题分类（可为 null）、标题、正文和已上传图片的附件 id（以 | 分隔）
 */
public class PostRequest extends BaseRequest {

    public PostRequest(Context context) {
        super(context);
        params.put("module", "newthread");
    }

    public void publish(int fid, TypesListEntity type, String subject, String message, String attachments) {
        params.put("fid", fid);
        if (type != null) {
            params.put("typeid", type.id);
        }
        params.put("subject", subject);
        params.put("message", message);
        // An empty attachment string is treated like null, so no attachment parameter is sent at
        // all.
        if (attachments != null && attachments.length() > 0) {
            params.put("attachment", attachments);
        }
    }

    /**
     * 发帖、回帖、点评的应答：结果为 data 的 JSON 文本（没有 data 时为 "{}"）
     */
    public static class PostRequestCallback extends BaseResponseHandler {
        @Override
        public Object parseData(JSONObject json) {
            // optJSONObject gives null when data is missing or not an object, which is why "{}" is
            // the fallback.
            JSONObject data = json.optJSONObject("data");
            return data != null ? data.toString() : "{}";
        }
    }
}

/*
 * Its params name the deletethread module, and setThreadIds adds fid and tid before sending.
 * DeleteThreadParser returns the response's info string, which optString makes empty when it is
 * absent.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;

import org.json.JSONObject;

/**
 * 删除自己的帖子：结果为服务器的提示文字（info）
 */
public class DeleteThreadRequest extends BaseRequest {

    public DeleteThreadRequest(Context context) {
        super(context);
        params.put("module", "deletethread");
    }

    public void setThreadIds(int fid, int tid) {
        params.put("fid", fid);
        params.put("tid", tid);
    }

    public static class DeleteThreadParser extends BaseResponseHandler {
        @Override
        public Object parseData(JSONObject json) {
            return json.optString("info");
        }
    }
}

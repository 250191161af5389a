/*
 * Sends a private message. The constructor sets module sendpm and setParams adds the recipient and
 * the text. The nested handler turns the response's data object into a MsgDetailEntity.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.MsgDetailEntity;

import org.json.JSONObject;

/**
 * 发送私信：结果为服务器返回的这条消息（data 解析为 MsgDetailEntity），没有时为 null
 */
public class SendMessageRequest extends BaseRequest {

    public SendMessageRequest(Context context) {
        super(context);
        params.put("module", "sendpm");
    }

    public void setParams(int toUid, String message) {
        params.put("touid", toUid);
        params.put("message", message);
    }

    public static class AbstractRequestListener extends BaseResponseHandler {
        @Override
        public Object parseData(JSONObject json) {
            JSONObject data = json.optJSONObject("data");
            // A missing data field, or one that is not a JSON object, gives null rather than an
            // error.
            if (data == null) {
                return null;
            }
            // The object is turned back into its string form and read into the entity by
            // JsonParser.
            return new JsonParser().fromJson(data.toString(), MsgDetailEntity.class);
        }
    }
}

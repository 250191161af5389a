/*
 * Builds the parameters for a smsdetaillist request and parses its reply into MsgDetailEntity
 * objects. The constructor puts the module into the params map inherited from BaseRequest,
 * setTargetUid adds the conversation fields, and DetailListParser turns the JSON data.list array
 * into a list.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.MsgDetailEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageDetailRequest extends BaseRequest {
    
    public MessageDetailRequest(Context context) {
        super(context);
        params.put("module", "smsdetaillist");
    }
    
    public void setTargetUid(int uid) {
        params.put("uid", AccountManager.getInstance().getVersionCode());
        params.put("touid", uid);
        // page is fixed at 1, so each call asks only for the first page.
        params.put("page", 1);
    }
    
    public static class DetailListParser extends BaseResponseHandler {
        
        public DetailListParser(MessageDetailRequest request) {
            this.request = request;
        }
        
        @Override
        public Object parseData(JSONObject data) {
            JSONObject jsonData = data.optJSONObject("data");
            if (jsonData != null) {
                JSONArray jsonList = jsonData.optJSONArray("list");
                if (jsonList != null && jsonList.length() > 0) {
                    Type type = new TypeToken<ArrayList<MsgDetailEntity>>() {
                    }.getType();
                    return (List) new JsonParser().fromJson(jsonList.toString(), type);
                }
            }
            // A missing data object, a missing list and an empty list all end here, so callers get
            // null rather than an empty list.
            return null;
        }
    }
    
}

/*
 * Builds a request with module set to "smile". Its nested parser uses Gson to turn the "list"
 * string inside a response's "data" object into an ArrayList of SmileEntity.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.SmileEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class SmileRequest extends BaseRequest {

    public SmileRequest(Context context) {
        super(context);
        params.put("module", "smile");
    }

    /******************* 表情 ***********************/
    public static class SmileListParser extends BaseResponseHandler {

        @Override
        public Object parseData(JSONObject object) {

            JSONObject objectData = object.optJSONObject("data");
            if (objectData != null) {
                // optString gives an empty string when "list" is absent, and Gson returns null for
                // empty input, the same result as a missing "data".
                String list = objectData.optString("list");
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // SmileEntity objects rather than maps.
                Type listType = new TypeToken<ArrayList<SmileEntity>>() {
                }.getType();
                return new Gson().fromJson(list.toString(), listType);
            }
            return null;
        }

    }
}

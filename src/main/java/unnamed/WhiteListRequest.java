/*
 * Requests the whitelist module and parses the reply's data object into a WhiteListEntity.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.WhiteListEntity;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class WhiteListRequest extends BaseRequest {
	
	public WhiteListRequest(Context ctx) {
		super(ctx);
		params.put("module", "whitelist");
	}
	
	public static class WhiteListParser extends BaseResponseHandler {
		
		@Override
		public Object parseData(JSONObject json) {
			JSONObject dataJson = json.optJSONObject("data");
			// A reply without a data object yields null rather than an empty entity.
			if (dataJson != null) {
				JsonParser parser = new JsonParser();
				// The anonymous TypeToken2 subclass supplies the generic entity type that
				// JsonParser converts into.
				Type objectType = new TypeToken2<WhiteListEntity>() {
				}.getType();
				WhiteListEntity entity = (WhiteListEntity) parser.fromJson(dataJson.toString(), objectType);
				return entity;
			}
			return null;
		}
	}
}

/*
 * Builds a request that removes a favorited thread and reads back the server's info message.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;

import org.json.JSONObject;

public class DeleteFavoriteRequest extends BaseRequest {
	
	public DeleteFavoriteRequest(Context ctx) {
		super(ctx);
		params.put("module", "deletefavoritethread");
	}
	
	public void setThreadId(int threadId) {
		// The constructor adds only the module name, so the thread id comes solely from this call.
		params.put("tid", threadId);
	}
	
	public static class DeleteFavoriteParser extends BaseResponseHandler {
		
		@Override
		public Object parseData(JSONObject json) {
			// optString yields empty text, not null, when info is missing.
			String info = json.optString("info");
			return info;
		}
	}
}

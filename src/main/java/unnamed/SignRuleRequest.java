/*
 * Builds a signrule request: the constructor puts module=signrule into the inherited params map,
 * and setUid adds the uid. The nested parser maps the response's data object to a SignRulesEntity
 * with Gson. It returns null when data is absent or Gson yields null.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.SignRulesEntity;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class SignRuleRequest extends BaseRequest {
	
    public SignRuleRequest(Context context) {
        super(context);
        params.put("module", "signrule");
    }

    public void setUid(int uid) {
        params.put("uid", uid);
    }
	
	public static class SignRuleParser extends BaseResponseHandler {
	
	    @Override
	    public Object parseData(JSONObject json) {
	        JSONObject data = json.optJSONObject("data");
	        if (data != null) {
	            Type type = new TypeToken<SignRulesEntity>() {}.getType();
	            AppLog.info("bbs_http", type.toString());
	            SignRulesEntity entity = new Gson().fromJson(data.toString(), type);
	            if (entity != null) {
	                AppLog.info("bbs_http", entity.toString());
	                return entity;
	            }
	        }
	        return null;
	    }
	}
}

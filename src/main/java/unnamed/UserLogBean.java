package unnamed;

import org.json.JSONObject;

/** One entry of a user's activity log (cyjUserLogBean): what was done (type) on which target. */
public class UserLogBean {
    public long logId;
    /** 10: a news item, 11 and 12: a comment. */
    public int type;
    public long targetId;
    public String content;
    public String time;

    public static UserLogBean parse(JSONObject json) {
        UserLogBean bean = new UserLogBean();
        bean.logId = json.optLong("logId");
        bean.type = json.optInt("type");
        bean.targetId = json.optLong("targetId");
        bean.content = json.optString("content");
        bean.time = json.optString("time");
        return bean;
    }

    public long getLogId() {
        return logId;
    }

    public int getType() {
        return type;
    }

    public long getTargetId() {
        return targetId;
    }
}

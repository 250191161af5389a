/*
 * Pages the message list through one request object, made once with its fixed "module" param.
 * onEvent puts a "type" param that every later page request carries, and each page's JSON is
 * parsed into MsgListEntity items.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.MsgListEntity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表（回帖、好友、私信、系统消息）。onEvent(type) 设定消息类型，0 为全部。
 */
public class MsgListLoader extends PagedLoader<MsgListEntity> {

    public MsgListRequest request;
    public List<MsgListEntity> messages = new ArrayList<MsgListEntity>();

    public MsgListLoader(Context context) {
        super(context);
        request = new MsgListRequest(context);
    }

    @Override
    public void onEvent(Object... args) {
        // Only the first argument is read, and at least one must be passed. The type stays on the
        // shared request until onEvent sets it again.
        request.putParam("type", args[0]);
    }

    @Override
    protected BaseRequest pageRequest() {
        return request;
    }

    @Override
    protected Object parsePage(JSONObject json) {
        // The anonymous subclass keeps the generic type, so the parser gets
        // ArrayList<MsgListEntity> at runtime.
        return parseDataList(json, new TypeToken2<ArrayList<MsgListEntity>>() {
        }.getType());
    }

    @Override
    public List<MsgListEntity> getItems() {
        return messages;
    }

    public static class MsgListRequest extends BaseRequest {
        public MsgListRequest(Context context) {
            super(context);
            params.put("module", "messagelist");
        }
    }
}

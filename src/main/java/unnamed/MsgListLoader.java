package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.LoaderMessage;
import com.sohu.changyou.bbs.data.entity.MsgListEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表（回帖、好友、私信、系统消息）。onEvent(type) 设定消息类型，0 为全部。
 */
public class MsgListLoader extends BaseLoader<MsgListEntity> {

    public MsgListRequest request;
    public RequestHandle pendingRequest;
    public List<MsgListEntity> messages = new ArrayList<MsgListEntity>();

    public MsgListLoader(Context context) {
        super(context);
        request = new MsgListRequest(context);
    }

    @Override
    public void onEvent(Object... args) {
        request.putParam("type", args[0]);
    }

    @Override
    public void loadItems(final int loadType, final LoaderCallback callback) {
        if (pendingRequest != null && !pendingRequest.isFinished() && !pendingRequest.isCancelled()) {
            return;
        }
        if (loadType == 1) {
            request.setPage("");
        } else {
            request.setPage(request.getTag());
        }
        pendingRequest = request.request(new BaseResponseHandler(request) {
            @Override
            public Object parseData(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                JSONArray list = data != null ? data.optJSONArray("list") : null;
                if (list == null) {
                    return new ArrayList<MsgListEntity>();
                }
                Type type = new TypeToken2<ArrayList<MsgListEntity>>() {
                }.getType();
                return new JsonParser().fromJson(list.toString(), type);
            }

            @Override
            public void onData(Object data) {
                if (data instanceof List) {
                    messages.clear();
                    messages.addAll((List<MsgListEntity>) data);
                }
                callback.onLoaded(getLoaderMessage(loadType, request.getTag()));
            }

            @Override
            public void onRequestFailure(RequestError error, Object response) {
                handleError(context, error);
                callback.onLoaded(LoaderMessage.MESSAGE_LOADER_FAILURE);
            }
        }, BaseRequest.HttpRequestType.POST);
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

package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.LoaderMessage;
import com.sohu.changyou.bbs.data.entity.UserInfoEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛好友列表。onEvent(type) 设定列表类型（1 为我的好友）；每次加载替换为新的一页。
 */
public class UserLoader extends BaseLoader<UserInfoEntity> {

    public FriendListRequest request;
    public RequestHandle pendingRequest;
    public List<UserInfoEntity> users = new ArrayList<UserInfoEntity>();

    public UserLoader(Context context) {
        super(context);
        request = new FriendListRequest(context);
    }

    @Override
    public void onEvent(Object... args) {
        request.setType(Integer.valueOf(String.valueOf(args[0])));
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
                    return new ArrayList<UserInfoEntity>();
                }
                Type type = new TypeToken2<ArrayList<UserInfoEntity>>() {
                }.getType();
                return new JsonParser().fromJson(list.toString(), type);
            }

            @Override
            public void onData(Object data) {
                if (data instanceof List) {
                    users.clear();
                    users.addAll((List<UserInfoEntity>) data);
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
    public List<UserInfoEntity> getItems() {
        return users;
    }

    /**
     * 好友列表请求
     */
    public static class FriendListRequest extends BaseRequest {
        public FriendListRequest(Context context) {
            super(context);
            params.put("module", "friendlist");
        }

        public void setType(int type) {
            params.put("type", type);
        }
    }
}

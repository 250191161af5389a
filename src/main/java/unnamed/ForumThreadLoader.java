package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.LoaderMessage;
import com.sohu.changyou.bbs.data.entity.AThreadEntity;
import com.sohu.changyou.bbs.data.entity.ForumThreadEntity;
import com.sohu.changyou.bbs.data.entity.TypesListEntity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个版块的帖子列表。onEvent(fid) 选定版块；应答还带着版块的主题分类和是否允许发帖。
 */
public class ForumThreadLoader extends BaseLoader<AThreadEntity> {

    public ForumThreadRequest request;
    public RequestHandle pendingRequest;
    public List<AThreadEntity> threads = new ArrayList<AThreadEntity>();
    /** 允许发帖时为主题分类列表（可能为空列表），不允许发帖时为 null */
    public List<TypesListEntity> typesList;

    public ForumThreadLoader(Context context) {
        super(context);
        request = new ForumThreadRequest(context);
    }

    @Override
    public void onEvent(Object... args) {
        request.setForumId(Integer.valueOf(String.valueOf(args[0])));
    }

    /**
     * 发帖时可选的主题分类；为 null 表示此版块不能发帖
     */
    public List<TypesListEntity> getForumName() {
        return typesList;
    }

    public List<TypesListEntity> getTypesList() {
        return typesList;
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
                if (data == null) {
                    return null;
                }
                return new JsonParser().fromJson(data.toString(), ForumThreadEntity.class);
            }

            @Override
            public void onData(Object data) {
                if (data instanceof ForumThreadEntity) {
                    ForumThreadEntity entity = (ForumThreadEntity) data;
                    threads.clear();
                    if (entity.list != null) {
                        threads.addAll(entity.list);
                    }
                    if (entity.isallowpost == 1) {
                        typesList = entity.types != null && entity.types.list != null
                                ? entity.types.list : new ArrayList<TypesListEntity>();
                    } else {
                        typesList = null;
                    }
                }
                callback.onLoaded(getLoaderMessage(loadType, request.getTag()));
            }

            @Override
            public void onRequestFailure(RequestError error, Object response) {
                super.onRequestFailure(error, response);
                handleError(context, error);
                callback.onLoaded(LoaderMessage.MESSAGE_LOADER_FAILURE);
            }
        }, BaseRequest.HttpRequestType.POST);
    }

    @Override
    public List<AThreadEntity> getItems() {
        return threads;
    }

    /**
     * 版块帖子列表请求
     */
    public static class ForumThreadRequest extends BaseRequest {
        public ForumThreadRequest(Context context) {
            super(context);
            params.put("module", "forumdisplay");
        }

        public void setForumId(int fid) {
            params.put("fid", fid);
        }
    }
}

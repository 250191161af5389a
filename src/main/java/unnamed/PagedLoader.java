/*
 * Runs one paged POST request at a time for a forum list and passes the parsed reply on to the
 * list. loadItems does nothing while the previous request is still running. Otherwise it chooses
 * the page from loadType, and on a reply calls parsePage, then onPage, then the callback. A
 * failure goes to handleError and is reported as MESSAGE_LOADER_FAILURE. pendingRequest is the
 * only state carried between calls.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.LoaderMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛分页列表加载器的共同部分：上一次请求未结束时新的加载被忽略；loadType 1 从第一页重新开始，
 * 其余从上一次应答记下的 tag 继续；应答经 parsePage 解析、交给 onPage，再报告加载结果。
 */
public abstract class PagedLoader<T> extends BaseLoader<T> {

    public RequestHandle pendingRequest;

    public PagedLoader(Context context) {
        super(context);
    }

    /** 本加载器分页发送的请求 */
    protected abstract BaseRequest pageRequest();

    /** 应答（整个 json）解析成的数据 */
    protected abstract Object parsePage(JSONObject json);

    /** 默认：应答为列表时替换 getItems() 的内容 */
    protected void onPage(Object data) {
        if (data instanceof List) {
            List<T> items = getItems();
            items.clear();
            // The default replaces the whole list, so loading a later page shows only that page
            // unless a subclass overrides onPage.
            items.addAll((List<T>) data);
        }
    }

    /** 为 true 时失败先照常记日志（BaseResponseHandler.onRequestFailure） */
    protected boolean logsFailure() {
        return false;
    }

    @Override
    public void loadItems(final int loadType, final LoaderCallback callback) {
        // A request that is neither finished nor cancelled blocks a new load, and the callback is
        // not called for the skipped load.
        if (pendingRequest != null && !pendingRequest.isFinished() && !pendingRequest.isCancelled()) {
            return;
        }
        final BaseRequest request = pageRequest();
        // Type 1 sends an empty page so the list starts again from the beginning; any other type
        // sends the request's current tag so paging continues from it.
        if (loadType == 1) {
            request.setPage("");
        } else {
            request.setPage(request.getTag());
        }
        pendingRequest = request.request(new BaseResponseHandler(request) {
            @Override
            public Object parseData(JSONObject json) {
                return parsePage(json);
            }

            @Override
            public void onData(Object data) {
                // onPage runs before the callback, so the callback sees the list already updated.
                onPage(data);
                callback.onLoaded(getLoaderMessage(loadType, request.getTag()));
            }

            @Override
            public void onRequestFailure(RequestError error, Object response) {
                // The superclass failure handling (logging) runs only when a subclass returns true
                // from logsFailure.
                if (logsFailure()) {
                    super.onRequestFailure(error, response);
                }
                handleError(context, error);
                callback.onLoaded(LoaderMessage.MESSAGE_LOADER_FAILURE);
            }
        }, BaseRequest.HttpRequestType.POST);
    }

    /** data.list 按 type 解析；没有列表时为空列表 */
    public static Object parseDataList(JSONObject json, Type type) {
        JSONObject data = json.optJSONObject("data");
        JSONArray list = data != null ? data.optJSONArray("list") : null;
        // A missing data object or data.list yields a new empty ArrayList rather than null.
        if (list == null) {
            return new ArrayList<Object>();
        }
        return new JsonParser().fromJson(list.toString(), type);
    }
}

/*
 * Loads one page of thread search results into a list through a single SearchThreadRequest.
 * onEvent sets the search parameters before loading. loadItems then sends a POST unless one is
 * still pending. On data it replaces the list and reports through the callback; on failure it
 * reports the failure message.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.LoaderMessage;
import com.sohu.changyou.bbs.data.entity.AThreadEntity;

import java.util.ArrayList;
import java.util.List;

public class ThreadListLoader extends BaseLoader<AThreadEntity> {

    public List<AThreadEntity> threads = new ArrayList<AThreadEntity>();
    public SearchThreadRequest request;
    public RequestHandle pendingRequest;

    public ThreadListLoader(Context context) {
        super(context);
        request = new SearchThreadRequest(context);
    }

    @Override
    public void onEvent(Object... arg) {
        // arg[0]'s text must parse as an int and arg[1] must be a String; fewer than two args
        // throws.
        request.putSearchParams(Integer.valueOf(String.valueOf(arg[0])),
        		(String) arg[1]);
    }

    @Override
    public void loadItems(final int type, final LoaderCallback callback) {
        // A call made while an earlier request is still running returns without ever calling the
        // callback.
        if (pendingRequest != null && !pendingRequest.isFinished() && !pendingRequest.isCancelled()) {
            return;
        }
        // Type 1 restarts from an empty page marker; any other type continues from the request's
        // current tag.
        if (type == 1) {
            request.setPage("");
        } else {
            request.setPage(request.getTag());
        }
        pendingRequest = request.request(new RequestCallback(request) {

            @Override
            public void onData(Object data) {
                if (data instanceof List) {
                    threads.clear();
                    threads.addAll((List<AThreadEntity>) data);
                }
                LoaderMessage msg = getLoaderMessage(type, request.getTag());
                callback.onLoaded(msg);
            }

            @Override
            public void onRequestFailure(RequestError err, Object data) {
                super.handleError(context, err);
                callback.onLoaded(LoaderMessage.MESSAGE_LOADER_FAILURE);
            }

        }, BaseRequest.HttpRequestType.POST);
    }

    @Override
    public List<AThreadEntity> getItems() {
        return threads;
    }
}

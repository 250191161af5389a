/*
 * Loads a user's threads page by page. onEvent sets the user id on a UserThreadRequest, and
 * loadItems sends one POST at a time through it. Each response replaces the held list with that
 * page's data and reports a LoaderMessage to the callback; getItems exposes that same list.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.LoaderMessage;
import com.sohu.changyou.bbs.data.entity.AThreadEntity;

import java.util.ArrayList;
import java.util.List;

public class ThreadListLoader2 extends BaseLoader<AThreadEntity> {

    public List<AThreadEntity> entities;

    public UserThreadRequest presenter;

    public RequestHandle request;

    public ThreadListLoader2(Context context) {
        super(context);
        entities = new ArrayList<>();
        presenter = new UserThreadRequest(context);
    }

    @Override
    public void onEvent(Object... args) {
        // The string form of args[0] must be an integer, otherwise Integer.valueOf throws
        // NumberFormatException.
        presenter.setUserId(Integer.valueOf(String.valueOf(args[0])));
    }

    @Override
    public void loadItems(int loadType, final LoaderCallback callback) {
        // While a request is still in flight the call returns without invoking the callback, so
        // overlapping loads are dropped.
        if (request != null && !(request.isFinished() || request.isCancelled())) {
            return;
        }

        // 1: 刷新
        if (loadType == 1) {
            // A refresh sends an empty page; any other load type sends the presenter's current tag
            // as the page.
            presenter.setPage("");
        } else {
            presenter.setPage(presenter.getTag());
        }

        request = presenter.request(new RequestCallback(presenter) {

            @Override
            public void onData(Object data) {
                if (data instanceof List) {
                    // Each response replaces rather than appends, so getItems holds only the
                    // latest page. Non-list data leaves the previous items in place.
                    entities.clear();
                    entities.addAll((List<AThreadEntity>) data);
                }

                // The tag read after the response decides, through getLoaderMessage, whether more
                // pages remain.
                LoaderMessage message = getLoaderMessage(loadType, presenter.getTag());
                callback.onLoaded(message);
            }

            @Override
            public void onRequestFailure(RequestError error, Object data) {
                // The superclass error handling runs before the callback receives FAILURE.
                super.handleError(context, error);
                callback.onLoaded(LoaderMessage.MESSAGE_LOADER_FAILURE);
            }
        }, BaseRequest.HttpRequestType.POST);
    }

    @Override
    public List<AThreadEntity> getItems() {
        return entities;
    }
}

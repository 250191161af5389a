/*
 * Base for item loaders. It holds the given Context, maps a load type and the paging tag left
 * after a request onto a LoaderMessage, and has a no-op onEvent for subclasses to override.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.changyou.bbs.data.LoaderMessage;

public abstract class BaseLoader<T> implements ItemProvider<T> {

    public Context context;

    public BaseLoader(Context context) {
        super();
        this.context = context;
    }

    /**
     * An empty tag means no further page. A refresh with no tag gives ONLY_ONE, and any other load
     * type with no tag gives ISFINAL. A non-empty tag gives REFRESH or SUCCESS respectively.
     */
    public LoaderMessage getLoaderMessage(int loadType, String tag) {
        // 1: 刷新
        if (loadType == 1) {
            if (TextUtils.isEmpty(tag)) {
                return LoaderMessage.MESSAGE_LOADER_ONLY_ONE;

            } else {
                return LoaderMessage.MESSAGE_LOADER_REFRESH;
            }

        } else {
            if (TextUtils.isEmpty(tag)) {
                return LoaderMessage.MESSAGE_LOADER_ISFINAL;
            } else {
                return LoaderMessage.MESSAGE_LOADER_SUCCESS;
            }
        }
    }

    public void onEvent(Object... args) {

    }
}

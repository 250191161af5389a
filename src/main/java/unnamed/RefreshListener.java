package unnamed;

import androidx.annotation.NonNull;

/**
 * Pull-down refresh of a SmartRefreshLayout. A listener that also overrides onLoadMore serves the
 * pull-up load as well.
 */
public interface RefreshListener {

    void onRefresh(@NonNull RefreshRequest request);

    default void onLoadMore(@NonNull RefreshRequest request) {
    }
}

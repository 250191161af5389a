package unnamed;

import androidx.annotation.NonNull;

/**
 * Pull-up load-more of a SmartRefreshLayout.
 */
public interface LoadMoreListener {
    void onLoadMore(@NonNull RefreshRequest request);
}

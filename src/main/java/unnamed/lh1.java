package unnamed;

import androidx.annotation.NonNull;

/**
 * Pull-down refresh of a SmartRefreshLayout (short name).
 */
public interface lh1 {
    void onRefresh(@NonNull RefreshRequest request);
}

/*
 * Callback through which a SmartRefreshLayout reports a change of its refresh state, receiving the
 * layout and the old and new states, none of which may be null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshStateListener {

    /**
     * 刷新状态改变事件
     * @param event        事件源
     * @param oldState     旧状态
     * @param newState     新状态
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onRefreshStateChanged(@NonNull SmartRefreshLayout event, @NonNull RefreshState oldState, @NonNull RefreshState newState);

}

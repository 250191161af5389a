// Stand-in for the SmartRefreshLayout 1.x SDK: the pull-down refresh listener.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import unnamed.RefreshRequest;

/**
 * Pull-down refresh of a SmartRefreshLayout. The layout is handed over as the app's
 * RefreshRequest (the library's RefreshLayout as its listeners see it).
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshRequest refreshLayout);
}

/*
 * Extends the list view contract with an empty state and a privacy dialog.
 */
package com.ixraro.zzb.livehall.home.dynamic;

import android.view.View;

public interface DynamicDetailContract$View extends DynamicAnchorContract$View {
    void showEmptyState();

    void showPrivacyDialog(View.OnClickListener onClickListener);
}

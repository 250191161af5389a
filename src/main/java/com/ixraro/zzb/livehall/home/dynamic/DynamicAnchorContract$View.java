/*
 * View contract for a list of dynamics: arguments, refresh state, list data with a mode, load
 * errors, and removing or redrawing one position.
 */
package com.ixraro.zzb.livehall.home.dynamic;

import android.os.Bundle;

import com.ixraro.zb.square.BaseMvpView;

import java.util.List;

import unnamed.AdapterTyped;

public interface DynamicAnchorContract$View extends BaseMvpView {
    Bundle getArgs();

    void setRefreshing(boolean refreshing);

    void showDynamicList(List<AdapterTyped> list, int mode);

    void showLoadError();

    void removeItem(int position);

    void refreshItem(int position);
}

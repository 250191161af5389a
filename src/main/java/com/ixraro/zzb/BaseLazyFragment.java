/*
 * Runs lazyLoad once the view exists and the fragment is marked visible, from whichever of
 * onViewCreated or setUserVisibleHint makes both true last; once hasLoaded is set, neither path
 * calls it again.
 */
package com.ixraro.zzb;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import unnamed.BasePresenter;

public abstract class BaseLazyFragment<T extends BasePresenter> extends BaseMvpFragment<T>{
    public boolean hasLoaded=false;
    public boolean isViewCreated=false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated=true;
        // Covers a fragment already marked visible before its view was created.
        if(getUserVisibleHint()&&!hasLoaded){
            lazyLoad();
            hasLoaded=true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only once, and only after onViewCreated; a visible hint that arrives earlier is
        // handled in onViewCreated.
        if(isVisibleToUser&&isViewCreated&&!hasLoaded){
            lazyLoad();
            hasLoaded=true;
        }
    }

    public abstract void lazyLoad();
}

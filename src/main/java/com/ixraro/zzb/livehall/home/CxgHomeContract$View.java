/*
 * Home screen view contract: a lifecycle-aware view the caller can switch into or out of a loading
 * state.
 */
package com.ixraro.zzb.livehall.home;

import com.ixraro.zzb.livehall.base.BaseView;

public interface CxgHomeContract$View extends BaseView<Object> {

    void setLoading(boolean loading);
}

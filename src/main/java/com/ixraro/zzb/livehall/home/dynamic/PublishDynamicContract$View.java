/*
 * View contract that adds nothing beyond the base MVP view.
 */
package com.ixraro.zzb.livehall.home.dynamic;

import com.ixraro.zb.square.BaseMvpView;

public interface PublishDynamicContract$View extends BaseMvpView {}

package com.ixraro.zzb.hjexpression;

import com.ixraro.zb.square.BaseMvpView;

/**
 * 怀旧表情
 *
 */
public interface HJExpressionContract$View extends BaseMvpView {
}

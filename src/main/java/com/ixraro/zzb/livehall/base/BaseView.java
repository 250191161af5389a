/*
 * Marks view types here; any implementer must also be a LifecycleOwner.
 */
package com.ixraro.zzb.livehall.base;

import androidx.lifecycle.LifecycleOwner;

public interface BaseView<T> extends LifecycleOwner {
}

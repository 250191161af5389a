/*
 * Contract for MVP screens: loading, message and error display, plus retry and data-change
 * callbacks, tied to a lifecycle.
 */
package com.ixraro.zb.square;

import androidx.lifecycle.LifecycleOwner;

public interface BaseMvpView extends LifecycleOwner {
    void showLoading();

    //隐藏进度条
    void hideLoading();

    void showMessage(String msg);

    void onLoadFinished();

    void showError(String msg);

    void onRetry();

    void onDataChanged();
}

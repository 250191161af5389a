/*
 * Ties an activity to a presenter and to a shared loading and error layout. onCreate takes the
 * layout id from the subclass, builds the presenter, runs initView then initData, and only then
 * attaches the view; onDestroy detaches it before the base teardown. The loading, error and retry
 * callbacks toggle two optional views, ll_loading and loading_error, looking them up afresh each
 * time, so a layout without them simply does nothing.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixraro.zb.square.BaseMvpView;

import unnamed.BaseCallbackHolder;
import unnamed.ToastUtil;

public abstract class BaseMvpActivity<T extends BaseCallbackHolder> extends BaseActivity implements BaseMvpView {
    public T presenter;
    public Activity activity;

    @Override
    public void showLoading() {
        View errorView = findViewById(R.id.loading_error);
        if (errorView != null)
            errorView.setVisibility(View.GONE);
        View loadingContent = findViewById(R.id.ll_loading);
        if (loadingContent != null) {
            loadingContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        onLoadFinished();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void showError(String message) {
        showLoadingMessage(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id must be in place before super.onCreate runs, so it is read from the
        // subclass first.
        layoutResId = getLayoutId();
        super.onCreate(savedInstanceState);
        activity = this;
        // initView and initData run with the presenter already built but not yet attached, so
        // anything needing the attached view has to wait.
        presenter = createPresenter();
        initView();
        initData();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * 创建presenter
     */
    public abstract T createPresenter();

    /**
     * 获得资源布局ID
     */
    public abstract int getLayoutId();

    /**
     * 在{@link #initData}之前回调
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    public void onLoadFinished() {
        View contentView = findViewById(R.id.ll_loading);
        if(contentView != null)
            contentView.setVisibility(View.GONE);
    }

    @Override
    public void onDataChanged() {
        final View errorView = findViewById(R.id.loading_error);
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            // Tapping tv_loadFromNew hides the error view again and asks the presenter to load
            // once more; each call sets a new listener, replacing the previous one.
            findViewById(R.id.tv_loadFromNew).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorView.setVisibility(View.GONE);
                    if (presenter != null) {
                        presenter.loadData();
                    }
                }
            });
        }
    }

    @Override
    public void onRetry() {
        // Retry here only closes the loading indicator; reloading goes through the tv_loadFromNew
        // listener instead.
        dismissLoading();
    }
}

/*
 * Fragment counterpart of the presenter base. The view is inflated from getLayoutId, or from the
 * base default when that is 0. On every onViewCreated a fresh presenter is built, an earlier
 * different one is detached, initView and initData run, and the new presenter is attached.
 * onAttach captures the host activity, and onDestroy detaches the presenter. Loading and error
 * states are shown by toggling ll_loading and loading_error inside the fragment's own view through
 * findView, which returns null whenever no view exists yet or any more, so each toggle is
 * null-guarded.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ixraro.zb.square.BaseMvpView;

import unnamed.BaseCallbackHolder;
import unnamed.ToastUtil;

public abstract class BaseMvpFragment<T extends BaseCallbackHolder> extends BaseFragment implements BaseMvpView {
    public T presenter;
    public Activity activity = null;

    @Override
    public void showLoading() {
        View errorView = findView(R.id.loading_error);
        if (errorView != null)
            errorView.setVisibility(View.GONE);
        View loadingContent = findView(R.id.ll_loading);
        if (loadingContent != null) {
            loadingContent.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the page's load-error view (R.id.loading_error) in place of the loading content. */
    public void showErrorView() {
        // The loading content is hidden first, so the two views never show at the same time.
        View loadingContent = findView(R.id.ll_loading);
        if (loadingContent != null) {
            loadingContent.setVisibility(View.GONE);
        }
        View errorView = findView(R.id.loading_error);
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast; a wrong type
     * fails with ClassCastException at the assignment.
     */
    public <T extends View> T findView(@IdRes int id) {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the context passed to onAttach is an Activity.
        activity = (Activity) context;
    }

    /**
     * 创建presenter
     */
    public abstract T createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resets the base class flag before a new view is inflated.
        viewCreated = false;
        if(getLayoutId() != 0) {
            // Inflated with no parent, so the root element's layout parameters are not resolved
            // against container.
            return inflater.inflate(getLayoutId(), null);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // onViewCreated can run more than once for one fragment instance, for example when it
        // comes back from the back stack; the previous presenter is detached so that only one
        // stays attached.
        T old = presenter;
        presenter = createPresenter();
        if (old != null && old != presenter) {
            old.detachView();
        }
        initView();
        initData();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // super.onViewCreated is called last, after the presenter has been attached.
        super.onViewCreated(view, savedInstanceState);
    }

    public FragmentManager getFragmentManager2() {
        // getActivity() is null while the fragment is detached, so this is only usable while it is
        // attached.
        return getActivity().getSupportFragmentManager();
    }

    /**
     * 获得资源布局ID; 当设为0时使用默认布局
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
    public void onRetry() {
        dismissLoadingDialog();
    }

    @Override
    public void onLoadFinished() {
        View contentView = findView(R.id.ll_loading);
        if(contentView != null)
            contentView.setVisibility(View.GONE);
    }

    @Override
    public void onDataChanged() {
        final View errorView = findView(R.id.loading_error);
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            // Retry from the error view hides it and calls onRetry2; unlike the activity version,
            // the presenter is not called here.
            findView(R.id.tv_loadFromNew).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorView.setVisibility(View.GONE);
                    onRetry2();
                }
            });
        }
    }

    /**
     * An empty hook by default, so the retry button only hides the error view unless a subclass
     * reloads here.
     */
    public void onRetry2() {

    }
}

// Stand-in for the SmartRefreshLayout 1.x SDK: base view of a refresh header or footer, doing nothing by default.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import unnamed.PopupBuilder;
import unnamed.RefreshComponent;
import unnamed.RefreshLayoutHandler;
import unnamed.SpinnerStyle;

public abstract class InternalAbstract extends RelativeLayout implements RefreshComponent {

    protected View mWrappedView;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    /**
     * Unlike the library's InternalAbstract, which forwards its callbacks to a wrapped view that
     * is itself a refresh component, this stub keeps the wrapped view only for getView, and every
     * callback below does nothing.
     */
    protected InternalAbstract(View wrappedView) {
        super(wrappedView.getContext());
        mWrappedView = wrappedView;
    }

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWrappedView = this;
    }

    @NonNull
    @Override
    public View getView() {
        return mWrappedView == null ? this : mWrappedView;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshLayoutHandler kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull PopupBuilder refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull PopupBuilder refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull PopupBuilder refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull PopupBuilder refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }
}

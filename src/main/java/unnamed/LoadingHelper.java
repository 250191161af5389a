/*
 * Attaches a loading view over a list area on demand and detaches it again. show picks the anchor
 * itself when it is a plain ViewGroup, else its parent, because an AdapterView does not accept
 * added children. It centres the view when the container is a RelativeLayout or FrameLayout. hide
 * makes the view GONE and takes it out of whatever parent holds it, so the next show adds it anew.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 在列表区域上显示、隐藏加载中的视图
 */
public class LoadingHelper {

    /**
     * 把 loadingView 加到 anchor 所在的布局中（anchor 是列表时加到它的父布局）并显示
     */
    public void show(View anchor, View loadingView) {
        if (anchor == null || loadingView == null) {
            return;
        }
        // A view that already has a parent is only made visible again, so repeated show calls
        // never add it twice.
        if (loadingView.getParent() == null) {
            ViewGroup container = null;
            if (anchor instanceof ViewGroup && !(anchor instanceof AdapterView)) {
                container = (ViewGroup) anchor;
            } else {
                ViewParent parent = anchor.getParent();
                if (parent instanceof ViewGroup) {
                    container = (ViewGroup) parent;
                }
            }
            // With no usable container the view is still made visible but stays detached.
            if (container != null) {
                if (container instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    container.addView(loadingView, lp);
                } else if (container instanceof FrameLayout) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.Gravity.CENTER);
                    container.addView(loadingView, lp);
                } else {
                    // Other containers get their default layout params, so the loading view is
                    // appended without centring.
                    container.addView(loadingView);
                }
            }
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /** 隐藏并移出布局 */
    public void hide(View loadingView) {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        ViewParent parent = loadingView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(loadingView);
        }
    }
}

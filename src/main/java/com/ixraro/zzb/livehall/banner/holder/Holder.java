/*
 * Base RecyclerView holder: the constructor hands the item view to initView so subclasses find
 * child views once, and bind, called per position, forwards to updateUI unless a subclass
 * overrides bind itself.
 */
package com.ixraro.zzb.livehall.banner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 类描述：用于实现自定义ViewHolder的基础类。
 */

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        // Runs inside the subclass's super call, before the subclass's own fields are assigned, so
        // initView must not rely on them.
        initView(itemView);
    }

    public abstract void initView(View itemView);

    /** Shows item; holders override this or {@link #updateUI}. */
    public void bind(T item, int position) {
        updateUI(item, position);
    }

    public void updateUI(T item, int position) {
    }
}

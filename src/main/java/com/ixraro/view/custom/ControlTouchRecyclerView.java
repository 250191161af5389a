/*
 * Wraps RecyclerView so that, while touchEnabled is false (as it is after either constructor),
 * every touch is intercepted and consumed without reaching the children or scrolling the list;
 * setting touchEnabled to true restores normal handling.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以拦截触摸动作的Recycler
 */
public class ControlTouchRecyclerView extends RecyclerView{

    public boolean touchEnabled;

    public ControlTouchRecyclerView(@NonNull Context context) {
        super(context);
        this.touchEnabled = false;
    }

    public ControlTouchRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.touchEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the whole gesture to onTouchEvent below instead of to the children.
        if (touchEnabled){
            return super.onInterceptTouchEvent(ev);
        }else {
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchEnabled){
            return super.onTouchEvent(ev);
        }else {
            return true;
        }
    }
}

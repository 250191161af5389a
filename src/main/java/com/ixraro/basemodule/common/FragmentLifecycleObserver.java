/*
 * Writes one log entry per fragment lifecycle event under the tag "FragmentLifecycle", naming the
 * fragment's simple class name, its tag and the event. Each instance is bound to one fragment when
 * it is built. It must be added as an observer on a Lifecycle before the annotated methods are
 * called. It keeps no state besides that fragment reference.
 */
package com.ixraro.basemodule.common;

import androidx.lifecycle.Lifecycle;
import androidx.fragment.app.Fragment;

import androidx.lifecycle.LifecycleObserver;
import unnamed.LogUtil;
import androidx.lifecycle.OnLifecycleEvent;

public class FragmentLifecycleObserver implements LifecycleObserver {

    /**
     * Every event reads this field, so it must be non-null before the first event arrives;
     * reassigning it changes which fragment later log lines describe.
     */
    public Fragment fragment;

    public FragmentLifecycleObserver(Fragment fragment) {
        this.fragment = fragment;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // A fragment with no tag logs the word "null" in its place, because Java string
        // concatenation renders a null reference that way, e.g. "HomeFragment null onCreate".
        LogUtil.log("FragmentLifecycle", fragment.getClass().getSimpleName() + " " + fragment.getTag() + " onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        LogUtil.log("FragmentLifecycle", fragment.getClass().getSimpleName() + " " + fragment.getTag() + " onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        LogUtil.log("FragmentLifecycle", fragment.getClass().getSimpleName() + " " + fragment.getTag() + " onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        LogUtil.log("FragmentLifecycle", fragment.getClass().getSimpleName() + " " + fragment.getTag() + " onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        LogUtil.log("FragmentLifecycle", fragment.getClass().getSimpleName() + " " + fragment.getTag() + " onStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LogUtil.log("FragmentLifecycle", fragment.getClass().getSimpleName() + " " + fragment.getTag() + " onDestroy");
    }

}

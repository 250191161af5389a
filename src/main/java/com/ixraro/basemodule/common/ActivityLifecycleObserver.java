/*
 * Keeps ActivityStack in step with one activity's lifecycle and logs every lifecycle event under
 * the ActivityLifecycle tag. Each annotated method runs when the owning Lifecycle emits the
 * matching event. Creation adds the activity to the stack, resume marks it current, stop clears
 * the current activity only if it is still this one, and destroy removes it. None of these methods
 * runs until the observer is added to the activity's Lifecycle.
 */
package com.ixraro.basemodule.common;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import unnamed.ActivityStack;
import unnamed.Logger;

/**
 *  Description: A activity lifecycle observer.
 */
public class ActivityLifecycleObserver implements LifecycleObserver {

    public Activity activity;

    public ActivityLifecycleObserver(Activity activity) {
        this.activity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        Logger.log("ActivityLifecycle", activity.getLocalClassName() + " onCreate");
        ActivityStack.getInstance().addActivity(activity);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Logger.log("ActivityLifecycle", activity.getLocalClassName() + " onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Logger.log("ActivityLifecycle", activity.getLocalClassName() + " onResume");
        ActivityStack.getInstance().setCurrentActivity(activity);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Logger.log("ActivityLifecycle", activity.getLocalClassName() + " onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Logger.log("ActivityLifecycle", activity.getLocalClassName() + " onStop");
        // Comparing identity first keeps a late stop from wiping a newer activity that has already
        // resumed and become current, for example when A stops after B has resumed.
        if(ActivityStack.getInstance().getCurrentActivity() == activity) {
            ActivityStack.getInstance().setCurrentActivity(null);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Logger.log("ActivityLifecycle", activity.getLocalClassName() + " onDestroy");
        ActivityStack.getInstance().removeActivity(activity);
    }
}

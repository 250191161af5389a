package com.ixraro.asmack.util;

import unnamed.ThreadPoolHelper;

/** Runs background work on the app's thread pool. */
public final class TaskExecutor {

    public static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        ThreadPoolHelper.getInstance().execute(task);
    }
}

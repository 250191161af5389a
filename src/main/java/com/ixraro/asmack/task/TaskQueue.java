package com.ixraro.asmack.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background queues of the older screens: uploads and requests each run one at a time, in order. */
public final class TaskQueue {
    private static final ExecutorService UPLOAD = Executors.newSingleThreadExecutor();
    private static final ExecutorService REQUEST = Executors.newSingleThreadExecutor();

    private TaskQueue() {
    }

    public static ExecutorService getUploadQueue() {
        return UPLOAD;
    }

    public static ExecutorService getRequestQueue() {
        return REQUEST;
    }
}

/*
 * Holds one verification job: a parameter map, an optional RecordStore of files to upload, a
 * priority, and ValidateCallback listeners. start either calls verify at once or, when primary
 * items exist, uploads them on a ThreadManager task and calls verify when the upload finishes.
 * verify hands params and the map's "callback" entry to HandlerChain.startOcr. The callbacks field
 * passes every event on to the listeners, and setParams stores it in params under
 * "zimValidateCallback", taking over any listener already stored there. A static list holds queued
 * tasks sorted by priority, and upload failures are mapped to codes by file index.
 */
package unnamed;

import android.text.TextUtils;

import com.dtf.face.config.OSSConfig;
import com.dtf.face.log.RecordLevel;
import com.dtf.face.log.RecordService;
import com.dtf.face.network.APICallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 验证过程中的任务对象，包括必要的参数和上传的文件
 *
 */
public class VerifyTask {

    /**
     * This list is shared by all tasks and is kept highest priority first by enqueue.
     */
    public volatile static List<VerifyTask> tasks = new CopyOnWriteArrayList<>();
    public Map<String, Object> params;
    /**
     * Primary items are uploaded by start and uploadContent, which also add the secondary items
     * when isEnabled. uploadExtraContent uploads only the secondary items.
     */
    public RecordStore uploadInfo;
    /**
     * 优先级
     */
    public int priority = -1;
    /**
     * Listeners are called in the order they were added. Because the list is copy-on-write, a
     * listener added during a callback does not break the loop.
     */
    public List<ValidateCallback> listeners = new CopyOnWriteArrayList<>();
    /**
     * Every event goes to every listener in order. The four upload events reach only listeners
     * that are VerifyTaskCallback.
     */
    public VerifyTaskCallback callbacks = new VerifyTaskCallback() {
        @Override
        public void onSuccess() {
            for (ValidateCallback listener : listeners) {
                listener.onSuccess();
            }
        }

        @Override
        public void onValidateFail(String code, String msg, String token) {
            for (ValidateCallback listener : listeners) {
                listener.onValidateFail(code, msg, token);
            }
        }

        @Override
        public void onServerError(String code, String msg) {
            for (ValidateCallback listener : listeners) {
                listener.onServerError(code, msg);
            }
        }

        @Override
        public void onError(String code, String msg) {
            for (ValidateCallback listener : listeners) {
                listener.onError(code, msg);
            }
        }

        @Override
        public void onNextVerify(int type, String url) {
            for (ValidateCallback listener : listeners) {
                listener.onNextVerify(type, url);
            }
        }

        @Override
        public void onContentUploadSuccess() {
            for (ValidateCallback listener : listeners) {
                if (listener instanceof VerifyTaskCallback) {
                    ((VerifyTaskCallback) listener).onContentUploadSuccess();
                }
            }
        }

        @Override
        public boolean onContentUploadFailed(VerifyTask task, List<String> failedList) {
            boolean result = false;
            for (ValidateCallback listener : listeners) {
                if (listener instanceof VerifyTaskCallback) {
                    // The result is the answer of the last VerifyTaskCallback. For example, if A
                    // returns true and then B returns false, the result is false. With no such
                    // listener, the result is false.
                    result = ((VerifyTaskCallback) listener).onContentUploadFailed(VerifyTask.this, failedList);
                }
            }
            return result;
        }

        @Override
        public void onExtraContentUploadSuccess() {
            for (ValidateCallback listener : listeners) {
                if (listener instanceof VerifyTaskCallback) {
                    ((VerifyTaskCallback) listener).onExtraContentUploadSuccess();
                }
            }
        }

        @Override
        public boolean onExtraContentUploadFailed() {
            boolean result = false;
            for (ValidateCallback listener : listeners) {
                if (listener instanceof VerifyTaskCallback) {
                    // As with the primary upload, the last VerifyTaskCallback decides the result,
                    // and the result is false when there is none.
                    result = ((VerifyTaskCallback) listener).onExtraContentUploadFailed();
                }
            }
            return result;
        }
    };

    public int getPriority() {
        return priority;
    }

    /**
     * A null task is ignored.
     */
    public static void enqueue(VerifyTask task) {
        if (task == null) {
            return;
        }
        tasks.add(task);
        // The sort is descending; for example, priorities 1, 5, 3 become 5, 3, 1. Collections.sort
        // is stable, so tasks with equal priority keep the order in which they were added.
        if (tasks.size() > 1) {
            Collections.sort(tasks, new Comparator<VerifyTask>() {
                @Override
                public int compare(VerifyTask t1, VerifyTask t2) {
                    return t2.getPriority() - t1.getPriority();
                }
            });
        }
    }

    /**
     * delete没执行的栈
     */
    public static void clearTasks() {
        //record leftTaskSizeCount when clear
        if (tasks.size() > 0) {
            // The number of tasks still queued is logged before they are dropped.
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,"VerifyTask","leftTask",String.valueOf(tasks.size()));
        }
        tasks.clear();
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void start() {
        // With no upload info or no primary items, verify runs at once on the caller's thread.
        // Otherwise the upload runs on a background task, and verify is called when the upload
        // finishes.
        if (uploadInfo == null || uploadInfo.getPrimaryItems() == null || uploadInfo.getPrimaryItems().size() <= 0) {
            verify();
        } else {
            ThreadManager.postTask(new Runnable() {
                @Override
                public void run() {
                    uploadContent();
                }
            });
        }
    }

    public final void uploadContent() {
        if (uploadInfo == null) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,"VerifyTask","errMsg","uploadOSSContentNull");
            return;
        }
        // UploadManager is one shared instance, so each run resets it before queuing its own
        // files.
        UploadManager.getInstance().reset();
        if (uploadInfo.getPrimaryItems() != null && uploadInfo.getPrimaryItems().size() > 0) {
            for (UploadManager.UploadTask item : uploadInfo.getPrimaryItems()) {
                UploadManager.getInstance().addTask(item);
            }
        }
        // Secondary items join this upload only while the RecordStore is enabled.
        if (uploadInfo.isEnabled() && uploadInfo.getSecondaryItems() != null && uploadInfo.getSecondaryItems().size() > 0) {
            for (UploadManager.UploadTask item : uploadInfo.getSecondaryItems()) {
                UploadManager.getInstance().addTask(item);
            }
        }
        UploadManager.getInstance().uploadFiles(ConfigManager.getInstance().getContext(), new UploadManager.UploadListener() {
            // The code starts as Z6004 and then holds the code of the most recent failed file.
            public String errorCode = "Z6004";
            public List<String> failedFiles = new ArrayList<>();

            @Override
            public boolean onFileFailed(int idx, String dirName, String fileName, String message) {
                // The index decides the code. Z6005 replaces it when the file name starts with the
                // configured, non-empty prefix.
                errorCode = codeForType(idx);
                String file = "/" + dirName + "/" + fileName;
                failedFiles.add(file);
                OSSConfig ossConfig = ConfigManager.getInstance().getOssConfig();
                if (fileName != null && ossConfig != null
                        && !TextUtils.isEmpty(ossConfig.chameleonFileNamePrefix)
                        && fileName.startsWith(ossConfig.chameleonFileNamePrefix)) {
                    errorCode = "Z6005";
                }
                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR,"ossUploadFileError","idx",""+idx,
                        "fileName",fileName,"errMsg",message,"errCode",errorCode);
                // An InvalidAccessKeyId message, matched without regard to case, reports Z6003 to
                // the listeners. The listener returns true for this case and false for every other
                // failure.
                if ("InvalidAccessKeyId".equalsIgnoreCase(message)) {
                    callbacks.onError("Z6003", message);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFileUploaded(int idx,String dirName, String fileName) {
                return false;
            }

            @Override
            public void onUploadFinished(int successCount, int size) {
                // When every file succeeds, listeners get the success event, the RecordStore's
                // listener is disabled, and ossErrorRetry is set to false.
                if (successCount == size) {
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,"ossUploadFileSuccess","count",""+size);
                    callbacks.onContentUploadSuccess();
                    uploadInfo.getListener().setEnabled(false);
                    if (params != null) {
                        params.put("ossErrorRetry", false);
                    }
                }else {
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,"ossUploadFileFailed","count",""+size,"code",errorCode);
                    // A VerifyTaskCallback returning true here ends the task: the error is
                    // reported and verify is skipped.
                    if (callbacks.onContentUploadFailed(VerifyTask.this, failedFiles)) {
                        callbacks.onError(errorCode, null);
                        return;
                    }
                    // Unless the last failure was the prefix case, Z6005, the RecordStore's
                    // listener is enabled and ossErrorRetry is set to true.
                    if (!"Z6005".equals(errorCode)){
                        uploadInfo.getListener().setEnabled(true);
                        if (params != null) {
                            params.put("ossErrorRetry", true);
                        }
                    }
                }
                // Verification runs after full success and after any failure no callback stopped.
                verify();
            }
        });
    }

    /**
     * Secondary items are uploaded whatever isEnabled says. The result goes only to the
     * extra-content events, and verify is not called.
     */
    public void uploadExtraContent() {
        if (uploadInfo == null) {
            return;
        }
        UploadManager.getInstance().reset();
        if (uploadInfo.getSecondaryItems() != null && uploadInfo.getSecondaryItems().size() > 0) {
            for (UploadManager.UploadTask item : uploadInfo.getSecondaryItems()) {
                UploadManager.getInstance().addTask(item);
            }
        }
        UploadManager.getInstance().uploadFiles(ConfigManager.getInstance().getContext(), new UploadManager.UploadListener() {
            public String errorCode = "Z6004";

            @Override
            public boolean onFileFailed(int idx, String dirName, String fileName, String message) {
                errorCode = codeForType(idx);
                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR,"ossUploadFileError","idx",""+idx,
                        "fileName",fileName,"errMsg",message,"errCode",errorCode);
                // Extra-content failures are only logged and the listener returns false.
                return false;
            }

            @Override
            public boolean onFileUploaded(int idx,String dirName, String fileName) {
                return false;
            }

            @Override
            public void onUploadFinished(int successCount, int size) {
                if (successCount == size) {
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,"ossUploadFileSuccess","count",""+size);
                    callbacks.onExtraContentUploadSuccess();
                }else {
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,"ossUploadFileFailed","count",""+size,"code",errorCode);
                    callbacks.onExtraContentUploadFailed();
                }
            }
        });
    }

    /**
     * The task is returned so calls can be chained. Nothing stops duplicates, so a listener added
     * twice is called twice.
     */
    public VerifyTask addListener(ValidateCallback listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Maps a file index to an error code: 0 gives Z6004, 1 gives Z5112, 2 gives Z5113, 5 gives
     * Z5114 and 6 gives Z5116. Any other index, such as 3, gives Z1012.
     */
    public final String codeForType(int idx) {
        if(idx == 0) {
            return "Z6004";
        }else if(idx == 2) {
            return "Z5113";
        }else if(idx == 1) {
            return "Z5112";
        }else if(idx == 5) {
            return "Z5114";
        }else if(idx == 6){
            return "Z5116";
        }
        return "Z1012";
    }

    public final void verify() {
        // Without params, listeners get Z1027 and nothing is started.
        if (params == null) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,"VerifyTask","msg","verifyNull");
            callbacks.onError("Z1027", null);
            return;
        }
        // The callback is read from the "callback" entry and cast without checking. If the entry
        // is missing, null is passed.
        HandlerChain.getInstance().startOcr(params, (APICallback<Map<String, Object>>) params.get("callback"));
    }

    public VerifyTask setUploadInfo(RecordStore uploadInfo) {
        this.uploadInfo = uploadInfo;
        return this;
    }

    /**
     * Params must not be null: the put after the try would throw.
     */
    public VerifyTask setParams(Map<String, Object> params) {
        this.params = params;
        try {
            // An existing entry is removed and added as a listener, then replaced by callbacks, so
            // code that reads this key gets events passed on to every listener. A failed cast is
            // logged, and the entry is still replaced.
            if (params.containsKey("zimValidateCallback")) {
                addListener((ValidateCallback) params.remove("zimValidateCallback"));
            }
        } catch (Throwable th) {
            RecordService.getInstance().recordException(th);
        }
        params.put("zimValidateCallback", callbacks);
        return this;
    }

    /**
     * The base class makes the four upload events do nothing. Its failure methods return false, so
     * by default a failed primary upload still goes on to verify.
     */
    public abstract static class VerifyTaskCallback implements ValidateCallback {

        public void onContentUploadSuccess() {

        }

        public boolean onContentUploadFailed(VerifyTask task, List<String> failedList) {
            return false;
        }

        public void onExtraContentUploadSuccess() {

        }

        public boolean onExtraContentUploadFailed() {
            return false;
        }
    }

}

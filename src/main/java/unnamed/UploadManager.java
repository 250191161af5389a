/*
 * Keeps a shared list of file upload tasks and uploads them one at a time on a ThreadManager pool
 * thread. uploadFiles copies the list under lock. For each task, it passes the name, bytes and OSS
 * config with an APICallback to HandlerChain.startLivenessCheck, then waits up to 20 seconds for
 * that callback. Each result goes to the UploadListener. A failure stops the run unless the file
 * name carries the config's chameleon prefix. addTask, clearTasks and the snapshot share lock, and
 * ids come from an AtomicInteger that addTask keeps ahead of explicitly supplied ids.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dtf.face.config.OSSConfig;
import com.dtf.face.network.APICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件上传管理类
 *
 */

public class UploadManager {

    /**
     * 文件上传任务
     */
    public static class UploadTask {
        /**
         * 文件任务ID
         */
        public int taskId;
        /**
         * 文件路径
         */
        public String filePath;
        /**
         * 文件名
         */
        public String fileName;
        /**
         * 文件内容
         */
        public byte[] fileContent;
        /**
         * 上传文件到OSS的配置
         */
        public OSSConfig ossConfig;

        public UploadTask(int taskId,
                          String filePath,
                          String fileName,
                          byte[] fileContent,
                          OSSConfig ossConfig) {
            this.taskId = taskId;
            this.filePath = filePath;
            this.fileName = fileName;
            this.fileContent = fileContent;
            this.ossConfig = ossConfig;
        }
    }

    /**
     * 文件上传回调
     */
    public interface UploadListener {

        /**
         * The boolean returned by each per-file callback is stored in isFinish. Only the value
         * from the last processed file decides whether onUploadFinished is sent, and it does not
         * stop the loop.
         */
        public boolean onFileUploaded(int taskId,
                                      String filePath,
                                      String fileName);

        public boolean onFileFailed(int taskId,
                                    String filePath,
                                    String fileName,
                                    String errorMessage);

        public void onUploadFinished(int total, int success);
    }

    /**
     * Created eagerly when the class loads; getInstance returns this same object each time.
     */
    public static UploadManager instance = new UploadManager();

    /**
     * 获取UploadManager实例
     */
    public static UploadManager getInstance() {
        return instance;
    }

    public ArrayList<UploadTask> tasks = new ArrayList<UploadTask>();

    /**
     * Returns the live list without taking lock.
     */
    public ArrayList<UploadTask> getTaskList() {
        return tasks;
    }

    /**
     * Swaps in a new list instead of clearing the old one, so a snapshot already taken by a
     * running upload keeps its tasks.
     */
    public void clearTasks() {
        synchronized (lock) {
            tasks = new ArrayList<UploadTask>();
        }
    }

    /**
     * 执行释放上传文件资源操作
     */
    public void reset() {
        clearTasks();
    }

    /**
     * Starts at 1000, so the first nextId returns 1001.
     */
    public AtomicInteger idCounter = new AtomicInteger(1000);

    public int nextId() {
        return idCounter.incrementAndGet();
    }

    /**
     * 开始上传
     */
    public void uploadFiles(Context context, final UploadListener callback) {

        // Holding lock here only covers submitting the Runnable. The upload itself runs later on a
        // pool thread.
        synchronized (lock) {
            ThreadManager.executeTask(new Runnable() {

                @Override
                public void run() {
                    // A fresh monitor for each run. It pairs the callback's notifyAll with the
                    // wait below.
                    final Object objLock = new Object();

                    Map<String, Object> resultMap = new HashMap<>();
                    boolean isFinish = false;
                    int uploadedCount = 0;
                    final ArrayList<UploadTask> runTasks;
                    synchronized (lock) {
                        // The copy lets addTask and clearTasks run while the upload loop is
                        // iterating.
                        runTasks = new ArrayList<UploadTask>(tasks);
                    }
                    for (final UploadTask task : runTasks) {
                        // resultMap is reused for each task. Clearing it removes the previous
                        // task's done, msg and ossConfig entries, and result starts as false.
                        resultMap.clear();
                        resultMap.put("result", false);
                        Map<String, Object> mapArgs = new HashMap<String, Object>();
                        mapArgs.put("fileName", task.fileName);
                        mapArgs.put("fileContent", task.fileContent);
                        mapArgs.put("ossConfig", task.ossConfig);
                        APICallback<Map<String, Object>> apiCallback = new APICallback<Map<String, Object>>() {

                            @Override
                            public void onError(String code, String msg, String extMsg) {

                                resultMap.put("result", false);
                                resultMap.put("ossConfig", task.ossConfig);
                                if (!TextUtils.isEmpty(msg)) {
                                    resultMap.put("msg", msg);
                                }

                                wake();
                            }

                            // Setting done inside the monitor before notifying lets the waiter
                            // detect a callback that fired before it began waiting.
                            public void wake() {
                                synchronized (objLock) {
                                    resultMap.put("done", true);
                                    try {
                                        objLock.notifyAll();
                                    } catch (Throwable e) {
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(Map<String, Object> response) {
                                resultMap.put("result", true);
                                wake();
                            }

                        };
                        mapArgs.put("callback", apiCallback);
                        // The same callback object goes both into mapArgs under callback and in as
                        // the second argument.
                        HandlerChain.getInstance().startLivenessCheck(mapArgs,apiCallback);

                        // The wait is skipped if done is already set. A timeout after 20 seconds
                        // leaves result false and sets no ossConfig, so the task counts as a
                        // failure and the run stops.
                        synchronized (objLock) {
                            if (!resultMap.containsKey("done")) {
                                try {
                                    objLock.wait(20 * 1000);
                                } catch (Throwable e) {
                                }
                            }
                        }

                        // Only a Boolean true counts as success. A missing or non-Boolean value
                        // goes to the failure branch.
                        Object objResult = resultMap.get("result");
                        if (objResult != null && (objResult instanceof Boolean) && ((Boolean)objResult).booleanValue()) {
                            uploadedCount++;
                            if (callback != null) {
                                isFinish = callback.onFileUploaded(task.taskId, task.filePath, task.fileName);
                            }
                        } else {
                            if (callback != null) {
                                isFinish = callback.onFileFailed(task.taskId, task.filePath, task.fileName, (String) resultMap.get("msg"));
                            }
                            // ossConfig is set only by onError. A failure without it, such as a
                            // timeout, ends the loop.
                            Object oo = resultMap.get("ossConfig");
                            if (oo != null && (oo instanceof OSSConfig)) {
                                OSSConfig resultConfig = (OSSConfig) oo;
                                // After an error, the run continues only when the failed file's
                                // name starts with the config's non-null chameleonFileNamePrefix.
                                // Any other failure breaks out of the loop.
                                if (task.fileName != null && resultConfig != null) { // 上传不成功，且当前不是Chameleon的文件，则中断后续的操作
                                    if (resultConfig.chameleonFileNamePrefix == null || !task.fileName.startsWith(resultConfig.chameleonFileNamePrefix)) {
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    } // for

                    // total is the size of the tasks field read now, not the size of the snapshot.
                    // success counts only the files that succeeded before the loop ended.
                    if (callback != null && !isFinish) {
                        callback.onUploadFinished(tasks.size(), uploadedCount);
                    }

                } // run
            });
        } // synchronized
    }

    /**
     * A null task is ignored.
     */
    public void addTask(UploadTask task) {
        if (task == null) {
            return;
        }
        synchronized (lock) {
            tasks.add(task);
        }
        // Keeps generated ids clear of explicit ones. For example, with the counter at 1000,
        // adding taskId 1005 sets the counter to 1006, and the next nextId returns 1007. The check
        // and set are two separate steps, not one atomic update.
        if (task.taskId > idCounter.get()) {
            idCounter.set(task.taskId + 1);
        }
    }

    /**
     * Guards replacing, appending to and copying tasks.
     */
    public final Object lock = new Object();
}

package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a video into a cache file on a background thread. A file already downloaded is reported
 * at once; a partial download is written to a temporary file and renamed when complete. The callback
 * runs on the download thread. Interrupting the thread that download returns stops the download at
 * its next read, with no success reported.
 */
public class VideoDownloader {

    public interface DownloadCallback {
        void onSuccess(File file);

        /** percent 0..100, or -1 when the size is unknown */
        void onProgress(int percent);

        void onError();
    }

    public static Thread download(final String url, final String cacheDir, final String fileName,
                                final DownloadCallback callback) {
        Thread thread = new Thread(() -> {
            File dir = new File(cacheDir);
            File target = new File(dir, fileName);
            if (target.exists() && target.length() > 0) {
                callback.onSuccess(target);
                return;
            }
            File temp = new File(dir, fileName + ".tmp");
            HttpURLConnection connection = null;
            try {
                if (!dir.exists() && !dir.mkdirs()) {
                    callback.onError();
                    return;
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    callback.onError();
                    return;
                }
                long total = connection.getContentLength();
                long done = 0;
                int lastPercent = -2;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!Thread.currentThread().isInterrupted() && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            callback.onProgress(percent);
                        }
                    }
                }
                if (Thread.currentThread().isInterrupted()) {
                    temp.delete();
                    return;
                }
                if (!temp.renameTo(target)) {
                    callback.onError();
                    return;
                }
                callback.onSuccess(target);
            } catch (Exception e) {
                e.printStackTrace();
                temp.delete();
                callback.onError();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "VideoDownloader");
        thread.start();
        return thread;
    }
}

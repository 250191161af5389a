/*
 * Writes the body of a 200 answer to a file and reports success as a boolean. Connection and read
 * timeouts share one value, and request headers are applied before the status is read. On any
 * exception the target file is deleted, and the connection is closed on every path.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads a url into a file (blocking).
 */
public class HttpDownloader {

    /**
     * Saves url to dir/fileName. headers may be null; timeoutMs <= 0 means 15 s. Returns true
     * when the server answered 200 and the file was written; a partial file is removed.
     */
    public static boolean download(String url, String dir, String fileName, Map<String, String> headers, int timeoutMs) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // The result is not checked; if the folder cannot be made, creating the output stream
            // throws and the method returns false.
            folder.mkdirs();
        }
        File target = new File(folder, fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // For example, 0 or -1 gives 15000 ms, and 3000 stays 3000 ms.
            int timeout = timeoutMs > 0 ? timeoutMs : 15000;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // Any status other than 200, including 206 or a redirect that was not followed, gives
            // false before the target is opened, so an older file with this name is left
            // untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            // Opening the stream creates or truncates the target, so a file that already has this
            // name is replaced.
            FileOutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            // Reached once the target has been opened and writing fails; deleting it means no
            // half-written file is left behind.
            target.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

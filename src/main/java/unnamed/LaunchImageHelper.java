/*
 * Static helpers and shared keys for launch and tip images. They fetch text over HTTP with a fixed
 * timeout, read and write file bytes, decode an image file at reduced size with optional EXIF
 * rotation, and compress a Bitmap to PNG bytes or a file. decodeBitmapWithRotation calls
 * decodeSampledBitmap, which reads the file through readFileBytes and decodes that one byte array
 * twice: first for bounds, then for pixels. Errors are printed and turned into a null result or a
 * silent return rather than thrown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 启动图工具类
 */
public class LaunchImageHelper {

    public static String launchImagePath = "/launch.jpg";
    public static String tipImagePath = "/tip.jpg";
    /**
     * 连接超时
     */
    public static int requestTimeout = 10 * 1000;

    public static String launchTag = "LAUNCH";

    public static int launchTypeId = 19;

    public static String tipClickKey = "tip_click_key";

    public static String tipImageKey = "tip_img_key";

    public static String tipUrlKey = "tip_url_key";

    public static String topImageKey = "top_img_key";

    public static String topContentKey = "top_content_key";

    public static String launchCircleKey = "launch_circle_key";

    public static String launchCircleTimeKey = "launch_circle_time_key";

    public static String launchCirclePushKey = "launch_circle_push_key";

    public static String launchTimeKey = "launchTime";
    public static String titleKey = "title";

    /**
     * 读取文件并转换成字节
     */
    public static byte[] readFileBytes(File photoFile) {

        if (photoFile == null)
            return null;

        FileInputStream inputStream = null;
        try {
            // Reads in 1000-byte chunks; the output buffer starts at that size and grows as
            // needed.
            int bufferSize = 1000;
            inputStream = new FileInputStream(photoFile);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bufferSize);
            byte bytes[] = new byte[bufferSize];
            int readCnt = 0;
            while ((readCnt = inputStream.read(bytes)) != -1) {
                byteArrayOutputStream.write(bytes, 0, readCnt);
            }
            // The finally block closes the input stream again, which also covers the path where
            // read throws.
            inputStream.close();
            byteArrayOutputStream.close();
            return byteArrayOutputStream.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
            // A null file or any read failure gives null, so callers must check before using the
            // array.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取文本内容
     */
    public static String fetchText(String url) {
        HttpGet httpGet = new HttpGet(url);
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            // Both timeouts use requestTimeout, so a stalled connect or read gives up after 10
            // seconds and the method returns null.
            client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, requestTimeout);
            client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, requestTimeout);
            // The HttpClient reads the keep-alive duration in milliseconds, so idle connections
            // may be reused for 60 ms. The manager is shut down in finally regardless.
            client.setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
                @Override
                public long getKeepAliveDuration(HttpResponse httpResponse, HttpContext httpContext) {
                    return 60;
                }
            });

            HttpResponse response = client.execute(httpGet);
            int code = response.getStatusLine().getStatusCode();
            // Only status 200 returns a body, with carriage returns removed so "a\r\nb" becomes
            // "a\nb". Other statuses and any exception fall through to null.
            if (code == 200) {
                return EntityUtils.toString(response.getEntity()).replace("\r", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutting down the manager releases the client's connections on every path, including
            // after the body is returned.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * 保存Bitmap到文件
     */
    public static void saveBitmapToFile(String filePath, Bitmap bitmap) {
        if (bitmap == null)
            return;
        try {
            File file = new File(filePath);
            // Any existing file is deleted and recreated before writing. An IOException is printed
            // and the caller gets no signal.
            if (file.exists())
                file.delete();
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 85 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将Bytes写入filePath指定的文件
     */
    public static void writeBytesToFile(byte[] bytes, String filePath) {
        FileOutputStream fileOutputStream = null;
        try {
            // An existing file is truncated and overwritten; failures are printed, not reported to
            // the caller.
            fileOutputStream = new FileOutputStream(filePath);
            fileOutputStream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解码Sample位图，select 为 true 时按 EXIF 方向旋转
     */
    public static Bitmap decodeBitmapWithRotation(String filePath, boolean select) {
        if (TextUtils.isEmpty(filePath))
            return null;
        // Without select the sampled bitmap is returned as is, and EXIF is never read.
        if (!select) {
            return decodeSampledBitmap(filePath);
        } else {
            Bitmap bitmap = decodeSampledBitmap(filePath);
            int degree = 0;
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (exif != null) {
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                // Only the three pure rotation tags are handled; flipped, transposed or undefined
                // orientations leave degree at 0.
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
            if (degree != 0 && bitmap != null) {
                Matrix m = new Matrix();
                m.postRotate(degree);
                // Returns a new bitmap whose width and height are swapped for 90 or 270 degrees;
                // filtering is on to smooth the rotated pixels.
                Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                return bmp2;
            }
            return bitmap;
        }
    }

    /**
     * 解码Sample位图
     */
    public static Bitmap decodeSampledBitmap(String path) {
        try {
            File file = new File(path);
            // Directories and missing paths give null before any bytes are read.
            if (!file.isFile())
                return null;
            byte bytes[] = readFileBytes(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int w = options.outWidth;
            int h = options.outHeight;
            float hh = 700f;
            float ww = hh;
            // Scale factors are measured against a 700-pixel box and truncated. A 2100 x 1500
            // image gives ws 3 and hs 2, so inSampleSize is 3, which the decoder rounds down to 2.
            // Sampling applies only when both factors exceed 1, so a 2100 x 900 image (hs 1)
            // decodes at full size.
            int ws = (int) (w / ww);
            int hs = (int) (h / hh);
            if (ws > 1 && hs > 1) {
                if (ws > hs) {
                    options.inSampleSize = ws;
                } else {
                    options.inSampleSize = hs;
                }
            }
            // Newer platform versions ignore these purgeable and input-shareable flags.
            options.inPurgeable = true;
            options.inInputShareable = true;
            // The second pass decodes the pixels using any inSampleSize chosen above.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null if compression throws, for example on a null bitmap. Quality is passed through,
     * but PNG output does not depend on it.
     */
    public static byte[] compressToPngBytes(Bitmap mBitmap, final int quality) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.PNG, quality, os);
            bytes = os.toByteArray();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}

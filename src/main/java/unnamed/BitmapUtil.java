/*
 * Turns resources, files, byte arrays, content URIs and web addresses into bitmaps, reshapes them
 * and writes them out as JPEG or PNG bytes or files. Every method is static and keeps no state
 * between calls. Path decoding goes through loadBitmap(String, boolean, boolean), which
 * loadAvatarBitmap and decodeQrCode reuse, while web images come from loadFromUrl. compressBitmap
 * retries compress at falling qualities, and the cache-directory saveBitmap hands its work to the
 * path-based one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixraro.zb.ZZBUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap decoding, scaling, shaping, compressing and saving.
 */
public class BitmapUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // ---------------------------------------------------------------- decoding

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Low-memory decode (RGB_565, purgeable) for large background pictures. */
    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, so a 1080x1920 picture
        // takes about 4 MB rather than 8 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        try (InputStream is = context.getResources().openRawResource(resId)) {
            return BitmapFactory.decodeStream(is, null, opt);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap decodeBitmap(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap decodeFile(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap loadBitmap(Context context, Uri uri) {
        return MediaFileUtils.decodeBitmap(context, uri);
    }

    /**
     * Decodes a file. fitScreen samples it down to about the screen width; large halves the
     * result again, for files known to be very big.
     */
    public static Bitmap loadBitmap(String path, boolean fitScreen, boolean large) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass reads only the dimensions into opt.outWidth without allocating pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        int sample = 1;
        if (fitScreen) {
            int screen = DimenUtil.getScreenWidth();
            // Doubles the sample while half the sampled width still reaches the screen width: a
            // 4000 px photo on a 1080 px screen tries 2000 (kept) then 1000 (stop), so it decodes
            // 2000 px wide.
            while (screen > 0 && opt.outWidth / (sample * 2) >= screen) {
                sample *= 2;
            }
        }
        if (large) {
            // large doubles whatever fitScreen chose, so 2 becomes 4, and on its own it gives 2.
            sample *= 2;
        }
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opt);
    }

    /** Downloads a picture; timeoutMs bounds connect and read. A cachePath, when given, keeps a copy. */
    public static Bitmap loadFromUrl(String url, int timeoutMs, String cachePath) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // HttpURLConnection treats a timeout of 0 as no timeout at all.
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            try (InputStream in = conn.getInputStream()) {
                byte[] bytes = readAll(in);
                // The bytes reach the cache file before decoding, so the copy is kept even if they
                // do not decode; a failed write lands in the catch and returns null.
                if (cachePath != null && !cachePath.isEmpty()) {
                    try (OutputStream out = new FileOutputStream(cachePath)) {
                        out.write(bytes);
                    }
                }
                return decodeBitmap(bytes);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Loads an avatar from a local path or a URL; circle=true crops it round. */
    public static Bitmap loadAvatarBitmap(Context context, String url, boolean circle, ZZBUtil.From source) {
        Bitmap bitmap;
        // Only http and https addresses are downloaded, with a 10 second timeout and no cache
        // copy; anything else, null included, is treated as a local path, and only CHAT sources
        // are sampled down to screen width.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            bitmap = loadFromUrl(url, 10000, null);
        } else {
            bitmap = loadBitmap(url, source == ZZBUtil.From.CHAT, false);
        }
        return circle && bitmap != null ? toCircle(bitmap) : bitmap;
    }

    /** Decodes the QR code in a picture file; null when there is none. */
    public static Result decodeQrCode(String path) {
        // Screen-width sampling keeps the pixel array small; each pixel costs one int, so
        // 2000x1500 already needs about 12 MB.
        Bitmap bitmap = loadBitmap(path, true, false);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // The reader throws when no code is found or it cannot be read; every exception
            // becomes null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- shaping

    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // Clamps the rectangle inside the bitmap: on 100x80, x=90 with width 50 gives width 10,
        // and x=150 becomes 99 with width 1.
        x = Math.max(0, Math.min(x, bitmap.getWidth() - 1));
        y = Math.max(0, Math.min(y, bitmap.getHeight() - 1));
        width = Math.max(1, Math.min(width, bitmap.getWidth() - x));
        height = Math.max(1, Math.min(height, bitmap.getHeight() - y));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /** Centre square cut into a circle. */
    public static Bitmap toCircle(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Takes the centred square of the shorter side: a 200x100 bitmap gives size 100 cut from
        // x=50, y=0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
                size, size);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader paints the square through a circle of radius size/2, leaving the corners of
        // the ARGB_8888 output transparent.
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    public static Bitmap toHeadBitmap(Bitmap bitmap) {
        return toCircle(bitmap);
    }

    /** Rounded corners of radius, or of defaultRadius when radius is not positive. */
    public static Bitmap roundCorners(Bitmap bitmap, int defaultRadius, int radius) {
        if (bitmap == null) {
            return null;
        }
        // roundCorners(b, 8, 0) uses 8, while roundCorners(b, 8, 12) uses 12.
        float r = radius > 0 ? radius : defaultRadius;
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), r, r, paint);
        return out;
    }

    /** Box blur, run three times (close to a gaussian); radius in pixels. */
    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // Copying gives the mutable bitmap setPixels needs and leaves source unblurred; with
        // radius below 1 the copy comes back unchanged.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Each pass blurs rows from pix into tmp, then columns from tmp back into pix, so pix
        // holds the result afterwards.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        // The same code walks rows (lines=h, len=w) or columns (lines=w, len=h), switching the
        // index between line*w+k and k*w+line.
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, rr = 0, g = 0, b = 0;
            int count = 0;
            // Seeds per-channel sums with the window around index 0, clamping indices to the edge
            // pixel; with r=1 it adds pixels 0, 0 and 1, so count is always 2r+1.
            for (int i = -r; i <= r; i++) {
                int k = Math.max(0, Math.min(len - 1, i));
                int p = in[horizontal ? line * w + k : k * w + line];
                a += p >>> 24; rr += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
                count++;
            }
            for (int i = 0; i < len; i++) {
                // Each output is the per-channel mean of the window; the mean stays within 0..255,
                // so each channel fits its byte.
                out[horizontal ? line * w + i : i * w + line] = (int) ((a / count) << 24 | (rr / count) << 16
                        | (g / count) << 8 | (b / count));
                // Slides the window by adding the pixel entering at i+r+1 and removing the one
                // leaving at i-r, both clamped, so each pixel costs the same work whatever the
                // radius.
                int add = Math.min(len - 1, i + r + 1);
                int rem = Math.max(0, i - r);
                int pa = in[horizontal ? line * w + add : add * w + line];
                int pr = in[horizontal ? line * w + rem : rem * w + line];
                a += (pa >>> 24) - (pr >>> 24);
                rr += ((pa >> 16) & 0xFF) - ((pr >> 16) & 0xFF);
                g += ((pa >> 8) & 0xFF) - ((pr >> 8) & 0xFF);
                b += (pa & 0xFF) - (pr & 0xFF);
            }
        }
    }

    // ---------------------------------------------------------------- bytes and files

    /** JPEG bytes at the given quality. */
    public static byte[] compress(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha, so transparent areas lose their transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /** JPEG bytes, lowering the quality until the size is at most maxKb. */
    public static byte[] compressBitmap(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        int quality = 100;
        byte[] bytes = compress(bitmap, quality);
        // Quality falls 100, 90, … to 10 and then stops even if still too large; sizes compare in
        // whole kilobytes, so 33,000 bytes counts as 32 and passes a 32 KB limit.
        while (bytes.length / 1024 > maxKb && quality > 10) {
            quality -= 10;
            bytes = compress(bitmap, quality);
        }
        return bytes;
    }

    public static byte[] toBytes(Bitmap bitmap, int maxKb) {
        return compressBitmap(bitmap, maxKb);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Writes the bitmap to path, PNG for ".png" names and JPEG otherwise. */
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        // Lower-casing first makes ".PNG" save as PNG too; PNG ignores the quality value.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            // Returns what compress reports; failing to open or write the file returns false.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Keeps a chat picture in the cache directory when saveToDisk is set, so the full-screen viewer
     * can read it again; returns the file, or null when nothing was written.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, boolean saveToDisk) {
        if (!saveToDisk || bitmap == null || context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "chat_images");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name comes from the bitmap's generation id and size, so saving the same unchanged
        // bitmap again writes over the same file.
        File file = new File(dir, Integer.toHexString(bitmap.getGenerationId()) + "_" + bitmap.getWidth() + "x"
                + bitmap.getHeight() + ".jpg");
        return saveBitmap(file.getAbsolutePath(), bitmap, 90) ? file : null;
    }

    /** The cache key (file name) of an already downloaded file, or null when it is not there. */
    public static String findCachedFile(String fileName, String filePath) {
        // Only a path that is an existing regular file counts; a directory there returns null.
        return filePath != null && new File(filePath).isFile() ? fileName : null;
    }

    public static byte[] readFileBytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

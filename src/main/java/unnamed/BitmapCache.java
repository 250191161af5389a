/*
 * Keeps decoded bitmaps in two process-wide maps of soft references: one keyed by string for
 * bitmaps loaded through BitmapUtil.loadBitmap, and one keyed by raw resource id. Lookups check
 * the cache first and load again when the entry is missing or the collector has cleared its
 * referent. Failures are printed and yield null rather than throwing. The maps are static, so get,
 * put and clear on any instance see the same entries as the static methods.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {

    // 缓冲容器
    public static Map<String, SoftReference<Bitmap>> urlCache = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Keyed by raw resource id and filled only by cacheRawResource.
     */
    public static SparseArray<SoftReference<Bitmap>> resourceCache = new SparseArray<SoftReference<Bitmap>>();

    public static Bitmap getBitmap(String key, final String url) {
        // Entries made through this method live under the key with "1" appended, so they stay
        // separate from entries that getOrLoadBitmap stores under the bare key.
        key = key+"1";
        return getOrLoadBitmap(key, url, true);
    }

    /**
     * 缓存图片
     *
     * @param key
     * @param url
     * @return
     */
    public static Bitmap getOrLoadBitmap(String key, final String url, Boolean removeStorage) {
        Bitmap bitmap = null;
        try {
            SoftReference<Bitmap> softRef = BitmapCache.urlCache.get(key);
            if(softRef == null){
                cacheBitmap(key, url, removeStorage);
                softRef = BitmapCache.urlCache.get(key);
            }
            // If loading threw inside cacheBitmap, nothing was stored and softRef is still null;
            // the exception raised here is caught below, so the method returns null.
            bitmap = softRef.get();
            // Reached when the collector has cleared the soft reference or the stored bitmap was
            // null; loads once more and returns whatever that gives, possibly null.
            if (bitmap == null) {
                cacheBitmap(key, url, removeStorage);
                softRef = BitmapCache.urlCache.get(key);
                bitmap = softRef.get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }



    public static Bitmap decodeRawResource(Context context, int resId) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            InputStream is = context.getResources().openRawResource(resId);
            // Returns null on any failure, because the exception is printed and swallowed.
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 更新缓存
     *
     * @param url
     */
    public static void cacheBitmap(String key, String url, Boolean removeStorage){
        try {
            Bitmap bitmap = BitmapUtil.loadBitmap(url, true, removeStorage);

            // A null result is still wrapped and stored, so later lookups see a null referent and
            // try again.
            SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(bitmap);

            BitmapCache.urlCache.put(key, softRef);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cacheRawResource(Context context, int resId){
        try {
            Bitmap bitmap = decodeRawResource(context, resId);

            SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(bitmap);

            BitmapCache.resourceCache.put(resId, softRef);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public static Bitmap getRawResourceBitmap(final Context context, int resId){
        Bitmap bitmap = null;
        try {
            SoftReference<Bitmap> softRef = BitmapCache.resourceCache.get(resId);
            if(softRef == null){
                cacheRawResource(context, resId);
                softRef = BitmapCache.resourceCache.get(resId);
            }
            // Same two-step lookup as getOrLoadBitmap: a missing entry or a cleared referent
            // triggers one more decode.
            bitmap = softRef.get();
            if (bitmap == null) {
                cacheRawResource(context, resId);
                softRef = BitmapCache.resourceCache.get(resId);
                bitmap = softRef.get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Loads the picture at srcPath scaled to about the screen width and writes it as a JPEG of
     * quality 80 to destPath (which may be the same file); returns the scaled bitmap, or null when
     * the file cannot be read.
     */
    public static Bitmap compressImage(String srcPath, String destPath) {
        Bitmap bitmap = BitmapUtil.loadBitmap(srcPath, true, false);
        if (bitmap != null) {
            BitmapUtil.saveBitmap(destPath, bitmap, 80);
        }
        return bitmap;
    }

    /** The bitmap cached in memory for key, or null. */
    public Bitmap get(String key) {
        SoftReference<Bitmap> ref = urlCache.get(key);
        return ref == null ? null : ref.get();
    }

    /**
     * Null keys and null bitmaps are ignored. The entry is stored without the "1" suffix, so
     * getBitmap will not find it under the same key.
     */
    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            urlCache.put(key, new SoftReference<>(bitmap));
        }
    }

    /** Empties the in-memory caches (urls and resources). */
    public void clear() {
        urlCache.clear();
        resourceCache.clear();
    }
}

package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.LruCache;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ixraro.zzb.R;

import java.io.File;
import java.io.InputStream;

/**
 * Draws the badges shown next to names (wealth level badges, true love group badges) and hands out
 * bitmaps of resources and of network images, kept in a memory cache. A network image asked for on
 * the main thread is returned only once it is cached; the first call starts loading it.
 */
public class WealthBadgeRenderer {

    /** Base badge height in dp. */
    public static final float BADGE_HEIGHT_DP = 16f;
    public static final int LOVE_START = 0xFFFF7CA3;
    public static final int LOVE_END = 0xFFFF4E7B;

    public static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    // ---- bitmaps of resources, files and urls ----

    public static Bitmap getBitmap(Context context, int resId) {
        String key = "res:" + resId;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null && resId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public static Bitmap getBitmap(final Context context, final String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        String key = "url:" + url;
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            final Context app = context.getApplicationContext();
            new Thread(() -> loadUrl(app, url), "badge-image").start();
            return null;
        }
        return loadUrl(context, url);
    }

    /** Loads the image at url into the cache ahead of use (round is not applied here). */
    public static Bitmap preload(Context context, String url, boolean round) {
        return getBitmap(context, url);
    }

    /** Same as getBitmap. */
    public static Bitmap preloadImage(Context context, String url) {
        return getBitmap(context, url);
    }

    /** Same as getBitmap: a gift or badge icon by url, from the cache when loaded before. */
    public static Bitmap loadIcon(Context context, String url) {
        return getBitmap(context, url);
    }

    public static Bitmap loadUrl(Context context, String url) {
        try {
            Bitmap bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
            if (bitmap != null) {
                cache.put("url:" + url, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Frame drawn behind a user's head picture. */
    public static Bitmap getFrameBitmap(Context context, String url) {
        return getBitmap(context, url);
    }

    /** A head picture cut into a circle. */
    public static Bitmap getAvatarBitmap(Context context, String url) {
        String key = "avatar:" + url;
        Bitmap round = cache.get(key);
        if (round == null) {
            Bitmap source = getBitmap(context, url);
            round = source == null ? null : BitmapUtil.toCircle(source);
            if (round != null) {
                cache.put(key, round);
            }
        }
        return round;
    }

    /**
     * Brush picture of a custom gift by its file name: from the app's "gift" folder, else from the
     * assets' "gift" folder, else the default brush.
     */
    public static Bitmap loadBitmap(Context context, String fileName) {
        Bitmap bitmap = null;
        if (fileName != null && !fileName.isEmpty()) {
            File file = new File(new File(context.getFilesDir(), "gift"), fileName);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            if (bitmap == null) {
                AssetManager assets = context.getAssets();
                try (InputStream in = assets.open("gift/" + fileName)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                    // not packaged
                }
            }
        }
        return bitmap != null ? bitmap : getBitmap(context, R.drawable.ic_palette);
    }

    // ---- wealth level badges ----

    /**
     * Wealth badge: the background resource with the level icon on the left and the level number
     * after it. offset is extra space (px) before the icon, scale multiplies the badge height.
     */
    public static Bitmap createBadge(Context context, int iconRes, int offset, int level, int scale, int backgroundRes) {
        float density = context.getResources().getDisplayMetrics().density;
        int height = (int) (BADGE_HEIGHT_DP * density * Math.max(1, scale));
        Paint textPaint = textPaint(height * 0.6f, Color.WHITE);
        String text = String.valueOf(level);
        int iconSize = height;
        int width = offset + iconSize + (int) textPaint.measureText(text) + height / 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawResource(context, canvas, backgroundRes, 0, 0, width, height);
        drawResource(context, canvas, iconRes, offset, 0, offset + iconSize, height);
        canvas.drawText(text, offset + iconSize, baseline(textPaint, height), textPaint);
        return bitmap;
    }

    /** Badge resource with a label written in the given colour over its right part. */
    public static Bitmap createBitmap(Context context, int badgeRes, int offset, String label, int scale, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        int height = (int) (BADGE_HEIGHT_DP * density * Math.max(1, scale));
        Paint textPaint = textPaint(height * 0.55f, color);
        String text = label == null ? "" : label;
        int width = Math.max(height * 2, offset + height + (int) textPaint.measureText(text) + height / 2);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawResource(context, canvas, badgeRes, 0, 0, width, height);
        canvas.drawText(text, offset + height, baseline(textPaint, height), textPaint);
        return bitmap;
    }

    // ---- true love badges ----

    /** True love badge: a heart with the level and the group name on a pink pill. */
    public static Bitmap createBadgeBitmap(Context context, String name, String level) {
        return drawLoveBadge(context, name, level);
    }

    public static Bitmap drawBadge(Context context, String name, String level) {
        return drawLoveBadge(context, name, level);
    }

    public static Bitmap createLevelBadge(Context context, String groupName, String level) {
        return drawLoveBadge(context, groupName, level);
    }

    /** The group's badge without a level. */
    public static Bitmap createGroupBadge(Context context, String groupName) {
        return drawLoveBadge(context, groupName, null);
    }

    public static Bitmap renderBadge(Context context, String name) {
        return drawLoveBadge(context, name, null);
    }

    public static Bitmap drawLoveBadge(Context context, String name, String level) {
        if (context == null) {
            return null;
        }
        String key = "love:" + name + ":" + level;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int height = (int) (BADGE_HEIGHT_DP * density);
        String text = name == null ? "" : name;
        Paint namePaint = textPaint(height * 0.62f, Color.WHITE);
        int heart = height;
        int width = heart + (int) namePaint.measureText(text) + height / 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setShader(new LinearGradient(0, 0, width, 0, LOVE_START, LOVE_END, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(heart / 2f, 0, width, height), height / 2f, height / 2f, bg);
        // heart with the level
        Paint heartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        heartPaint.setColor(LOVE_END);
        canvas.drawPath(heartPath(heart), heartPaint);
        if (level != null && !level.isEmpty()) {
            Paint levelPaint = textPaint(height * 0.5f, Color.WHITE);
            levelPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(level, heart / 2f, baseline(levelPaint, height) - height * 0.05f, levelPaint);
        }
        canvas.drawText(text, heart + height * 0.1f, baseline(namePaint, height), namePaint);
        cache.put(key, bitmap);
        return bitmap;
    }

    public static Path heartPath(int size) {
        Path path = new Path();
        float w = size;
        float h = size;
        path.moveTo(w / 2f, h * 0.95f);
        path.cubicTo(w * 0.05f, h * 0.62f, w * 0.0f, h * 0.22f, w * 0.27f, h * 0.12f);
        path.cubicTo(w * 0.4f, h * 0.07f, w * 0.48f, h * 0.15f, w / 2f, h * 0.25f);
        path.cubicTo(w * 0.52f, h * 0.15f, w * 0.6f, h * 0.07f, w * 0.73f, h * 0.12f);
        path.cubicTo(w * 1.0f, h * 0.22f, w * 0.95f, h * 0.62f, w / 2f, h * 0.95f);
        path.close();
        return path;
    }

    // ---- drawing helpers ----

    public static Paint textPaint(float size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        return paint;
    }

    /** Baseline that centres the paint's text vertically in a row of the given height. */
    public static float baseline(Paint paint, int height) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (height - fm.bottom - fm.top) / 2f;
    }

    public static void drawResource(Context context, Canvas canvas, int resId, int left, int top, int right, int bottom) {
        if (resId == 0) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }
}

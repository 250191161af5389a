/*
 * A Glide transformation that centre-crops the image to the target size, paints it as a rounded
 * rectangle of the given radius and, when borderWidth is positive, strokes a white outline of that
 * width on the same shape. equals, hashCode and the disk key all depend only on radius and
 * borderWidth, so instances with equal values share cached results.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 圆角图片外加白色描边：radius 为圆角半径，borderWidth 为描边宽度（像素）
 */
public class BorderTransform extends BitmapTransformation {
    public static final String ID = "unnamed.BorderTransform";

    public final int radius;
    public final int borderWidth;

    /** Cache key bytes, made once from the UTF-8 id and parameters. */
    public final byte[] keyBytes;

    public BorderTransform(int radius, int borderWidth) throws UnsupportedEncodingException {
        this.radius = radius;
        this.borderWidth = borderWidth;
        // For radius 10 and borderWidth 2 the key text is ID followed by "10_2".
        this.keyBytes = (ID + radius + "_" + borderWidth).getBytes("UTF-8");
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Centre-cropping first makes the shader image exactly outWidth x outHeight, so it lines
        // up with the rectangle drawn below.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float half = borderWidth / 2f;
        // A stroke is centred on its path, so insetting by half the width keeps the whole border
        // inside the bitmap: borderWidth 4 puts the edge at 2 and the stroke covers 0 to 4.
        RectF rect = new RectF(half, half, outWidth - half, outHeight - half);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.WHITE);
            border.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(rect, radius, radius, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BorderTransform && ((BorderTransform) o).radius == radius
                && ((BorderTransform) o).borderWidth == borderWidth;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 31 + borderWidth;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(keyBytes);
    }
}

/*
 * Shows text with a small red asterisk as its left compound drawable. The asterisk bitmap is
 * rendered once from text, and its ConstantState and size are cached in static fields shared by
 * every instance. Each call to getStarDrawable hands out a new drawable from that state with fixed
 * bounds, and setShowStar adds or removes it.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class StarLabelView extends AppCompatTextView {

    public StarLabelView(Context ctx) {
        this(ctx, null);
    }
    public StarLabelView(Context ctx, @Nullable AttributeSet attrs) {
        this(ctx, attrs, android.R.attr.textViewStyle);
    }
    public StarLabelView(Context ctx, @Nullable AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        initStarView(ctx);
    }


    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5
        // + 0.5 = 6 px.
        return (int) (dp * density + 0.5f); // dp→px，四舍五入
    }

    public static Drawable.ConstantState iconState;
    public static int iconWidth;
    public static int iconHeight;
    public static Bitmap createStarBitmap(Context ctx) {
        Resources res = ctx.getResources();
        float density = res.getDisplayMetrics().density;
        // The text size is 11 dp; at density 2 this is 22 px, and the padding below is 2 px on
        // each side.
        int starSizePx = (int) (11 * density + 0.5f);

        // 画笔：直接画红星 *
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFD34F34);             // 红
        paint.setTextSize(starSizePx);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.LEFT);

        // 测字号，留 1dp 空隙
        Rect bounds = new Rect();
        int space = (int) (1 * density);
        paint.getTextBounds("*", 0, 1, bounds);

        int bitmapW = bounds.width() + 2 * space;
        int bitmapH = bounds.height() + 2 * space;

        Bitmap bmp = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
        // The glyph is drawn at the negative of its bounds origin plus the padding, so its
        // bounding box starts at (space, space) inside the bitmap instead of hanging off the
        // baseline.
        Canvas c = new Canvas(bmp);

        // 居中坐标
        c.drawText("*",
                -bounds.left + space,
                -bounds.top  + space,
                paint);
        return bmp;
    }

    public static Drawable getStarDrawable(Context ctx) {
        // The outer check skips locking once the state is cached, and the inner one stops two
        // threads that both saw null from building the bitmap twice. The first caller's resources
        // build the cache for every later view.
        if (iconState == null) {   // 双重检查锁
            synchronized (StarLabelView.class) {
                if (iconState == null) {
                    Bitmap bmp = createStarBitmap(ctx);
                    Drawable d = new BitmapDrawable(ctx.getResources(), bmp);
                    iconState = d.getConstantState();   // 3. 只生成 1 次，永久缓存
                    iconWidth  = bmp.getWidth();        // 4. 顺手记下宽高
                    iconHeight = bmp.getHeight();
                }
            }
        }
        // 5. 每次 new 独立 Drawable，避免全局 bounds 冲突
        Drawable copy = iconState.newDrawable(ctx.getResources());
        // Bounds must be set here because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws with whatever bounds the drawable already has.
        copy.setBounds(0, 0, iconWidth, iconHeight);  // 直接写死宽高
        return copy;
    }



    /* ===== 2. 初始化（构造里统一调） ===== */
    public final void initStarView(Context ctx) {
        setGravity(Gravity.CENTER_VERTICAL);
        // Every instance starts with the star shown.
        setCompoundDrawables(getStarDrawable(ctx), null, null, null);
        setCompoundDrawablePadding(dpToPx(ctx, 2)); // 2dp
    }

    public void setShowStar(boolean show) {
        Drawable d = show ? getStarDrawable(getContext()) : null;
        if (d != null) {
            d.setBounds(0, 0, iconWidth, iconHeight);   // 复用缓存的宽高
        }

        setCompoundDrawables(d, null, null, null);
    }

    public void setStarText(CharSequence text){
        setText(text);
    }
}

package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Shared state of the gift combo animation: combos waiting to be shown, combos on screen, and the
 * digit pictures ("0"-"9", "x" and "group") the counts are drawn with. The pictures are drawn once by
 * {@link #initComboBmp(Context)}.
 */
public class ComboCache {

    public static final Queue<ComboEntry> comboQueue = new ConcurrentLinkedQueue<>();
    public static final List<ComboEntry> displayList = Collections.synchronizedList(new ArrayList<>());
    public static volatile Map<String, Bitmap> bitmapMap;

    public static Queue<ComboEntry> getComboQueue() {
        return comboQueue;
    }

    public static List<ComboEntry> getDisplayList() {
        return displayList;
    }

    /** The digit pictures, null until initComboBmp ran. */
    public static Map<String, Bitmap> getBitmapMap() {
        return bitmapMap;
    }

    /** Draws the gold digits, the cross and the "组" mark used for combo counts. */
    public static synchronized void initComboBmp(Context context) {
        if (bitmapMap != null || context == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        Map<String, Bitmap> map = new HashMap<>();
        for (int digit = 0; digit <= 9; digit++) {
            map.put(String.valueOf(digit), drawGlyph(String.valueOf(digit), 34 * density));
        }
        map.put("x", drawGlyph("x", 26 * density));
        map.put("group", drawGlyph("组", 24 * density));
        bitmapMap = map;
    }

    public static Bitmap drawGlyph(String text, float textSize) {
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setTextSize(textSize);
        fill.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
        fill.setColor(0xFFFFD24A);
        Paint stroke = new Paint(fill);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(textSize / 10f);
        stroke.setColor(0xFFB5460F);
        Paint.FontMetrics fm = fill.getFontMetrics();
        int pad = (int) (textSize / 8f);
        int width = (int) Math.ceil(fill.measureText(text)) + pad * 2;
        int height = (int) Math.ceil(fm.bottom - fm.top) + pad * 2;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        float baseline = pad - fm.top;
        canvas.drawText(text, pad, baseline, stroke);
        canvas.drawText(text, pad, baseline, fill);
        return bitmap;
    }
}

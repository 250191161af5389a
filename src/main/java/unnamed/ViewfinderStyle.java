package unnamed;

import android.graphics.Color;

import com.journeyapps.barcodescanner.ViewfinderView;

import java.lang.reflect.Field;

/**
 * Styling of the scanner's viewfinder that zxing-android-embedded 3.6 keeps in final fields set
 * from the layout attributes: the laser line (hidden by making it transparent) and the mask
 * around the frame.
 */
public final class ViewfinderStyle {
    private ViewfinderStyle() {
    }

    public static void setLaserVisibility(ViewfinderView view, boolean visible) {
        if (!visible) {
            setColor(view, "laserColor", Color.TRANSPARENT);
        }
    }

    public static void setMaskColor(ViewfinderView view, int color) {
        setColor(view, "maskColor", color);
    }

    private static void setColor(ViewfinderView view, String field, int color) {
        try {
            Field f = ViewfinderView.class.getDeclaredField(field);
            f.setAccessible(true);
            f.setInt(view, color);
            view.invalidate();
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger.error("ViewfinderStyle", "cannot set " + field + ": " + e);
        }
    }
}

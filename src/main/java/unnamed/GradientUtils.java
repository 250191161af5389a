package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/**
 * Builds the gradient and plain-colour backgrounds the game pages use from colour values or
 * colour strings such as "#5dc570" / "5dc570" / "#ff5dc570".
 */
public final class GradientUtils {

    private GradientUtils() {
    }

    /**
     * Left-to-right gradient over colors with the four corner radii (px) given clockwise from the
     * top left.
     */
    public static GradientDrawable createGradientDrawable(int[] colors, float topLeft, float topRight,
                                                          float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    /** Left-to-right gradient from the light to the dark colour of a game's module skin. */
    public static GradientDrawable createGradientDrawable(String lightColor, String darkColor) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{parseColor(lightColor), parseColor(darkColor)});
    }

    /** Top-to-bottom gradient from the light to the dark colour, for page headers. */
    public static GradientDrawable createGradient(String lightColor, String darkColor) {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{parseColor(lightColor), parseColor(darkColor)});
    }

    /** A plain swatch of one colour. */
    public static GradientDrawable getColorDrawable(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(parseColor(color));
        return drawable;
    }

    /** Parses "#rrggbb", "#aarrggbb" or the same without '#'; anything else is transparent. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}

package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

/**
 * Default style on top of {@link ScreenUnitConfig}: wraps its content, black text on white,
 * 14sp, 12dp horizontal and 8dp vertical padding. Subclasses override what they change.
 */
public class BaseStyle extends ScreenUnitConfig {

    public BaseStyle(Context context) {
        super(context);
    }

    @Override
    public int getDefaultWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getDefaultHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public int getTextColor() {
        return Color.BLACK;
    }

    @Override
    public float getTextSize() {
        return spToPx(14.0F);
    }

    @Override
    public int getPaddingLeft() {
        return dpToPx(12.0F);
    }

    @Override
    public int getPaddingTop() {
        return dpToPx(8.0F);
    }

    @Override
    public int getPaddingRight() {
        return getPaddingLeft();
    }

    @Override
    public int getPaddingBottom() {
        return getPaddingTop();
    }
}

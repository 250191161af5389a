package unnamed;

/**
 * Look of a floating message view: size and placement, item layout, colors, text size and
 * padding (pixels unless noted).
 */
public interface ViewConfig {
    /** Width used when the config gives none; ViewGroup.LayoutParams values allowed. */
    int getDefaultWidth();

    int getDefaultHeight();

    int getWidth();

    int getHeight();

    /** android.view.Gravity flags. */
    int getGravity();

    int getSpacing();

    int getItemHeight();

    int getOffsetX();

    int getOffsetY();

    int getBackgroundColor();

    int getTextColor();

    float getTextSize();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();
}

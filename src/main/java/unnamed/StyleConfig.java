/*
 * Fixed style values over BaseStyle: a black background at alpha 0x88 of 0xFF, white text at alpha
 * 0xEE, and 14sp text. Paddings are 16dp left, 24dp top and 8dp bottom, converted to pixels by the
 * base helpers.
 */
package unnamed;

import android.content.Context;

public class StyleConfig extends BaseStyle {

    public StyleConfig(Context context) {
        super(context);
    }

    @Override
    public int getBackgroundColor() {
        return 0x88000000;
    }

    @Override
    public int getTextColor() {
        return 0xeeffffff;
    }

    @Override
    public float getTextSize() {
        return spToPx(14.0F);
    }

    @Override
    public int getPaddingLeft() {
        return dpToPx(16.0F);
    }

    @Override
    public int getPaddingTop() {
        return dpToPx(24.0F);
    }

    @Override
    public int getPaddingBottom() {
        return dpToPx(8.0F);
    }
}

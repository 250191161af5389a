package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * 屏幕单位配置类
 *
 */
public abstract class ScreenUnitConfig implements ViewConfig {
    public Context context;
    public ScreenUnitConfig(Context context){
        this.context = context;
    }

    @Override
    public int getWidth() {
        // Width and height come straight from the subclass defaults.
        return getDefaultWidth();
    }
    @Override
    public int getHeight() {
        return getDefaultHeight();
    }
    @Override
    public int getGravity() {
        return 17; // Gravity.CENTER
    }
    @Override
    public int getSpacing() {
        return 5;
    }

    @Override
    public int getItemHeight() {
        return 30;
    }
    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }
    /**
     * Convert dp into px values
     *
     * @param dp be convert value
     * @return converted value
     */
    public int dpToPx(float dp) {
        // The cast truncates: 3 dp at density 1.5 gives 4.5, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp ,
                context.getResources().getDisplayMetrics());
    }


    /**
     * Convert sp into px values
     *
     * @param sp be convert value
     * @return converted value
     */
    public int spToPx(float sp) {
        // Uses the scaled density, so the result follows the user's font size setting; the cast
        // truncates likewise.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

}

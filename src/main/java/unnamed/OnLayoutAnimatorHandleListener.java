package unnamed;

import com.ixraro.utils.softkeybroad.PanelType;

/**
 * Told when the input bar switches panels, with the offsets (px, negative = upwards/leftwards) the
 * layout above it should animate to.
 */
public interface OnLayoutAnimatorHandleListener {

    void onPanelChanged(PanelType panelType, PanelType lastPanelType, float translationX, float translationY);
}

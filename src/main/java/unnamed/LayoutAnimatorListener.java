package unnamed;

import com.ixraro.utils.softkeybroad.PanelType;

/**
 * Told when the HJ chat input bar moves from one panel to another: translationX is minus the
 * height of the panel left, translationY minus the height of the panel entered. (methods added
 * by W8 from the callers)
 */
public interface LayoutAnimatorListener {
    void onLayoutAnimate(PanelType panelType, PanelType lastPanelType, float translationX, float translationY);
}

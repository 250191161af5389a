package unnamed;

import android.view.ViewGroup;

/**
 * Knows the live room's gift container, where the combo-gift banners (ComboGiftManager) are laid
 * out; one room is shown at a time.
 */
public class GiftHelper {

    public static final GiftHelper INSTANCE = new GiftHelper();

    public ViewGroup container;

    public static GiftHelper instance() {
        return INSTANCE;
    }

    public void attach(ViewGroup container) {
        this.container = container;
    }

    public void detach() {
        container = null;
    }

    public ViewGroup getContainer() {
        return container;
    }
}

package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The side panel area of the PC room (rank and info panels): in landscape it takes the right
 * part of the screen, in portrait the full width.
 */
public class SidePanelHolder {

    public final View view;
    public boolean landscape;

    public SidePanelHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = landscape ? DimenUtil.getScreenWidth() / 2 : ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
        }
    }
}

/*
 * Rescales views laid out for a design size to the real display. The constructor reads the display
 * metrics and derives widthScale and heightScale as screen size divided by design size. applyItems
 * then takes each ViewBounds, scales its size and margins, and sets new LayoutParams of the parent
 * type the item names. For example, design 720x1280 on a 1080x1920 screen gives a scale of 1.5, so
 * a width of 100 becomes 150 and a margin of 20 becomes 30.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

public class ScreenAdaptor {

    public double screenWidth;
    public double screenHeight;
    public double screenDensity;

    public double designWidth;
    public double designHeight;
    public double widthScale;
    public double heightScale;

    public View targetView;

    public double rawWidth;
    public double rawHeight;
    public double rawMarginLeft;
    public double rawMarginTop;

    public double scaledWidth;
    public double scaledHeight;
    public double scaledMarginLeft;
    public double scaledMarginTop;
    public int layoutType;

    public ScreenAdaptor(Activity activity, double width, double height) {
        // Metrics must be read before the ratios below, which divide by the design size.
        readScreenMetrics();
        designWidth = width;
        designHeight = height;
        widthScale = screenWidth / designWidth;
        heightScale = screenHeight / designHeight;
    }

    public final void readScreenMetrics() {
        screenWidth = GlobalState.displayMetrics.widthPixels;
        screenHeight = GlobalState.displayMetrics.heightPixels;
        screenDensity = GlobalState.displayMetrics.densityDpi;
    }

    public final void applyLayoutParams() {
        // Builds params for whichever of the three types matches; for any other type the view
        // keeps its old params, and the right and bottom margins are always 0.
        if (layoutType == ViewBounds.TYPE_ALT) {
            // The casts drop fractions, e.g. 150.7 becomes 150.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) scaledWidth, (int) scaledHeight);
            layoutParams.setMargins((int) scaledMarginLeft, (int) scaledMarginTop, 0, 0);
            targetView.setLayoutParams(layoutParams);
        }
        if (layoutType == ViewBounds.TYPE_DEFAULT) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) scaledWidth, (int) scaledHeight);
            layoutParams.setMargins((int) scaledMarginLeft, (int) scaledMarginTop, 0, 0);
            targetView.setLayoutParams(layoutParams);
        }
        if (layoutType == ViewBounds.TYPE_OTHER) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) scaledWidth, (int) scaledHeight);
            layoutParams.setMargins((int) scaledMarginLeft, (int) scaledMarginTop, 0, 0);
            targetView.setLayoutParams(layoutParams);
        }
    }

    // WRAP_CONTENT (-2) and MATCH_PARENT (-1) are kept unscaled
    public final void computeSize() {
        if (rawWidth == -2 || rawWidth == -1) {
            // For example, MATCH_PARENT (-1) stays -1 instead of becoming -1.5 at a scale of 1.5.
            scaledWidth = rawWidth;
        } else {
            scaledWidth = rawWidth * widthScale;
        }
        if (rawHeight == -2 || rawHeight == -1) {
            scaledHeight = rawHeight;
        } else {
            scaledHeight = rawHeight * heightScale;
        }
    }

    public void applyItems(List<ViewBounds> items) {
        for (int i = 0; i < items.size(); i++) {
            targetView = items.get(i).getView();
            // The item's left and top values are used as the design width and height, and its
            // right and bottom values as the left and top margins.
            rawWidth = items.get(i).getLeft();
            rawHeight = items.get(i).getTop();
            rawMarginLeft = items.get(i).getRight();
            rawMarginTop = items.get(i).getBottom();

            computeSize();

            // Margins are always scaled, even when the size is kept as -1 or -2.
            scaledMarginLeft = rawMarginLeft * widthScale;
            scaledMarginTop = rawMarginTop * heightScale;
            // The instance fields serve as scratch per item, so after the loop they hold the last
            // item's values.
            layoutType = items.get(i).getIndex();
            applyLayoutParams();
        }
    }
}

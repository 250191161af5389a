/*
 * Scroller whose startScroll runs for the requested duration times scaleFactor; with a factor of
 * 2.0, a 250 ms scroll lasts 500 ms.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScaleScroller extends Scroller {

	public double scaleFactor = 1.0;

	public DurationScaleScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The int cast truncates, so a duration of 333 at factor 0.5 gives 166, not 167.
		super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
	}
}

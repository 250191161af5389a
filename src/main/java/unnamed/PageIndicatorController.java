/*
 * Acts as a RecyclerPageListener that swaps indicator images to mark the current page and forwards
 * every event to an optional second listener set through setOnPageChangeListener.
 */
package unnamed;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PageIndicatorController implements RecyclerPageListener {
	public ArrayList<ImageView> indicators;
	/**
	 * Index 0 is the image for unselected pages and index 1 for the selected page.
	 */
	public int resourceIds[];

	public RecyclerPageListener listener;

	public PageIndicatorController(ArrayList<ImageView> imageViews, int resourceIds[]) {
		this.indicators = imageViews;
		this.resourceIds = resourceIds;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if (listener != null) {
			listener.onScrollStateChanged(recyclerView, newState);
		}
	}

	@Override
	public void onPageSelected(int currentPageIndex) {
		// Each pass re-marks the current page and resets every other indicator, e.g. with three
		// indicators and page 1, indicators 0 and 2 get resourceIds[0].
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(currentPageIndex).setImageResource(resourceIds[1]);
			if (currentPageIndex != i) {
				indicators.get(i).setImageResource(resourceIds[0]);
			}
		}

		if (listener != null) {
			listener.onPageSelected(currentPageIndex);
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (listener != null) {
			listener.onScrolled(recyclerView, dx, dy);
		}
	}

	public void setOnPageChangeListener(RecyclerPageListener listener) {
		this.listener = listener;
	}

}

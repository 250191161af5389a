/*
 * Declares what a refresh layout exposes to its components. The setters return the handler itself
 * so calls can be chained, and the component parameters are marked non-null.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayoutHandler {

    @NonNull
    PopupBuilder getLayoutInfo();

    RefreshLayoutHandler bindComponent(@NonNull RefreshComponent contentScrollView,
                                       boolean isScrollBoth);

    RefreshLayoutHandler setLoadEnabled(boolean on);

    RefreshLayoutHandler setLinkedComponent(@NonNull RefreshComponent linkedComponent,
                                            int spinner);

    RefreshLayoutHandler setLinkedComponentFlag(@NonNull RefreshComponent linkedComponent,
                                                boolean on);

    RefreshLayoutHandler setState(@NonNull RefreshState state);

    RefreshLayoutHandler setOffset(int phase, boolean linked);

    RefreshLayoutHandler resetState();

    /**
     * Returning the ValueAnimator that drives the offset lets a caller cancel it or attach
     * listeners.
     */
    ValueAnimator animateOffset(int phase);

    RefreshLayoutHandler setDuration(int offset);

}

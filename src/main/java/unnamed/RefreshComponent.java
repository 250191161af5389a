package unnamed;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A header or footer of a pull-to-refresh layout: its view, how it moves with the content, and the
 * callbacks the layout (PopupBuilder) and its kernel (RefreshLayoutHandler) make while pulling,
 * refreshing and finishing.
 */
public interface RefreshComponent {

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    void onInitialized(@NonNull RefreshLayoutHandler kernel, int height, int maxDragHeight);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull PopupBuilder refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(@NonNull PopupBuilder refreshLayout, int height, int maxDragHeight);

    /** @return how long (ms) the finish state stays visible */
    int onFinish(@NonNull PopupBuilder refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(@NonNull PopupBuilder refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}

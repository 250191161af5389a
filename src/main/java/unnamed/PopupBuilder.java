package unnamed;

import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

public interface PopupBuilder {

    /**
     * @return this builder
     */
    PopupBuilder reset();

    /**
     * changes the scale
     * @param scale scale factor, from 1 to 10
     * @return this builder
     */
    PopupBuilder setScale(@FloatRange(from = 1, to = 10)float scale);

    /**
     * @param animated show animated
     * @return this builder
     */
    PopupBuilder setAnimated(boolean animated);

    /**
     * @return this builder
     */
    PopupBuilder hideOverlay();

    /**
     * Returns a builder like the other setters, so calls can chain.
     */
    PopupBuilder setOutsideCancelable(boolean outsideCancelable);

    PopupBuilder dismiss();


    /**
     * Callers may rely on a non-null layout.
     */
    @NonNull
    ViewGroup getLayout();
}

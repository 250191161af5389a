/*
 * Shows an activity item's slide image in a stretched ImageView. createView must run before
 * bindView, because bindView draws into the view that createView stored.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixraro.zzb.R;

import org.jivesoftware.smackx.packet.DiscoverItems;

public class SlideImageHolder implements ViewHolderBinder<DiscoverItems.ActivityItem> {
    public ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void bindView(Context context, int position, DiscoverItems.ActivityItem data) {
        // The slide position and size arrive as strings and are parsed with -1 as the fallback.
        // They are then passed, along with the default placeholder drawable, to ImageLoader2.
        int slideXpos = AppUtils.parseIntOrDefault(data.getSlideXPos(), -1);
        int slideYpos = AppUtils.parseIntOrDefault(data.getSlideYPos(), -1);
        int slideWidth = AppUtils.parseIntOrDefault(data.getSlideWidth(), -1);
        int slideHeight = AppUtils.parseIntOrDefault(data.getSlideHeight(), -1);

        ImageLoader2.displayTransformedImage(context, data.getSlide(), R.drawable.layer_img_default, imageView,
                slideXpos, slideYpos, slideWidth, slideHeight);
    }
}

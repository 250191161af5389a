/*
 * Banner page holder for drawable resource ids. createView makes one stretched ImageView kept in a
 * field, and bindView, which must follow it, sets the given resource.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Banner page showing a drawable resource (the welcome pages).
 */
public class BannerImageHolder implements ViewHolderBinder<Integer> {
    public ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void bindView(Context context, int position, Integer data) {
        imageView.setImageResource(data);
    }
}

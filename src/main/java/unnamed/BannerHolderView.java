/*
 * Supplies a hall banner page for a BannerBean.ObjBean. createView makes one stretched ImageView,
 * and bindView later loads the item's picture into it, with the default banner drawable as
 * placeholder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.BannerBean;

/** One page of the hall's banner: the banner picture, filling the page. */
public class BannerHolderView implements ViewHolderBinder<BannerBean.ObjBean> {
    public ImageView imageView;

    @Override
    public View createView(Context context) {
        // Kept in a field, so createView must run before bindView on the same holder.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void bindView(Context context, int position, BannerBean.ObjBean data) {
        ImageLoader.loadImage(context, data.getPic(), R.drawable.img_cxgdefaultbanner, imageView);
    }
}

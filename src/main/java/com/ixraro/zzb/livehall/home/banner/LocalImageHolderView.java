/*
 * Banner holder that shows one banner bean's image in a center-cropped ImageView. bind, called by
 * the banner adapter, shows the bundled city war drawable when urlType is 2 and cityWarEnabled is
 * true; otherwise it loads the bean's picture with the default banner drawable also passed to the
 * loader.
 */
package com.ixraro.zzb.livehall.home.banner;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.banner.holder.Holder;
import com.ixraro.zzb.livehall.home.bean.BannerBean;

import unnamed.ImageLoader2;

public class LocalImageHolderView extends Holder<BannerBean.ObjBean> {
    public ImageView imageView;
    public FragmentActivity activity;
    public boolean cityWarEnabled = true;

    public LocalImageHolderView(View itemView, FragmentActivity activity) {
        // activity is assigned only after super returns, so initView, which runs inside super,
        // cannot use it.
        super(itemView);
        this.activity = activity;
    }

    @Override
    public void initView(View itemView) {
        // R.id.img must exist in the item layout, or imageView is null and setScaleType throws
        // NullPointerException.
        imageView = (ImageView) itemView.findViewById(R.id.img);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void bind(BannerBean.ObjBean item, int position) {
        //urlType = 2 显示国战入口
        if (item.getUrlType() == 2 && cityWarEnabled) {
            ImageLoader2.displayImageWithSize(activity, "", R.drawable.img_city_war_banner, imageView, 0);
        } else {
            ImageLoader2.displayImageWithSize(activity, item.getPic(), R.drawable.img_cxgdefaultbanner, imageView, 0);
        }
    }

}

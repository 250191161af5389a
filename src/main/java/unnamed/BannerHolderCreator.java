/*
 * Declares the contract for building banner item holders: a layout ID per view type, and a holder
 * bound to an inflated view.
 */
package unnamed;

import android.view.View;

import com.ixraro.zzb.livehall.banner.holder.Holder;

/**
 * Holder的创建者
 */

public interface BannerHolderCreator {

    Holder createHolder(View itemView, int viewType);

    int getLayoutId(int viewType);
}

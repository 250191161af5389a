/*
 * Lays out a post's images as square cells, three per row, loads a thumbnail variant of each URL
 * with an error overlay that can retry, and opens the image browser on tap. The click handler
 * reads imageUrls, position, bean and fragment only when tapped, so the host's setters must run
 * before the user taps. A fragment, when set, gets the activity result in place of the hosting
 * activity.
 */
package com.ixraro.zzb.livehall.adapater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.selfview.DynamicErrorImg;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

import unnamed.DensityUtil2;
import unnamed.DynamicConstants;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageLoader2;
import unnamed.StatUtils;
import unnamed.Target2;

public class DynamicMulImageAdapter extends BaseCommonAdapter<String> {

  /**
   * Total pixel width of the grid, given to the constructor and split into three columns.
   */
  public int gridWidth;
  /**
   * Every image URL of the post, handed whole to the browser along with the tapped item.
   */
  public String[] imageUrls;
  public int position;
  public CxgDynamicBean.StubBean bean;
  public Fragment fragment;

  public DynamicMulImageAdapter(Context context, int width) {
    super(context, R.layout.item_dynamic_img);
    gridWidth = width;
  }

  @Override
  public void convert(RecyclerViewHolder holder, String item) {
    ImageView imgIv = (ImageView) holder.getView(R.id.imagIv);
    final View rootLayout = holder.getView(R.id.root);
    final DynamicErrorImg errorView = (DynamicErrorImg) holder.getView(R.id.errorDynamicErrorView);
    // Retry reloads the item bound in this call into the same ImageView and overlay.
    errorView.setCallBack(new DynamicErrorImg.RetryCallback() {
      @Override
      public void call() {
        loadImage(item, imgIv, errorView);
      }
    });

    // three images per row, separated by two gaps
    int phodoW = DensityUtil2.dip2px(context, 2.0F);
    // Example: gridWidth 1080 px at density 3 gives phodoW 6, so itemWidth = (1080 - 12) / 3 =
    // 356. Integer division drops any remainder.
    int itemWidth = (gridWidth - 2 * phodoW) / 3;
    rootLayout.getLayoutParams().width =  itemWidth;
    // Height is set equal to width so each cell is square.
    rootLayout.getLayoutParams().height = itemWidth;

    loadImage(item, imgIv, errorView);

    holder.getView(R.id.imagIv).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        StatUtils.onEvent(context, "DT_checkPV", "大厅_看图片或视频");
        Intent intent = new Intent(context, CYChat_ImgBrowser.class);
        intent.putExtra("imgUrl", item);
        intent.putExtra("from", "dongtai");
        intent.putExtra("imgUrlArr", imageUrls);
        intent.putExtra("position", position);
        intent.putExtra("bean", bean);
        // Launching from the fragment sends onActivityResult to it. Otherwise context must be an
        // Activity, or the cast throws ClassCastException.
        if (fragment != null) {
          fragment.startActivityForResult(intent, DynamicConstants.typeSecondCode);
        } else {
          ((Activity) context).startActivityForResult(intent, DynamicConstants.typeSecondCode);
        }
      }
    });
  }

  public final void loadImage(String item,ImageView view,final DynamicErrorImg errorView) {
    // Loads a thumbnail path, e.g. ".../cyjResource/a.jpg" becomes ".../cyjResource/tb_pic/a.jpg".
    // Every occurrence is replaced, and URLs without the segment pass unchanged. The tap still
    // sends the full-size item.
    String catchUrl = item.replace("/cyjResource/", "/cyjResource/tb_pic/");
    ImageLoader.displayImageWithListener(context, catchUrl, R.color.color_E8E8E8, view,
            new ImageLoadListener<Drawable>() {
              @Override
              public boolean onLoadFailed(@Nullable GlideException e, Object model, Target2<Drawable> target,
                               boolean isFirstResource) {
                // The overlay is shown on failure and hidden on success, so a retry that succeeds
                // clears it.
                errorView.setVisibility(View.VISIBLE);
                return false;
              }

              @Override
              public boolean onResourceReady(Drawable resource, Object model, Target2<Drawable> target, DataSource dataSource,
                               boolean isFirstResource) {
                errorView.setVisibility(View.GONE);
                return false;
              }
            });

  }



  public void setImageUrls(String[] parentImageUrls) {
    this.imageUrls = parentImageUrls;
  }

  public void setPosition(int parentPosition) {
    this.position = parentPosition;
  }

  public void setBean(CxgDynamicBean.StubBean bean) {
    this.bean = bean;
  }

  public void setFragment(Fragment fragment) {
    this.fragment = fragment;
  }

}

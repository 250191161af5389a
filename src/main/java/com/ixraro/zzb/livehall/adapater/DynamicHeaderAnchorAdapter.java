/*
 * Binds each recommended-anchor stub to one cell: it starts the cell's frame animation, makes the
 * root view the click target, and fills in either the closing "more" cell or the anchor's avatar,
 * tag and nickname.
 */
package com.ixraro.zzb.livehall.adapater;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.RecommendAnchorBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

import unnamed.ImageLoader2;

public class DynamicHeaderAnchorAdapter extends BaseCommonAdapter<RecommendAnchorBean.Stub> {

  @Override public void convert(RecyclerViewHolder holder, RecommendAnchorBean.Stub stub) {
    ImageView avatorIv = holder.itemView.findViewById(R.id.avatorIv);
    TextView tagTv = holder.itemView.findViewById(R.id.tagTv);
    // The cast assumes the animationIv drawable is an AnimationDrawable. It is started on every
    // bind, so recycled cells animate too.
    AnimationDrawable anim = (AnimationDrawable) ((ImageView) holder.itemView.findViewById(R.id.animationIv)).getDrawable();
    anim.start();

    holder.setItemClickListener(R.id.root);
    // the last item is the "more" entry
    if (holder.getLayoutPosition() == getItemCount() - 1) {
      avatorIv.setImageResource(R.drawable.dynamic_more);
      holder.setVisibility2(R.id.frameIv, View.INVISIBLE);
      holder.setVisibility2(R.id.tagTv, View.INVISIBLE);
      holder.setVisibility2(R.id.nickNameTv, View.VISIBLE);
      holder.setVisibility2(R.id.bottomLl, View.INVISIBLE);
      holder.setText2(R.id.nickNameTv, "更多");
    } else {
      // Both branches set every visibility explicitly because holders are recycled. Without that,
      // a cell that once showed "more" would keep its frame, tag and bottom views hidden.
      ImageLoader2.displayImage(context, stub.getIcon(), avatorIv);
      holder.setVisibility2(R.id.frameIv, View.VISIBLE);
      holder.setVisibility2(R.id.tagTv, View.VISIBLE);
      tagTv.setText(stub.getTagName());
      holder.setText2(R.id.nickNameTv, stub.getNickname());
      holder.setVisibility2(R.id.bottomLl, View.VISIBLE);
    }
  }

  protected DynamicHeaderAnchorAdapter() {
    super(null, 0);
  }
}

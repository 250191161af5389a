/*
 * Shows a list of paintball items as gradient name chips, each with a lock icon and an in-use
 * frame, and turns a tap on a chip into a selection event plus a use request. The public fields
 * beans, context, apiClient and cornerRadius have no constructor and must be filled in by the
 * caller. context has to be set before any view is created. onBindViewHolder stores each row's
 * position as the name view's tag, and the click listener built in ItemViewHolder reads that tag
 * back to find the bean it acts on.
 */
package com.ixraro.zzb.livehall.adapater;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.PaintballBean;
import com.ixraro.zzb.livehall.BaseViewerFragment;

import java.util.List;

import unnamed.ChatConfigApi;
import unnamed.EventCenter;
import unnamed.PanelOwner;

public class PaintballAdapter extends RecyclerView.Adapter<PaintballAdapter.ItemViewHolder> {

    public List<PaintballBean> beans;
    public PanelOwner apiClient;
    public int cornerRadius;
    public Context context;

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the context field rather than the parent's context, so a null context
        // fails here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cxg_paintball, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        PaintballBean paintballBean = beans.get(position);


        int[] colors = null;
        // Two colour strings give a left-to-right gradient, and fewer or none use the two-gray
        // default. If either entry fails to parse, or is null and throws on trim, the catch falls
        // back to the same grays.
        if (paintballBean.getExtra() != null && paintballBean.getExtra().length >= 2) {
            try {
                colors = new int[]{Color.parseColor(paintballBean.getExtra()[0].trim()), Color.parseColor(paintballBean.getExtra()[1].trim())};
            } catch (Exception e) {
                colors = new int[]{Color.parseColor("#E2E2E2"), Color.parseColor("#DEDEDE")};

            }

        } else {
            colors = new int[]{Color.parseColor("#E2E2E2"), Color.parseColor("#DEDEDE")};

        }
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.
                LEFT_RIGHT, colors);
        gradientDrawable.setCornerRadius(cornerRadius);
        holder.getNameText().setBackgroundDrawable(gradientDrawable);

        holder.getNameText().setText(paintballBean.getGoodsName());
        // Position 0 never shows the lock, even when its bean is not usable.
        if(!paintballBean.isCanUse() && position != 0){
            holder.getLockImage().setVisibility(View.VISIBLE);
        }else {
            holder.getLockImage().setVisibility(View.GONE);
        }
        if(paintballBean.isUseIng()){
            holder.getFrameImage().setVisibility(View.VISIBLE);
        }else {
            holder.getFrameImage().setVisibility(View.GONE);
        }
        // The tag is the only link from a click back to its bean, so it is rewritten on every bind
        // as views are recycled.
        holder.getNameText().setTag(position);




    }

    @Override
    public int getItemCount() {
        return this.beans == null ? 0 : this.beans.size();
    }

    public final void sendUseItem(int type) {
        ChatConfigApi.usePaintball(apiClient,type)
            .start();

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView frameImage;
        public ImageView lockImage;
        public ItemViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvItem);
            frameImage = itemView.findViewById(R.id.imagFrame);
            lockImage = itemView.findViewById(R.id.imagLock);
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int)v.getTag();
                    // This skips tags that are beyond the current list, such as a tag left on a
                    // view after the list shrank.
                    if(beans != null && beans.size() > tag){
                        PaintballBean  paintballBean = beans.get(tag);
                        if(paintballBean == null){
                            return;
                        }
                        if(paintballBean.isUseIng()){
                            return;
                        }


                        // A locked item clears the selection by posting -1 and sends no use
                        // request. If it has status 1 and its expiry time has already passed, the
                        // whole list is redrawn.
                        if (!paintballBean.isCanUse()) {
                            EventCenter.getInstance().post(BaseViewerFragment.EVENT_PAINTBALL_SELECT, -1);
                            long nowTime = System.currentTimeMillis();
                            if (paintballBean.getStatus() == 1 && nowTime >= paintballBean.getExprieDate()) {
                                notifyDataSetChanged();
                            }
                            return;
                        }



                        // Only a usable item that is not already in use reaches this point. Its
                        // index is posted as the selection, then the use request is sent with the
                        // item's type.
                        EventCenter.getInstance().post(BaseViewerFragment.EVENT_PAINTBALL_SELECT, tag);
                        sendUseItem(paintballBean.getType());
                    }
                }
            });
        }

        public TextView getNameText() {
            return nameText;
        }

        public ImageView getLockImage() {
            return lockImage;
        }

        public ImageView getFrameImage() {
            return frameImage;
        }
    }
}

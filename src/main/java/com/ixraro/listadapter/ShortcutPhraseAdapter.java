/*
 * Lists shortcut phrases as tappable text items and reports the tapped phrase to a listener. Each
 * holder stores its text view's original margins, so the extra side margins given to the last row
 * can be undone when the holder is reused for another row.
 */
package com.ixraro.listadapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.List;

import unnamed.DensityUtil;
import unnamed.OnItemClickListener;

public class ShortcutPhraseAdapter extends RecyclerView.Adapter<ShortcutPhraseAdapter.PhraseViewHolder> {
    public List<String> phrases;
    public Context context;
    public OnItemClickListener<String> listener;

    public ShortcutPhraseAdapter(Context context, List<String> phrases,OnItemClickListener<String> listener) {
        this.phrases = phrases;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public PhraseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cxg_shortcutphrase, viewGroup, false);
        PhraseViewHolder viewHolder = new PhraseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PhraseViewHolder holder, int position) {
        String icfg = phrases.get(position);
        holder.textView.setText(icfg);
        // The tag carries the phrase to the click handler, which is set once per holder and cannot
        // see the bound position.
        holder.textView.setTag(icfg);
        // The last phrase gets 10 dp on each side; this cast assumes the text view sits in a
        // LinearLayout.
        if(position==getItemCount()-1){
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.textView.getLayoutParams();
            param.setMargins(DensityUtil.dip2px(context,10),0,DensityUtil.dip2px(context,10),0);
            holder.textView.setLayoutParams(param);
        } else {
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) holder.textView.getLayoutParams();
            ViewGroup.MarginLayoutParams base = holder.defaultParams;
            // Restores the inflated margins, since a recycled holder may still carry the last
            // row's margins.
            param.setMargins(base.leftMargin, base.topMargin, base.rightMargin, base.bottomMargin);
            holder.textView.setLayoutParams(param);
        }
    }

    public class PhraseViewHolder extends RecyclerView.ViewHolder{
        public TextView textView;
        private ViewGroup.MarginLayoutParams defaultParams;
        public PhraseViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvchatText);
            // A copy taken once at creation, before any bind changes the margins.
            defaultParams = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) textView.getLayoutParams());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String  text = (String) view.getTag();
                    if(listener != null){
                        // The listener always receives position 0; the phrase itself is taken from
                        // the tag.
                        listener.onItemClick(view,0,text);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return phrases != null ? phrases.size() : 0;
    }

}

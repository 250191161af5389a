/*
 * Binds each favorite-thread entity in the adapter's list to a list row. When no recycled row is
 * supplied, getView inflates the item layout, looks up its child views once and keeps them in a
 * ViewHolder stored as the row's tag. On every call, whether the row is new or recycled, it
 * refills subject, author, dateline, like and reply counts, then rebuilds the row's strip of
 * verify images from the entity's image list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.changyou.bbs.data.entity.AThreadEntity;

public class FavoriteThreadAdapter extends BaseListAdapter2<AThreadEntity> {

    /**
     * Used both to inflate rows and to create the image views for the verify strip.
     */
    public Context context;

    public FavoriteThreadAdapter(Context context) {
        super(context, LayoutIds.list_view_item_my_favorite);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false because the ListView adds the returned row itself;
            // the holder set as tag spares later calls the findViewById lookups.
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.subjectView = (TextView) convertView.findViewById(ViewIds2.list_view_item_my_favorite_subject);
            holder.authorView = (TextView) convertView.findViewById(ViewIds2.list_view_item_my_favorite_author);
            holder.verifyImageLayout = (LinearLayout) convertView.findViewById(ViewIds2.list_view_item_my_favorite_verifyimage);
            holder.datelineView = (TextView) convertView.findViewById(ViewIds2.list_view_item_my_favorite_dateline);
            holder.repliesView = (TextView) convertView.findViewById(ViewIds2.replies_numer_tv);
            holder.likesView = (TextView) convertView.findViewById(ViewIds2.likes_numer_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call, since a recycled row still carries the entity of whatever
        // position it showed before.
        holder.thread = getItem(position);
        holder.subjectView.setText(holder.thread.subject);
        holder.authorView.setText(holder.thread.author);
        holder.datelineView.setText(holder.thread.dateline);
        holder.likesView.setText("赞：" + holder.thread.likes);
        holder.repliesView.setText("回复：" + holder.thread.replies);
        // Cleared first because a recycled row keeps the previous item's images; without this,
        // images from earlier items would pile up in the strip.
        holder.verifyImageLayout.removeAllViews();
        // A null or empty list leaves the strip empty.
        if (holder.thread.verifyimage != null && holder.thread.verifyimage.size() > 0) {
            for (int i = 0; i < holder.thread.verifyimage.size(); i++) {
                ImageView image = new ImageView(context);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(48, 48);
                image.setLayoutParams(lp);
                // Hands the i-th entry of verifyimage, DrawableIds.bbs_ic_empty and the new view
                // to ImageLoader.loadImage.
                ImageLoader.loadImage(context, holder.thread.verifyimage.get(i), DrawableIds.bbs_ic_empty, image);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(56, 48);
                // The params passed here are the ones the container keeps, so each image ends up
                // 56 by 48 raw pixels (not dp), not the 48 by 48 set just above.
                holder.verifyImageLayout.addView(image, layoutParams);

            }
        }




        return convertView;
    }

    /**
     * Child views found once per inflated row, plus the entity currently bound to that row.
     */
    public static class ViewHolder {
        public TextView subjectView;
        public TextView authorView;
        public LinearLayout verifyImageLayout;
        public TextView datelineView;
        public TextView repliesView;
        public TextView likesView;
        public AThreadEntity thread;
    }

}

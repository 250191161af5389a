/*
 * Feeds a list of media folders, building each row in code with a cover image, the name with its
 * media count, and a check mark. selectIndex starts at 0, so the first folder is marked until
 * setSelectIndex changes it. getSelectMedias returns the media of that marked folder.
 * updateAdapter swaps in a new list; folders must not be null, since getCount and getView read it
 * directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Folder;
import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Media;

import java.io.File;
import java.util.ArrayList;

/**
 * Folder list of the media picker: cover, name and count of each folder; the selected folder is
 * marked.
 */
public class FolderAdapter extends BaseAdapter {

    public ArrayList<Folder> folders;
    public final Context context;
    public int selectIndex;

    public FolderAdapter(ArrayList<Folder> folders, Context context) {
        this.folders = folders;
        this.context = context;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Folder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectIndex(int index) {
        // The list is refreshed only when the index actually changes.
        if (selectIndex != index) {
            selectIndex = index;
            notifyDataSetChanged();
        }
    }

    /** The media of the selected folder (empty when there are no folders). */
    public ArrayList<Media> getSelectMedias() {
        // An index outside the list, as with an empty list, gives a new empty list instead of
        // throwing.
        if (selectIndex < 0 || selectIndex >= folders.size()) {
            return new ArrayList<>();
        }
        return folders.get(selectIndex).getMedias();
    }

    public void updateAdapter(ArrayList<Folder> list) {
        this.folders = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row;
        ImageView cover;
        TextView name;
        TextView check;
        // A recycled row is recognised by its type and its children are found by position, so the
        // order cover, name, check used when building must stay the same.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            cover = (ImageView) row.getChildAt(0);
            name = (TextView) row.getChildAt(1);
            check = (TextView) row.getChildAt(2);
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (10 * density);
            row.setPadding(pad, pad, pad, pad);
            int coverSize = (int) (60 * density);
            cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(coverSize, coverSize));
            name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setTextSize(15);
            name.setPadding(pad, 0, pad, 0);
            // Zero width with weight 1 lets the name take all the space between the cover and the
            // check mark.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            check = new TextView(context);
            check.setText("✓");
            check.setTextColor(0xFFFC8652);
            check.setTextSize(18);
            row.addView(check, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Folder folder = getItem(position);
        // For example, a folder named Camera with 12 media shows as Camera(12).
        name.setText(folder.name + "(" + folder.getMedias().size() + ")");
        if (folder.getMedias().size() > 0) {
            // The first media file serves as the cover.
            Glide.with(context).load(new File(folder.getMedias().get(0).path)).centerCrop().into(cover);
        } else {
            // Clearing the image keeps a recycled row from showing the previous folder's cover.
            cover.setImageDrawable(null);
        }
        // INVISIBLE keeps the check mark's space, so names line up whether or not a row is
        // selected.
        check.setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}

package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixraro.zzb.bean.FindItemEntity;

import java.util.List;

/**
 * The four-picture grid of the information page: two columns, each picture half the usable
 * screen width at a 16:10 ratio, with its title under it.
 */
public class FourGridAdapter extends BaseListAdapter<FindItemEntity> {

    public final int itemWidth;

    public FourGridAdapter(Context context, List<FindItemEntity> items, int screenWidth) {
        super(context, items);
        // Two columns with the page margins and the 5dp column gap taken off.
        itemWidth = (screenWidth - DimenUtil.dp2px(context, 35f)) / 2;
    }

    @Override
    public int getCount() {
        return Math.min(4, items.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = BeautyPlayerAdapter.PictureItem.create(context, itemWidth, itemWidth * 10 / 16);
        }
        BeautyPlayerAdapter.PictureItem.bind(this, convertView, items.get(position));
        return convertView;
    }
}

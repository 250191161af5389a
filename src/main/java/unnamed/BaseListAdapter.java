/*
 * Provides a list adapter base over a caller-supplied List: count and item come straight from that
 * list, and row ids are simply positions. Subclasses bind rows and use the image helpers, which
 * pass the stored context to ImageLoader2. The inner listener classes capture a row position and
 * forward the clicked view's id and that position to one shared PositionChangeListener, which must
 * be set through setClickListener before any bound row is clicked.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter{

    public Context context;
    public List<T> items;

    /**
     * The list is stored by reference, not copied, so later changes to it show up in getCount and
     * getItem.
     */
    public BaseListAdapter(Context mContext,List<T> items){
        try{

            this.context=mContext;
            this.items=items;
            LayoutInflater.from(mContext);

        }catch (Exception e){

        }
     }

    public void loadImage(String path, int errorid, ImageView imageView, int radius){
        ImageLoader2.displayImageWithSize(context, path, errorid, imageView,radius);
    }

    public void loadImageWithDefault(String path, int errorid, ImageView imageView){
        loadImage(path, errorid, imageView, 0);
    }

    public void loadImageSimple(String path, int errorid, ImageView imageView){
        ImageLoader2.displayImageFit(context, path, errorid, imageView);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    public PositionChangeListener clickListener;


    public class ItemLongClickListener implements View.OnLongClickListener{
        public int position;
        public ItemLongClickListener(int p){
            position=p;
        }
        @Override
        public boolean onLongClick(View v) {
            // Returns false, so the long press is not reported as consumed.
            clickListener.onItemMoved(v.getId(), position);
            return false;
        }
    }

    public class ItemClickListener implements View.OnClickListener{
        public int position;
        public ItemClickListener(int p){
            position=p;
        }
        @Override
        public void onClick(View v) {
            clickListener.onItemSwapped(v.getId(), position);
        }
    }

    public void setClickListener(PositionChangeListener clickListener) {
        this.clickListener = clickListener;
    }

}

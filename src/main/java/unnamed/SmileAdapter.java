/*
 * Splits a flat list of smiles into pages of up to PAGE_SIZE and shows each page as one item: a
 * GridView of COLUMNS columns whose inner PageAdapter draws one square ImageView per smile, loaded
 * from its url. A tapped cell is mapped back to its SmileEntity through that page's sublist and
 * handed to the listener. Both adapters read the same smiles list, because each page is a view
 * onto it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.AbsListView;

import com.sohu.changyou.bbs.data.entity.SmileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：每一项是一页表情（PAGE_SIZE 个，COLUMNS 列的网格），点击表情通知 OnSmileClickListener
 */
public class SmileAdapter extends BaseAdapter {

    /**
     * Receives the tapped entity itself, not its index in the page or in the full list.
     */
    public interface OnSmileClickListener {
        void onSmileClick(SmileEntity smile);
    }

    /**
     * Seven columns and 21 per page make a page three rows high.
     */
    public static final int COLUMNS = 7;
    public static final int PAGE_SIZE = 21;

    public Context context;
    public List<SmileEntity> smiles;
    public OnSmileClickListener listener;

    public SmileAdapter(Context context, List<SmileEntity> smiles, OnSmileClickListener listener) {
        this.context = context;
        // A null list becomes an empty one, so getCount gives 0 pages instead of throwing.
        this.smiles = smiles != null ? smiles : new ArrayList<SmileEntity>();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 45 smiles give (45 + 20) / 21 = 3 pages, the last holding 3; 0 smiles
        // give 0 pages.
        return (smiles.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /**
     * 第 position 页的表情
     */
    @Override
    public List<SmileEntity> getItem(int position) {
        // Page 2 starts at 42, so with 45 smiles this is subList(42, 45). A subList is backed by
        // smiles, so changing smiles structurally invalidates pages already handed out.
        int start = position * PAGE_SIZE;
        return smiles.subList(start, Math.min(start + PAGE_SIZE, smiles.size()));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled GridView is reused but always gets a fresh PageAdapter and click listener, so
        // nothing from the page it showed before remains.
        GridView grid = convertView instanceof GridView ? (GridView) convertView : new GridView(context);
        grid.setNumColumns(COLUMNS);
        final List<SmileEntity> page = getItem(position);
        grid.setAdapter(new PageAdapter(page));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (listener != null) {
                    // index is the cell's position within this page, so the captured page sublist
                    // turns it back into the right entity.
                    listener.onSmileClick(page.get(index));
                }
            }
        });
        return grid;
    }

    /**
     * 一页表情的图片
     */
    public class PageAdapter extends BaseAdapter {
        public final List<SmileEntity> page;

        public PageAdapter(List<SmileEntity> page) {
            this.page = page;
        }

        @Override
        public int getCount() {
            return page.size();
        }

        @Override
        public SmileEntity getItem(int position) {
            return page.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            // 32 dp in pixels, so a density of 2.0 gives 64 px square cells.
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each bind loads the url again, so a recycled ImageView shows the new smile rather
            // than its old one.
            ImageLoader.load(context, getItem(position).url, image);
            return image;
        }
    }
}

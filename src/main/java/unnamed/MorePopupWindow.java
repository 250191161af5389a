package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The "more" drop-down menu of a title bar: a list of icon + text rows (maps keyed by the
 * StrListItemName / StrListImag strings, shown by ImageTextAdapter). A row tap goes to the
 * listener. clipHeight is the height of the bar the menu drops from (0 when not given).
 */
public class MorePopupWindow extends AutoClipPopupWindow {
    public final ListView listView;
    public final int clipHeight;

    public MorePopupWindow(Context context, AdapterView.OnItemClickListener listener,
                           ArrayList<HashMap<String, Object>> items, float textSize, int clipHeight) {
        super(context);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        ImageTextAdapter adapter = new ImageTextAdapter(context, items, textSize);
        adapter.setTextColor(Color.DKGRAY); // the adapter's colour is 0, transparent, until set
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setWidth((int) (160 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.clipHeight = clipHeight;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}

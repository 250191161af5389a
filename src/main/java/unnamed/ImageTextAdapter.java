/*
 * List adapter that binds each item map to a row showing an optional image and a name. The text
 * size comes from construction, and the color is set through setTextColor.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图文列表适配器
 */
public class ImageTextAdapter extends BaseListAdapter {

    /**
     * Stays 0 until setTextColor is called. Because 0 is a fully transparent color, setTextColor
     * should be called before rows are shown.
     */
    public int textColor;
    public float textSize;
    public ImageTextAdapter(Context context, ArrayList<HashMap<String, Object>> items, float textSize) {
		super(context, items);
		this.textSize = textSize;
	}
    public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, R.layout.list_image_text, position);
        ImageView iv_head = (ImageView) viewHolder.getView(R.id.iv_myhead);
        TextView tv_name = (TextView) viewHolder.getView(R.id.tv_myInfo1);
        tv_name.setTextSize(textSize);
        HashMap<String, Object> map = (HashMap<String, Object>) items.get(position);
        // Map keys come from string resources. The image entry must be a present Integer, and a
        // value of 0 or less hides the ImageView instead of leaving an empty slot.
        int image = (Integer) map.get(context.getResources().getString(R.string.StrListImag));
        if (image>0) {
            iv_head.setImageResource(image);
            iv_head.setVisibility(View.VISIBLE);
        } else {
            iv_head.setVisibility(View.GONE);
        }
        tv_name.setText((String) map.get(context.getResources().getString(R.string.StrListItemName)));
        tv_name.setTextColor(textColor);
        return viewHolder.getRootView();
    }


}

/*
 * Binds each expression entry, a name paired with a drawable resource id, to one grid cell's
 * image; an entry whose value is -1 is drawn as an empty cell.
 */
package com.ixraro.zzb.hjexpression;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;

import java.util.List;
import java.util.Map;

public class HJExpressionAdapter extends BaseQuickAdapter<Map.Entry<String, Integer>, BaseViewHolder> {

    public HJExpressionAdapter(@Nullable List<Map.Entry<String, Integer>> data) {
        super(R.layout.layout_chat_adapter_face, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Map.Entry<String, Integer> item) {
        ImageView image = helper.getView(R.id.image);
        // Clearing the drawable matters because cell views are reused, so a recycled cell would
        // otherwise keep an earlier image.
        if (item.getValue() == -1) {
            image.setImageDrawable(null);
        } else {
            image.setImageResource(item.getValue());
        }
    }
}

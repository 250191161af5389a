/*
 * Lists string options as one stacked group, one TextView row per option. Each row's background is
 * chosen by where the row sits in the list, so the first, last, middle and only rows each get
 * their own shape.
 */
package com.ixraro.listadapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;

public class MultipleChoiceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        int position = helper.getAdapterPosition();
        TextView tv = helper.getView(R.id.tv);
        tv.setText(item);

        // A lone row uses corner_8, the first of several uses corner_top_8, the last uses
        // corner_bottom_8, and middle rows use the plain shape. For example, three options give
        // rows 0, 1 and 2 the top, plain and bottom shapes.
        if (position == 0) {
            if (getItemCount() == 1) {
                tv.setBackgroundResource(R.drawable.shape_f1f1f0_corner_8);
            } else {
                tv.setBackgroundResource(R.drawable.shape_f1f1f0_corner_top_8);
            }
        } else if (position == getItemCount() - 1) {
            tv.setBackgroundResource(R.drawable.shape_f1f1f0_corner_bottom_8);
        } else {
            tv.setBackgroundResource(R.drawable.shape_f1f1f0);
        }
    }

    protected MultipleChoiceAdapter() {
        super(0);
    }

    /** One row (TextView R.id.tv) per option. */
    public MultipleChoiceAdapter(List<String> options) {
        super(R.layout.item_multiple_choice, options);
    }
}

/*
 * Shows a grid of fixed text colors and, when one is tapped, appends that color's code to a linked
 * EditText. The constructor inflates the layout and builds the list once. getColorData fills
 * colorData lazily, HJTextColorAdapter renders it eight per row, and onItemClick reads the tapped
 * item back from the adapter. Taps are ignored until setEditText has been called. As a ChatPanel
 * it reports its height from a dimension resource and hides itself on reset.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.HJTextColorItem;
import com.ixraro.listadapter.HJTextColorAdapter;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatPanel;

public class ChatHJColorPanel extends FrameLayout implements ChatPanel, BaseQuickAdapter.OnItemClickListener {
    // 文字颜色
    public ArrayList<HJTextColorItem> colorData;

    /**
     * This is where color codes are inserted. It stays null until setEditText is called, and until
     * then onItemClick does nothing.
     */
    public EditText editText;

    public ChatHJColorPanel(@NonNull Context context) {
        this(context, null);
    }

    public ChatHJColorPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_chat_hj_color_panel, this);

        // initColorList needs the inflated layout, since it looks up recycler_color.
        initColorList();
    }

    /**
     * 颜色选择面板的颜色数据（显示色值与插入的颜色代码）
     */
    private ArrayList<HJTextColorItem> getColorData() {
        // The list is built only on the first call. Later calls return the same list, so the
        // adapter and this field share one instance.
        if (colorData == null) {
            colorData = new ArrayList<>();
            // Each item pairs the swatch color shown with the text inserted on tap; for example,
            // tapping the second swatch appends #cE73223. The first entry's inserted text has a
            // different form from the rest.
            colorData.add(new HJTextColorItem("#000000", "#K"));
            colorData.add(new HJTextColorItem("#E73223", "#cE73223"));
            colorData.add(new HJTextColorItem("#73F74B", "#c73F74B"));
            colorData.add(new HJTextColorItem("#0000F1", "#c0000F1"));
            colorData.add(new HJTextColorItem("#FCFB53", "#cFCFB53"));
            colorData.add(new HJTextColorItem("#FBFBFB", "#cFBFBFB"));
            colorData.add(new HJTextColorItem("#C9C9C9", "#cC9C9C9"));
            colorData.add(new HJTextColorItem("#ED9CC7", "#cED9CC7"));
            colorData.add(new HJTextColorItem("#F3CBCA", "#cF3CBCA"));
            colorData.add(new HJTextColorItem("#F3CB45", "#cF3CB45"));
            colorData.add(new HJTextColorItem("#F3CB8F", "#cF3CB8F"));
            colorData.add(new HJTextColorItem("#7CF8CC", "#c7CF8CC"));
            colorData.add(new HJTextColorItem("#90F9FA", "#c90F9FA"));
            colorData.add(new HJTextColorItem("#7FC7F6", "#c7FC7F6"));
            colorData.add(new HJTextColorItem("#ED9CF6", "#cED9CF6"));
            colorData.add(new HJTextColorItem("#73F7F9", "#c73F7F9"));
            colorData.add(new HJTextColorItem("#7096F4", "#c7096F4"));
            colorData.add(new HJTextColorItem("#8C3964", "#c8C3964"));
            colorData.add(new HJTextColorItem("#E96F42", "#cE96F42"));
            colorData.add(new HJTextColorItem("#7BF7A0", "#c7BF7A0"));
            colorData.add(new HJTextColorItem("#65C69A", "#c65C69A"));
            colorData.add(new HJTextColorItem("#7FC7C8", "#c7FC7C8"));
            colorData.add(new HJTextColorItem("#2A63F2", "#c2A63F2"));
            colorData.add(new HJTextColorItem("#B940C3", "#cB940C3"));
            colorData.add(new HJTextColorItem("#8C3936", "#c8C3936"));
            colorData.add(new HJTextColorItem("#ED9C37", "#cED9C37"));
            colorData.add(new HJTextColorItem("#EE9C6F", "#cEE9C6F"));
            colorData.add(new HJTextColorItem("#979744", "#c979744"));
            colorData.add(new HJTextColorItem("#429540", "#c429540"));
            colorData.add(new HJTextColorItem("#429569", "#c429569"));
            colorData.add(new HJTextColorItem("#9067C3", "#c9067C3"));
            colorData.add(new HJTextColorItem("#906766", "#c906766"));
            colorData.add(new HJTextColorItem("#65651C", "#c65651C"));
            colorData.add(new HJTextColorItem("#323262", "#c323262"));
            colorData.add(new HJTextColorItem("#2E0461", "#c2E0461"));
            colorData.add(new HJTextColorItem("#333391", "#c333391"));
            colorData.add(new HJTextColorItem("#E96FC5", "#cE96FC5"));
            colorData.add(new HJTextColorItem("#C9C973", "#cC9C973"));
            colorData.add(new HJTextColorItem("#0000C1", "#c0000C1"));
            colorData.add(new HJTextColorItem("#BC6A95", "#cBC6A95"));
        }
        return colorData;
    }

    public final void initColorList() {
        RecyclerView rvColor = findViewById(R.id.recycler_color);
        // Eight columns, so the forty colors fill five rows.
        rvColor.setLayoutManager(new GridLayoutManager(getContext(), 8));
        ArrayList<HJTextColorItem> colorData = getColorData();
        BaseQuickAdapter<HJTextColorItem, BaseViewHolder> adapterColor = new HJTextColorAdapter(colorData);
        rvColor.setAdapter(adapterColor);
        adapterColor.setOnItemClickListener(this);
    }

    @Override
    public void active() {
    }

    @Override
    public void reset() {
        // Hiding is posted to the view's message queue, so it happens after the current call
        // returns rather than during it.
        post(() -> setVisibility(View.GONE));
    }

    @Override
    public int getPanelHeight() {
        // getDimension returns pixels as a float, and the cast drops any fraction.
        return (int) getResources().getDimension(R.dimen.chat_hj_color_panel_height);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (editText != null) {
            // The item is read from the adapter's own data rather than from colorData, and the
            // instanceof check skips anything that is not a color item.
            List list = adapter.getData();
            Object obj = list.get(position);
            if (obj instanceof HJTextColorItem) {
                HJTextColorItem item = (HJTextColorItem) obj;
                // The code is appended at the end of the text wherever the cursor is, and no
                // length limit is applied here.
                editText.getEditableText().append(item.getColorContent());
            }
        }
    }
}

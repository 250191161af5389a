package com.ixraro.asmack.adapter;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.EmojiTable;

/**
 * 聊天表情面板：每页 7 列 3 行，点击表情把它的代码（如 "#12"）插入到输入框光标处
 */
public class XmppFaceAdapter extends PagerAdapter {
    public static final int COLUMNS = 7;
    public static final int PAGE_SIZE = COLUMNS * 3;

    public final Activity activity;
    public final EditText editText;
    public final List<String> codes = new ArrayList<String>();
    public final List<Integer> resIds = new ArrayList<Integer>();

    public XmppFaceAdapter(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        if (EmojiTable.faceDrawables.isEmpty()) {
            EmojiTable.loadFaceDrawables();
        }
        for (Map.Entry<String, Integer> entry : EmojiTable.faceDrawables.entrySet()) {
            codes.add(entry.getKey());
            resIds.add(entry.getValue());
        }
    }

    @Override
    public int getCount() {
        return (codes.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        final int start = page * PAGE_SIZE;
        final int end = Math.min(codes.size(), start + PAGE_SIZE);
        GridView grid = new GridView(activity);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return end - start;
            }

            @Override
            public Object getItem(int position) {
                return codes.get(start + position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
                int size = (int) (36 * activity.getResources().getDisplayMetrics().density);
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setImageResource(resIds.get(start + position));
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insert(codes.get(start + position));
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void insert(String code) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int cursor = Math.max(0, editText.getSelectionStart());
        text.insert(cursor, code);
    }
}

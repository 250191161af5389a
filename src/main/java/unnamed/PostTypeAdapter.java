/*
 * Adapts a list of topic types to a list view using the platform's one-line row layout, showing
 * each type's name. Row ids are the types' own ids.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.changyou.bbs.data.entity.TypesListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖类型列表：每行显示一个主题分类的名称
 */
public class PostTypeAdapter extends BaseAdapter {

    public Context context;
    public List<TypesListEntity> types;

    public PostTypeAdapter(Context context, List<TypesListEntity> types) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.types = types != null ? types : new ArrayList<TypesListEntity>();
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public TypesListEntity getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing convertView is inflated; a reused row just gets text1 rebound to the
        // current type's name.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).name);
        return convertView;
    }
}

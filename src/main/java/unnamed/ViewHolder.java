/*
 * Adapter view-holder. get either inflates a new row and tags it with a fresh holder, or returns
 * the holder already tagged on a recycled view. getView caches child lookups by id, so
 * findViewById runs once per found id while the row is reused.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class ViewHolder {
    public final SparseArray<View> views;
    public View convertView;

    public ViewHolder(@Nullable Context context, @Nullable ViewGroup parent, int layoutId, int position) {
        views = new SparseArray<>();
        // The inflater comes from context, or from the parent's context when context is null. With
        // neither, convertView stays null.
        LayoutInflater inflater = null;
        if (context != null) {
            inflater = LayoutInflater.from(context);
        } else if (parent != null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (inflater != null) {
            convertView = inflater.inflate(layoutId, parent, false);
            convertView.setTag(this);
        }
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        return (ViewHolder) convertView.getTag();
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // An id that is not found stores null, so the lookup is repeated on the next call for
            // that id.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return convertView;
    }
}

/*
 * A panel built in code: a white vertical layout with a "searching" text above a RecyclerView
 * whose adapter shares the devices list. setDevices replaces the list and updateDevices appends
 * new entries. Both call refresh, which updates the adapter and shows the text only while the list
 * is empty. A tap hands the device to the select listener and closes the panel.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ixraro.zzb.livehall.adapater.DeviceListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of screen-projection devices found nearby; tapping one selects it.
 */
public class ProjectionPanel extends BasePanel {

    public interface ProjectionSelectListener {
        void onSelect(LelinkServiceInfo info);
    }

    /**
     * The adapter is given this same list object, so it has to be changed in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    public final List<LelinkServiceInfo> devices = new ArrayList<>();
    public DeviceListAdapter adapter;
    public TextView emptyText;
    public ProjectionSelectListener selectListener;

    public ProjectionPanel(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        emptyText = new TextView(context);
        emptyText.setText("正在搜索可投屏的设备…");
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DeviceListAdapter(devices);
        adapter.setOnItemClickListener((a, v, position) -> {
            // The bounds check skips positions that no longer exist; the panel is dismissed
            // whether or not a device was passed on.
            if (selectListener != null && position >= 0 && position < devices.size()) {
                selectListener.onSelect(devices.get(position));
            }
            dismiss();
        });
        list.setAdapter(adapter);
        layout.addView(emptyText);
        layout.addView(list);
        return layout;
    }

    public void setOnSelectProjectionDeviceListener(ProjectionSelectListener listener) {
        this.selectListener = listener;
    }

    public void setDevices(List<LelinkServiceInfo> list) {
        devices.clear();
        if (list != null) {
            devices.addAll(list);
        }
        refresh();
    }

    /** Adds the devices not in the list yet. */
    public void updateDevices(List<LelinkServiceInfo> list) {
        if (list != null) {
            for (LelinkServiceInfo info : list) {
                // Duplicates are found through the device class's equals, so a device listed again
                // is not added twice.
                if (!devices.contains(info)) {
                    devices.add(info);
                }
            }
        }
        refresh();
    }

    public void refresh() {
        // Before createView runs, the adapter and text are null and refresh does nothing. Devices
        // set earlier still show, because the adapter reads the shared list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** In landscape the list takes half the width. */
    public void show(int orientation) {
        // show runs first so that the view's layout params are read afterwards. For example, on a
        // 1920-pixel-wide screen in landscape the list becomes 960 wide.
        show();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = orientation == Configuration.ORIENTATION_LANDSCAPE
                ? DimenUtil.getScreenWidth() / 2 : ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
        refresh();
    }
}

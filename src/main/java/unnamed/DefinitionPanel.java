/*
 * Shows a dark panel with one row per definition and a final audio row, rebuilt from bpsList,
 * selected, videoMode and lyMicMode each time it is shown. The setters only store state, which
 * takes effect at the next refresh. Tapping a definition leaves audio mode through the menu
 * listener if needed, stores the index in AppSettings and reports the name. Tapping audio switches
 * only when in video mode, and every row closes the panel.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CXGMoreBean;
import com.taldanix.packet.PacketBpsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the stream definition (bps) or audio only. Selection -2 is audio. In lyMic mode only the
 * last definition (the lyMic stream) can be picked.
 */
public class DefinitionPanel extends BasePanel {

    public interface OnBpsSelectListener {
        void onSelect(String bps);
    }

    public static final int SELECT_AUDIO = -2;

    public List<PacketBpsBean> bpsList = new ArrayList<>();
    public int selected;
    public int cdnType = -1;
    public boolean videoMode = true;
    public boolean lyMicMode;
    public MenuHost.MenuListener listener;
    public OnBpsSelectListener bpsSelectListener;
    public LinearLayout itemLayout;

    public DefinitionPanel(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public void setData(List<PacketBpsBean> list, int index, int cdnType) {
        // A null list becomes empty, so refresh then shows only the audio row. index is not
        // checked against the list size.
        this.bpsList = list == null ? new ArrayList<>() : list;
        this.selected = index;
        this.cdnType = cdnType;
    }

    public void setOnListener(MenuHost.MenuListener listener) {
        this.listener = listener;
    }

    public void setOnBpsSelectListener(OnBpsSelectListener listener) {
        this.bpsSelectListener = listener;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    public void setLyMicMode(boolean lyMicMode) {
        this.lyMicMode = lyMicMode;
    }

    @Override
    public View createView(Context context) {
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(Color.parseColor("#E6000000"));
        return itemLayout;
    }

    @Override
    public void show() {
        super.show();
        refresh();
    }

    public void refresh() {
        // Before createView has run there is no layout to fill. Setters may be called earlier,
        // because show refreshes again.
        if (itemLayout == null) {
            return;
        }
        itemLayout.removeAllViews();
        for (int i = 0; i < bpsList.size(); i++) {
            final int index = i;
            final PacketBpsBean bean = bpsList.get(i);
            TextView item = makeItem(bean.getBpsName(), index == selected);
            // In lyMic mode only the last row is active. For example, with three definitions rows
            // 0 and 1 are disabled and dimmed to 40% alpha, and row 2 stays clickable.
            boolean enabled = !lyMicMode || index == bpsList.size() - 1;
            item.setEnabled(enabled);
            item.setAlpha(enabled ? 1f : 0.4f);
            item.setOnClickListener(v -> {
                // Sends the same audioMode item that the audio row sends, but only while in audio
                // mode. videoMode is then set so the next audio tap sends it again.
                if (!videoMode && listener != null) {
                    // Leaving audio mode first.
                    listener.onMoreItemClick(v, new CXGMoreBean(R.id.audioMode));
                    videoMode = true;
                }
                selected = index;
                // Stored before the select listener runs, so a listener reading AppSettings
                // already sees the new index.
                AppSettings.setBpsIndex(index);
                if (bpsSelectListener != null) {
                    bpsSelectListener.onSelect(bean.getBpsName());
                }
                dismiss();
            });
            itemLayout.addView(item);
        }
        // Highlighted only when selected is SELECT_AUDIO. Tapping it while already in audio mode
        // just closes the panel.
        TextView audio = makeItem("音频", selected == SELECT_AUDIO);
        audio.setOnClickListener(v -> {
            if (videoMode && listener != null) {
                listener.onMoreItemClick(v, new CXGMoreBean(R.id.audioMode));
                videoMode = false;
                selected = SELECT_AUDIO;
            }
            dismiss();
        });
        itemLayout.addView(audio);
    }

    public TextView makeItem(String text, boolean checked) {
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);
        // The orange colour marks the current row; the others are white.
        item.setTextColor(checked ? Color.parseColor("#FF7E00") : Color.WHITE);
        item.setText(text);
        int pad = DimenUtil.dp(10f);
        item.setPadding(pad, pad, pad, pad);
        return item;
    }
}

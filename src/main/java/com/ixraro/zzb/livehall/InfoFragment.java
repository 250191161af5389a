/*
 * Builds a translucent overlay in code showing the room name and live id. setLiveInfo may arrive
 * before or after the view exists, and both it and onCreateView call bind, so whichever comes
 * later fills in the text.
 */
package com.ixraro.zzb.livehall;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.cxgbean.CxgPdHoleInfo;

/**
 * The anchor's live information over the push preview: room name and live id. infoLayout is the
 * panel the page hides while the effect panel is open. Arguments: "player" (false on the anchor
 * side) and "type".
 */
public class InfoFragment extends Fragment {

    public LinearLayout infoLayout;
    public TextView titleView;
    public TextView liveIdView;
    public CxgPdHoleInfo liveInfo;
    public Activity host;

    public static InfoFragment newInstance(boolean player, int type) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putBoolean("player", player);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Can be called before onCreateView, in which case bind returns early and the view is filled
     * once it is created.
     */
    public void setLiveInfo(CxgPdHoleInfo info, Activity activity) {
        liveInfo = info;
        host = activity;
        bind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        infoLayout = new LinearLayout(inflater.getContext());
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setGravity(Gravity.START);
        // 10 dp converted to pixels; at density 3 that is 30 px on every side.
        int pad = (int) (10 * inflater.getContext().getResources().getDisplayMetrics().density);
        infoLayout.setPadding(pad, pad, pad, pad);
        // Black at alpha 0x66, about 40% opaque, so the preview shows through.
        infoLayout.setBackgroundColor(0x66000000);
        titleView = new TextView(inflater.getContext());
        titleView.setTextColor(Color.WHITE);
        liveIdView = new TextView(inflater.getContext());
        // White at alpha 0xCC, about 80% opaque, dimmer than the title.
        liveIdView.setTextColor(0xCCFFFFFF);
        infoLayout.addView(titleView);
        infoLayout.addView(liveIdView);
        bind();
        return infoLayout;
    }

    public void bind() {
        // Waits until both the views and the live info exist; otherwise there is nothing to show
        // or nowhere to show it.
        if (titleView == null || liveInfo == null) {
            return;
        }
        titleView.setText(liveInfo.getRoomInfo().getRoomName());
        // Shown with an "ID " prefix, e.g. "ID 1234".
        liveIdView.setText("ID " + liveInfo.getLiveInfo().getLiveId());
    }
}

/*
 * Shows a full-screen, bottom-anchored sweeping dialog with a title, a three-column grid, a
 * checkbox and a start button that opens the sweeping results screen. initViews, called from
 * onCreateView, finds the views, wires the clicks and fills the grid. onViewCreated then sets the
 * title from the "title_name" argument and the checkbox text. Tapping the root layout dismisses
 * the dialog.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.adapter.StartSweepingAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.DensityUtil2;
import unnamed.ScreenUtil;

public class StartSweepingDialog extends BaseDialogFragment implements View.OnClickListener {

    public View rootView;
    public RecyclerView recyclerView;
    public StartSweepingAdapter adapter;
    public ImageView sweepButton;
    public CheckBox sweepCheckBox;
    public TextView titleText;
    public String titleName;

    /**
     * Requires non-null arguments and requires initViews to have run, since it writes into
     * titleText and sweepCheckBox. The checkbox text is the double_experience string resource
     * formatted with the content value.
     */
    public final void loadArguments(Bundle bundle) {
        titleName = bundle.getString("title_name");
        titleText.setText(titleName);
        String content = "145";
        sweepCheckBox.setText(getString(R.string.double_experience, content));
    }

    /**
     * Called from initViews, so the grid is filled before the arguments are read. More than six
     * entries, that is more than two rows of three, cap the grid at 240dp. The three entries here
     * make one row, so the grid wraps its content.
     */
    public final void setupList() {
        List<String> dataList = new ArrayList<>();
        dataList.add("22222222");
        dataList.add("22222222");
        dataList.add("22222222");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        if (dataList.size() > 6) {
            layoutParams.height = DensityUtil2.dp2px(getContext(), 240.0F);
        } else {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given only the item layout; its rows arrive afterwards through
        // replaceData.
        adapter = new StartSweepingAdapter(getActivity(), R.layout.item_start_sweeping_dialog);
        recyclerView.setAdapter(adapter);
        adapter.replaceData(dataList);
    }

    public final void onInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_sweeping_iv:
                boolean ischeck = sweepCheckBox.isChecked();
                // Opens the results screen with the fragment's context; the dialog itself stays
                // open.
                ActivityLauncher.openSweepingResults(getContext());
                break;
            case R.id.rlRoot:
                // The root layout covers the dialog's background, so a tap there closes it.
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_nostalgic_game_sweeping, container);
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Full screen width and height, anchored at the bottom with the bottom-to-top
            // animation.
            params.width = ScreenUtil.getScreenWidth();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadArguments(getArguments());
        onInit();
    }

    public final void initViews() {
        titleText = rootView.findViewById(R.id.title_tv);
        recyclerView = rootView.findViewById(R.id.sweeping_recy);
        sweepButton = rootView.findViewById(R.id.start_sweeping_iv);
        sweepCheckBox = rootView.findViewById(R.id.sweeping_cb);
        RelativeLayout rootRelative = rootView.findViewById(R.id.rlRoot);
        RelativeLayout backRelative = rootView.findViewById(R.id.sweeping_back_rela);
        sweepButton.setOnClickListener(this::onClick);
        rootRelative.setOnClickListener(this::onClick);
        // The back layout gets the same handler, but onClick has no case for its id, so a tap on
        // it falls through the switch.
        backRelative.setOnClickListener(this::onClick);
        setupList();
    }
}

/*
 * Shows a list of string options at the bottom of the screen, with a cancel control. newInstance
 * stores the list under "option". onCreateView reads it back and wires a MultipleChoiceAdapter
 * whose item clicks come to this dialog. onItemClick passes each pick to the listener set through
 * setListener and then dismisses, so every pick and every cancel closes the dialog.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.listadapter.MultipleChoiceAdapter;
import com.ixraro.zzb.R;

import java.util.ArrayList;

import unnamed.DimenUtil;

/**
 * Description: 提示选框
 */

public class MultipleChoiceDialog extends BaseDialogFragment implements View.OnClickListener,BaseQuickAdapter.OnItemClickListener {

    /**
     * The caller's item handler. When it is null, a pick only closes the dialog.
     */
    public BaseQuickAdapter.OnItemClickListener listener;

    public static MultipleChoiceDialog newInstance(ArrayList<String> options) {
        MultipleChoiceDialog dialog = new MultipleChoiceDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("option", options);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_multiple_choice, container);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_dialog);
        // Sets the list's layout width to the screen width through its LayoutParams before layout,
        // overriding whatever width the XML sets.
        recyclerView.getLayoutParams().width = DimenUtil.getScreenWidth();
        // Vertical dividers between rows are drawn with the shape drawable set on the next line.
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.shape_e9e9e9_1));
        recyclerView.addItemDecoration(divider);
        Bundle args = getArguments();
        ArrayList<String> options = null;
        if (args != null) {
            options = args.getStringArrayList("option");
        }
        // With no options the adapter is never set, so the list stays empty but cancel still
        // works.
        if (options != null) {
            BaseQuickAdapter<String, BaseViewHolder> adapter = new MultipleChoiceAdapter(options);
            // The dialog takes the item clicks itself so that it can dismiss after passing each
            // one on.
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Dims whatever is behind the window to 30%.
            window.setDimAmount(0.3f);
        }
    }

    public void setListener(BaseQuickAdapter.OnItemClickListener l) {
        this.listener = l;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            // Passes on the same adapter, view and position the dialog received, so the caller can
            // look up the picked string itself.
            listener.onItemClick(adapter, view, position);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}

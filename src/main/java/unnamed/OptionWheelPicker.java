/*
 * Shows the items as a list dialog and reports the tapped index. setItems copies the list. Each
 * show builds a new dialog from the current items, so later changes are not reflected in a dialog
 * that is already open. A tap calls the listener's onSelect with the index, two zeros and the view
 * passed to show.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of one option out of a list: show(v) opens a list dialog, and the index picked goes to
 * the listener with the view. Items are labelled by {@link PickerViewItem#getPickerViewText()}
 * or toString().
 */
public class OptionWheelPicker<T> {
    public final DialogParams params;
    public final List<T> items = new ArrayList<>();
    private AlertDialog dialog;

    public OptionWheelPicker(DialogParams params) {
        this.params = params;
    }

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public void show(final View v) {
        // With no items no dialog is built, and dialog still holds any earlier one, which
        // isShowing and dismiss then act on.
        if (items.isEmpty()) {
            return;
        }
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = items.get(i);
            // String.valueOf turns a null item into the text "null", while a null label from
            // getPickerViewText is shown as an empty row.
            String label = item instanceof PickerViewItem ? ((PickerViewItem) item).getPickerViewText() : String.valueOf(item);
            labels[i] = label == null ? "" : label;
        }
        dialog = new AlertDialog.Builder(params.context)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (params.listener != null) {
                            // Only the first index carries the choice; the other two are always 0.
                            params.listener.onSelect(which, 0, 0, v);
                        }
                    }
                })
                .setCancelable(params.cancelable)
                .create();
        // cancelable controls both back-button dismissal and dismissal by a touch outside the
        // dialog.
        dialog.setCanceledOnTouchOutside(params.cancelable);
        dialog.show();
    }

    public void show() {
        // The view from params is the one reported to the listener with the selection.
        show(params.container);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

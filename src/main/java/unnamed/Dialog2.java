/*
 * Shows a platform date or time dialog for the settings in DialogParams, starting from params.date
 * or from now. The picked fields are written into one Calendar, which keeps the remaining fields
 * of the start moment. deliver copies that Calendar back into params.date and calls the callback
 * with params.container. Each show replaces the stored dialog, so isShowing and dismiss only see
 * the latest one.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Date or time picker of a {@link DialogBuilder}: shows a date dialog when the year/month/day
 * fields are selected, otherwise a time dialog, and hands the picked moment to the callback.
 */
public class Dialog2 {
    public final DialogParams params;
    private Dialog dialog;

    public Dialog2(DialogParams params) {
        this.params = params;
    }

    private boolean picksDate() {
        boolean[] items = params.selectedItems;
        // Uses the date picker when selectedItems is missing or shorter than three entries, or
        // when year, month or day is set. For example, {false,false,false,true,true,false} gives
        // the time picker.
        return items == null || items.length < 3 || items[0] || items[1] || items[2];
    }

    public void show() {
        // Starts from now unless params.date is given. Copying its millis leaves params.date
        // unchanged until something is picked.
        final Calendar calendar = Calendar.getInstance();
        if (params.date != null) {
            calendar.setTimeInMillis(params.date.getTimeInMillis());
        }
        Context context = params.context;
        if (picksDate()) {
            dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // month is zero-based in both DatePicker and Calendar, so it is passed through
                    // as is. The hour, minute and second of the start moment remain.
                    calendar.set(year, month, dayOfMonth);
                    deliver(calendar);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    deliver(calendar);
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        }
        // One flag controls both back-key cancel and outside-touch cancel.
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.cancelable);
        dialog.show();
    }

    private void deliver(Calendar calendar) {
        // Writes back into the caller's Calendar, so the next show starts from the picked moment.
        if (params.date != null) {
            params.date.setTimeInMillis(calendar.getTimeInMillis());
        }
        if (params.callback != null) {
            params.callback.onTimeSelect(calendar.getTime(), params.container);
        }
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

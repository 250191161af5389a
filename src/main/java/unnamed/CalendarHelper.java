package unnamed;

import android.content.Context;

/** Calendar reminders under the names the booking page uses; see {@link CalendarUtil}. */
public final class CalendarHelper {

    private CalendarHelper() {
    }

    public static boolean addCalendarEvent(Context context, String title, String description, long startMillis,
                                           long endMillis, int reminderMinutes) {
        return CalendarUtil.addEvent(context, title, description, startMillis, endMillis, reminderMinutes);
    }

    public static void deleteCalendarEvent(Context context, String title) {
        CalendarUtil.cancelEvent(context, title);
    }
}

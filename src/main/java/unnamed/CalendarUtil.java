/*
 * Writes reminder events into the device calendar through the CalendarContract provider. addEvent
 * picks the first calendar listed, inserts the event, then inserts an alert reminder tied to the
 * new event id. cancelEvent deletes events by exact title. Failures, including a missing
 * permission, are caught and logged and come back as -1 or false.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Reminders of booked activities in the phone's calendar (needs the calendar permissions): the
 * event goes into the first calendar with a reminder minutes before the start; events are found
 * again by title.
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    /**
     * Takes whichever calendar the provider lists first; -1 means there is none or the query
     * failed.
     */
    public static long firstCalendarId(Context context) {
        try (Cursor c = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static boolean addEvent(Context context, String title, String description, long startMillis,
                                   long endMillis, int reminderMinutes) {
        long calendarId = firstCalendarId(context);
        if (calendarId < 0) {
            return false;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, startMillis);
            // Keeps the end no earlier than the start; an end one hour before the start becomes
            // equal to the start.
            event.put(CalendarContract.Events.DTEND, Math.max(endMillis, startMillis));
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The provider requires a time zone on inserted events; the device default is used.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The new event id is the last segment of the returned uri, e.g. 42 from
            // .../events/42.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The reminder insert's result is not checked, so true means the event itself was
            // written.
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void cancelEvent(Context context, String title) {
        try {
            // Deletes every event with exactly this title in any calendar, so two bookings with
            // the same title are removed together.
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + "=?", new String[]{title});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

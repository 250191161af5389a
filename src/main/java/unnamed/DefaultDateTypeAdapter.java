/*
 * Converts Date values to and from JSON strings. Each constructor fills formats in a fixed order:
 * the default-locale format, then a US-locale copy unless the default is already US, then a UTC
 * ISO 8601 form. Writing uses the first format, and reading tries the formats in order and keeps
 * the first success. Every use of the shared DateFormat objects, which are not thread-safe, locks
 * the list.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as text: written with the configured pattern or styles, read with that format, the US
 * form of it, or ISO 8601. Gives the requested Date subclass (java.util.Date, Timestamp or
 * java.sql.Date).
 */
public final class DefaultDateTypeAdapter extends JsonAdapter<Date> {

    public final Class<? extends Date> dateType;
    public final List<DateFormat> formats = new ArrayList<>();

    public DefaultDateTypeAdapter(Class<? extends Date> dateType, String datePattern) {
        this.dateType = dateType;
        formats.add(new SimpleDateFormat(datePattern, Locale.getDefault()));
        // Skipped when the default locale is US, so the same format is not tried twice.
        if (!Locale.getDefault().equals(Locale.US)) {
            formats.add(new SimpleDateFormat(datePattern, Locale.US));
        }
        addIso();
    }

    public DefaultDateTypeAdapter(Class<? extends Date> dateType, int dateStyle, int timeStyle) {
        this.dateType = dateType;
        formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.getDefault()));
        if (!Locale.getDefault().equals(Locale.US)) {
            formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
        }
        addIso();
    }

    public void addIso() {
        // The 'Z' is a literal, so this format only reads the Z-suffixed UTC form; text with an
        // offset such as +08:00 fails here.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        formats.add(iso);
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // Locks the same list that parse locks, because one DateFormat must not be used by two
        // threads at once.
        synchronized (formats) {
            out.value(formats.get(0).format(value));
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        Date date = parse(in.nextString());
        // dateType is compared by identity, so any other class, including another Date subclass,
        // reaches the AssertionError.
        if (dateType == Date.class) return date;
        if (dateType == Timestamp.class) return new Timestamp(date.getTime());
        if (dateType == java.sql.Date.class) return new java.sql.Date(date.getTime());
        throw new AssertionError();
    }

    public Date parse(String text) {
        synchronized (formats) {
            // The first format that parses wins. DateFormat.parse(String) may stop before the end
            // of the text, so trailing characters do not make a format fail.
            for (DateFormat format : formats) {
                try {
                    return format.parse(text);
                } catch (ParseException ignored) {
                }
            }
        }
        // Reached only when every format has failed; the message carries the rejected text.
        throw new JsonSyntaxException("Unparseable date: " + text);
    }
}

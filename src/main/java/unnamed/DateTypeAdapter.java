/*
 * Converts java.util.Date to and from JSON strings for the Gson-style parser. The factory supplies
 * an adapter only when the requested raw type is exactly Date. Reading tries each stored
 * DateFormat in order and then ISO 8601. Writing always uses the first stored format, so written
 * values can be read back by the first parse attempt.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateTypeAdapter extends JsonAdapter<Date> {

  /**
   * Returns null for any type other than Date, which lets the factory chain offer other adapters;
   * a subclass of Date is not matched.
   */
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
    @Override public <T> JsonAdapter<T> create(JsonParser gson, TypeToken<T> typeToken) {
      return typeToken.getRawType() == Date.class ? (JsonAdapter<T>) new DateTypeAdapter() : null;
    }
  };

  public final List<DateFormat> dateFormats = new ArrayList<>();

  /**
   * Order matters: the US default date-time format comes first because write() uses index 0.
   */
  public DateTypeAdapter() {
    dateFormats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US));
    if (!Locale.getDefault().equals(Locale.US)) {
      dateFormats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT));
    }
    if (com.google.gson.internal.JavaVersion.isJava9OrLater()) {
      dateFormats.add(com.google.gson.internal.PreJava9DateFormatProvider.getUSDateTimeFormat(DateFormat.DEFAULT, DateFormat.DEFAULT));
    }
  }

  @Override public Date read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    return parseDate(in.nextString());
  }

  /**
   * Synchronized because DateFormat instances keep mutable parse state and are shared by this
   * adapter. The first format whose parse succeeds wins. DateFormat.parse(String) may stop before
   * the end of the text, so trailing characters do not cause a fallback.
   */
  public final synchronized Date parseDate(String value) {
    for (DateFormat dateFormat : dateFormats) {
      try {
        return dateFormat.parse(value);
      } catch (ParseException ignored) {
      }
    }

    try {
      // Reached only when every locale format fails; an ISO 8601 failure becomes a
      // JsonSyntaxException carrying the raw string.
      return com.google.gson.internal.bind.util.ISO8601Utils.parse(value, new ParsePosition(0));
    } catch (ParseException e) {
      throw new JsonSyntaxException(value, e);
    }
  }

  @Override public synchronized void write(JsonWriter out, Date value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }

    DateFormat dateFormat = dateFormats.get(0);
    out.value(dateFormat.format(value));
  }
}

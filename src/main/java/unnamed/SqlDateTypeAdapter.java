/*
 * Converts java.sql.Date values to and from JSON strings with one shared SimpleDateFormat pattern.
 * FACTORY hands out a new adapter only when the requested raw type is exactly java.sql.Date and
 * returns null for every other type, subclasses included.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 以 "MMM d, yyyy" 格式读写 {@link java.sql.Date} 的类型适配器
 */
public final class SqlDateTypeAdapter extends JsonAdapter<java.sql.Date> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal

        @Override
        public <T> JsonAdapter<T> create(JsonParser gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == java.sql.Date.class
                    ? (JsonAdapter<T>) new SqlDateTypeAdapter()
                    : null;
        }
    };
    
    /**
     * SimpleDateFormat holds mutable state and is not thread-safe, which is why read and write
     * synchronize on the adapter; it uses the default locale, so month names follow the device
     * language.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
    
    @Override
    public synchronized java.sql.Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            java.util.Date date = dateFormat.parse(in.nextString());
            return new java.sql.Date(date.getTime());
        } catch (ParseException e) {
            throw new JsonSyntaxException(e);
        }
    }
    
    @Override
    public synchronized void write(JsonWriter out, java.sql.Date value)
            throws IOException {
        // A null value is written as JSON null rather than as a string.
        out.value(value == null ? null : dateFormat.format(value));
    }
}

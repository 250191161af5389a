/*
 * Adapts JSON whose declared type is plain Object. Reading builds Lists, insertion-ordered maps,
 * Strings, Doubles, Booleans and nulls by recursing through nested arrays and objects. Writing
 * hands each value to the adapter for its runtime class. FACTORY is how this adapter is chosen,
 * and it answers only for Object.
 */
package unnamed;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ObjectTypeAdapter extends JsonAdapter<Object> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> JsonAdapter<T> create(JsonParser gson, TypeToken<T> type) {
            // Returning null for every other raw type lets the parser keep looking for an adapter
            // that fits.
            if (type.getRawType() == Object.class) {
                return (JsonAdapter<T>) new ObjectTypeAdapter(gson);
            }
            return null;
        }
    };

    public final JsonParser gson;
    public ObjectTypeAdapter(JsonParser gson) {
        this.gson = gson;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<Object>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                // LinkedTreeMap keeps keys in the order they appear in the JSON.
                Map<String, Object> map = new LinkedTreeMap<String, Object>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                // Every number becomes a Double, so 3 is read as 3.0.
                return in.nextDouble();

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                // Reached for tokens that cannot start a value, such as END_ARRAY or END_DOCUMENT.
                throw new IllegalStateException();
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        // The adapter is chosen by runtime class, so a String declared as Object is written as a
        // JSON string.
        JsonAdapter<Object> typeAdapter = (JsonAdapter<Object>) gson.getAdapter(value.getClass());
        // Getting this adapter back means the value's class is exactly Object; it is written as {}
        // because delegating would call this method again.
        if (typeAdapter instanceof ObjectTypeAdapter) {
            out.beginObject();
            out.endObject();
            return;
        }

        typeAdapter.write(out, value);
    }
}

/*
 * Converts between JSON text and the ElementBase tree through one recursive adapter: read builds a
 * node from the next token, recursing into arrays and objects, and write walks a node back into
 * tokens. parse and toJson wrap that adapter with a string reader or writer, both lenient, and
 * turn IOExceptions into Gson's unchecked exceptions.
 */
package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

/**
 * Reads and writes JSON trees ({@link ElementBase}) on JSON streams.
 */
public final class ElementAdapters {

    public static final JsonAdapter<ElementBase> ELEMENT_ADAPTER = new JsonAdapter<ElementBase>() {
        @Override
        public ElementBase read(JsonReader in) throws IOException {
            switch (in.peek()) {
                case STRING:
                    return new PrimitiveValue(in.nextString());
                case NUMBER:
                    // The number keeps its text in a LazilyParsedNumber, so a value like
                    // 12345678901234567890 is not rounded on reading.
                    return new PrimitiveValue(new com.google.gson.internal.LazilyParsedNumber(in.nextString()));
                case BOOLEAN:
                    return new PrimitiveValue(in.nextBoolean());
                case NULL:
                    in.nextNull();
                    return NullElement.INSTANCE;
                case BEGIN_ARRAY: {
                    JsonValueList array = new JsonValueList();
                    in.beginArray();
                    while (in.hasNext()) {
                        // Each element comes from a recursive call, so nesting depth is limited
                        // only by the stack.
                        array.addValue(read(in));
                    }
                    in.endArray();
                    return array;
                }
                case BEGIN_OBJECT: {
                    ElementObject object = new ElementObject();
                    in.beginObject();
                    while (in.hasNext()) {
                        // Members are added in read order; a repeated name keeps the first one's
                        // position but takes the last value.
                        object.add(in.nextName(), read(in));
                    }
                    in.endObject();
                    return object;
                }
                default:
                    // Reached for tokens that cannot start a value, such as END_ARRAY, a NAME or
                    // END_DOCUMENT.
                    throw new IllegalArgumentException("Unexpected token " + in.peek());
            }
        }

        @Override
        public void write(JsonWriter out, ElementBase value) throws IOException {
            // A Java null and the NullElement both come out as JSON null.
            if (value == null || value.isJsonNull()) {
                out.nullValue();
            } else if (value instanceof PrimitiveValue) {
                PrimitiveValue p = (PrimitiveValue) value;
                // Checked number first, then boolean; any other primitive is written as a string.
                if (p.isNumber()) out.value(p.asNumber());
                else if (p.isBoolean()) out.value(p.asBoolean());
                else out.value(p.asString());
            } else if (value instanceof JsonValueList) {
                out.beginArray();
                for (ElementBase e : (JsonValueList) value) {
                    write(out, e);
                }
                out.endArray();
            } else if (value instanceof ElementObject) {
                out.beginObject();
                for (Map.Entry<String, ElementBase> e : ((ElementObject) value).entrySet()) {
                    out.name(e.getKey());
                    write(out, e.getValue());
                }
                out.endObject();
            } else {
                // Any other ElementBase subclass has no way to be written.
                throw new IllegalArgumentException("Couldn't write " + value.getClass());
            }
        }
    };

    public static ElementBase parse(String json) {
        try {
            JsonReader reader = new JsonReader(new StringReader(json));
            // Lenient reading also accepts non-standard input such as unquoted names or
            // single-quoted strings.
            reader.setLenient(true);
            return ELEMENT_ADAPTER.read(reader);
        } catch (IOException e) {
            // Callers get an unchecked JsonSyntaxException instead of the checked IOException.
            throw new com.google.gson.JsonSyntaxException(e);
        }
    }

    public static String toJson(ElementBase element) {
        try {
            StringWriter text = new StringWriter();
            JsonWriter writer = new JsonWriter(text);
            writer.setLenient(true);
            ELEMENT_ADAPTER.write(writer, element);
            // flush pushes buffered output into the StringWriter before its text is taken.
            writer.flush();
            return text.toString();
        } catch (IOException e) {
            throw new com.google.gson.JsonIOException(e);
        }
    }
}

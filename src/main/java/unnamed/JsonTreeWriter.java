package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.StringWriter;

/**
 * A JSON writer whose output is read back as a tree by {@link #get()}.
 */
public final class JsonTreeWriter extends JsonWriter {

    public final StringWriter buffer;

    public JsonTreeWriter() {
        this(new StringWriter());
    }

    private JsonTreeWriter(StringWriter buffer) {
        super(buffer);
        this.buffer = buffer;
        setLenient(true);
        setSerializeNulls(true);
    }

    /** The tree of what was written; JSON null when nothing was. */
    public ElementBase get() {
        String text = buffer.toString();
        return text.isEmpty() ? NullElement.INSTANCE : ElementAdapters.parse(text);
    }
}

package unnamed;

/**
 * One form field: key and value (sent as its text).
 */
public class FormPart {
    public final String key;
    public final Object value;

    public FormPart(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public String getText() {
        return value == null ? "" : String.valueOf(value);
    }
}

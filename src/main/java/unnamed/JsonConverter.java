/*
 * Gives callers one object for JSON conversion by passing every call to a JsonParser. The
 * no-argument form uses the app-wide parser, and the other constructor accepts one with different
 * rules.
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * Converts beans from and to JSON with the app's rules ({@link JsonParser}).
 */
public class JsonConverter {

    public final JsonParser parser;

    public JsonConverter() {
        // Uses the JsonParser returned by JsonUtils.getGson(), so this converter shares that
        // parser's adapters, naming and exclusion rules.
        this(JsonUtils.getGson());
    }

    public JsonConverter(JsonParser parser) {
        this.parser = parser;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return parser.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return parser.fromJson(json, type);
    }

    /**
     * Same as fromJson(String, Class).
     */
    public <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public String toJson(Object src) {
        return parser.toJson(src);
    }
}

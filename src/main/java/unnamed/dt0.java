package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON reader/writer of the app (Gson under its short name): a(json, type) parses,
 * a(object) writes.
 */
public class dt0 {
    public final Gson gson;

    public dt0() {
        this(new Gson());
    }

    public dt0(Gson gson) {
        this.gson = gson;
    }

    public <T> T a(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    @SuppressWarnings("unchecked")
    public <T> T a(String json, Type type) {
        return (T) gson.fromJson(json, type);
    }

    public String a(Object object) {
        return gson.toJson(object);
    }
}

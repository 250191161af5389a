package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Turns an HTTP answer into a value of {@link #type}; subclasses unwrap their envelope in read.
 */
public abstract class BaseResponseConverter<T> {
    private static final Gson GSON = new Gson();

    public final Type type;

    public BaseResponseConverter(Type type) {
        this.type = type;
    }

    public abstract T read(RawResponse response) throws IOException;

    /** The body parsed as typeOfT. */
    public Object parse(RawResponse response, Type typeOfT) throws IOException {
        try {
            return GSON.fromJson(response.string(), typeOfT);
        } catch (JsonSyntaxException e) {
            throw new IOException("Unparsable response: " + e.getMessage(), e);
        }
    }
}

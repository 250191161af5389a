package unnamed;

import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.io.Closeable;

/**
 * JSON (fastjson) and Base64 helpers. Every method is static; the beans that create an instance
 * call the same methods through it.
 */
public class JsonUtil {

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }

    public static String serialize(Object value) {
        return JSON.toJSONString(value);
    }

    /** Parses text into clazz; null for empty or malformed text. */
    public static <T> T parse(String text, Class<T> clazz) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static String encodeBase64(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Base64 of the UTF-8 bytes of value. */
    public static String encode(String value) {
        return value == null ? null : Base64.encodeToString(value.getBytes(java.nio.charset.Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /** Bytes of Base64 text, or null when the text is null or not Base64. */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}

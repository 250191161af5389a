/*
 * Reads a request body as UTF-8 text by writing it into an Okio buffer. Null gives an empty
 * string, and an IOException gives a fixed message.
 */
package unnamed;

import java.io.IOException;

import okhttp3.RequestBody;
import okio.Buffer;

public class RequestBodyUtils {
    public static String bodyToString(RequestBody body) {
        try {
            final Buffer buffer = new Buffer();
            if(body != null) {
                body.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (IOException e) {
            return "did not work";
        }
    }
}

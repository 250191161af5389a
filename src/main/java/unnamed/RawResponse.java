package unnamed;

import java.io.IOException;

/**
 * An HTTP answer whose body has been read into text.
 */
public class RawResponse {
    public final int code;
    public final String body;

    public RawResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /** Reads the body of an OkHttp response (and closes it). */
    public static RawResponse of(okhttp3.Response response) throws IOException {
        okhttp3.ResponseBody b = response.body();
        try {
            return new RawResponse(response.code(), b == null ? "" : b.string());
        } finally {
            response.close();
        }
    }

    public String string() {
        return body;
    }
}

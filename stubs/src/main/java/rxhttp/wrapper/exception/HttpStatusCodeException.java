// Stand-in for the RxHttp library's HttpStatusCodeException: an HTTP answer whose status code was not 2xx.
package rxhttp.wrapper.exception;

import java.io.IOException;

public class HttpStatusCodeException extends IOException {

    public final int statusCode;

    public HttpStatusCodeException(int statusCode, String message) {
        super(statusCode + " " + message);
        this.statusCode = statusCode;
    }

    /** The HTTP status code, as text. */
    public String getStatusCode() {
        return String.valueOf(statusCode);
    }
}

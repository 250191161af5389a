/*
 * Holds a forum request's error code and message. The one-argument constructor delegates with code
 * -1, and getMessage and getErrorMessage return the same message.
 */
package unnamed;

/**
 * 论坛请求的错误：服务器 result 码（网络/解析错误时为 -1）和提示信息
 */
public class RequestError {

    public int code;
    public String message;

    public RequestError(String message) {
        this(-1, message);
    }

    public RequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "RequestError{code=" + code + ", message=" + message + "}";
    }
}

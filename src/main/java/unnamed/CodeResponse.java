package unnamed;

import unnamed.JsonKey;

/**
 * Answer of the newer services: a numeric code (200 is success) or status (0 is success), a msg
 * and the data.
 */
public class CodeResponse<T> {
    @JsonKey("code")
    public int code;
    @JsonKey("status")
    public int status;
    @JsonKey("msg")
    public String msg;
    @JsonKey("data")
    public T data;
    @JsonKey("title")
    public String title;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /** Dialog title some services send along with a refusal. */
    public String getTitle() {
        return title;
    }

    public boolean isSuccess() {
        return code == 200 || (code == 0 && status == 0);
    }
}

package unnamed;

/**
 * Like {@link CodeResponse}, for services that send the code as text ("200" is success).
 */
public class TextCodeResponse<T> {
    @JsonKey("code")
    public String code;
    @JsonKey("msg")
    public String msg;
    @JsonKey("data")
    public T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return "200".equals(code);
    }
}

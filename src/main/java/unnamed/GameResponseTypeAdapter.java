/*
 * Turns a raw response into the target type in two steps. It first parses the body as a
 * GameResponse wrapping that type. A successful response gives back its data payload. Any other
 * response throws a GameParseException that carries the status, message, raw body and parsed
 * response.
 */
package unnamed;

import com.ixraro.exception.GameParseException;
import com.ixraro.zzb.bean.GameResponse;

import java.io.IOException;
import java.lang.reflect.Type;

public class GameResponseTypeAdapter<T> extends BaseResponseConverter<T> {
    public GameResponseTypeAdapter(Type type) {
        super(type);
    }

    @Override
    public T read(RawResponse responseBody) throws IOException {
        GameResponse response = (GameResponse) parse(responseBody, JsonTypes.newParameterizedType(GameResponse.class, type));//将服务端返回的Response转为GameResponse对象
        if (!response.isSuccess()) {//当请求失败的时候，抛出异常，成功的时候返回实体类bean;
            throw new GameParseException(response.getStatusStr(), response.getMsg(), responseBody, "", response);
        } else {
            return (T) response.getData();
        }
    }
}

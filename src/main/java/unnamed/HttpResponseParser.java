/*
 * Parses a raw response as an HttpResponse envelope whose data has this converter's type. It
 * throws ResponseException when the envelope reports failure and otherwise returns the data.
 */
package unnamed;

import com.ixraro.basemodule.entity.HttpResponse;
import com.ixraro.basemodule.exception.ResponseException;

import java.io.IOException;
import java.lang.reflect.Type;

public class HttpResponseParser<T> extends BaseResponseConverter<T> {

    public HttpResponseParser(Type mType) {
        super(mType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T read(RawResponse response) throws IOException {
        // Builds the type HttpResponse<type> at runtime so the parser can deserialize the nested
        // data to the requested type.
        HttpResponse resp = (HttpResponse) parse(response, JsonTypes.newParameterizedType(HttpResponse.class, this.type));

        if (!resp.isSuccess())
            throw new ResponseException(resp.getRet(), resp.getMsg(), response);

        return (T) resp.getData();
    }
}

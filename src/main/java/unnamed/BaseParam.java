package unnamed;

import okhttp3.RequestBody;
import rxhttp.wrapper.param.Method;

/**
 * One HTTP request being put together: its url and method; subclasses build the body.
 */
public abstract class BaseParam {
    private final String url;
    private final Method method;

    public BaseParam(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    /** The full parameter text when a subclass fixes it; null means "build it from the parts". */
    public String getParamString() {
        return null;
    }

    public abstract RequestBody buildBody();
}

package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Request services: an interface whose methods each make one server call. A call posts its
 * arguments as form fields p0, p1, ... to {@code <app base url><simple interface name>/<method name>}
 * and returns the answer, parsed into the type argument of the returned Observable (RxJava's, the
 * app's or ApiCall), as an Observable.
 */
public final class ApiFactory {

    public static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <S> S create(final Class<S> service) {
        Object existing = services.get(service);
        if (existing != null) {
            return (S) existing;
        }
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return call(service, method, args == null ? new Object[0] : args);
            }
        };
        S created = (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, handler);
        services.put(service, created);
        return created;
    }

    public static Object call(Class<?> service, Method method, Object[] args) {
        final String path = service.getSimpleName() + "/" + method.getName();
        final Object[] kv = new Object[args.length * 2];
        for (int i = 0; i < args.length; i++) {
            kv[2 * i] = "p" + i;
            kv[2 * i + 1] = args[i];
        }
        Type generic = method.getGenericReturnType();
        final Type answer = generic instanceof ParameterizedType
                ? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
        ApiObservable<Object> request = new ApiObservable<>(null,
                h -> CyjApi.parse(CyjApi.post(h, path, kv), answer == Object.class ? String.class : answer));
        Class<?> returned = method.getReturnType();
        if (returned.isAssignableFrom(ApiObservable.class)) {
            return request;
        }
        if (returned == ApiCall.class) {
            return new ApiCall<>(request);
        }
        return Observable.from(request);
    }
}

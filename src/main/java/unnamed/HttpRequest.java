package unnamed;

/** Request services (see {@link ApiFactory}) under the name some screens use. */
public final class HttpRequest {

    private HttpRequest() {
    }

    public static <S> S create(Class<S> service) {
        return ApiFactory.create(service);
    }
}

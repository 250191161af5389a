package unnamed;

/** Request services (see {@link ApiFactory}) under the name some screens use. */
public final class ApiClient {

    private ApiClient() {
    }

    public static <S> S create(Class<S> service) {
        return ApiFactory.create(service);
    }
}

package unnamed;

/** Request services (see {@link ApiFactory}). */
public final class ApiServiceFactory {

    private ApiServiceFactory() {
    }

    public static <S> S create(Class<S> service) {
        return ApiFactory.create(service);
    }
}

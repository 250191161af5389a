package unnamed;

/** Request services (see {@link ApiFactory}); b(...) is the name the anchor page uses. */
public final class ApiServiceFactory {

    private ApiServiceFactory() {
    }

    public static <S> S b(Class<S> service) {
        return ApiFactory.create(service);
    }
}

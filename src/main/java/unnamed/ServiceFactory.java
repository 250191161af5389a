package unnamed;

/**
 * Request services of the dynamic (moments) pages; see {@link ApiFactory}.
 */
public final class ServiceFactory {

    public static <S> S create(Class<S> service) {
        return ApiFactory.create(service);
    }
}

package unnamed;

import io.reactivex.functions.Function;

/**
 * Mapping function used in the live-room Rx chains (e.g. the flatMap steps of rq1).
 */
public interface tr1<T, R> extends Function<T, R> {
}

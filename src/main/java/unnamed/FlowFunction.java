package unnamed;

import io.reactivex.functions.Function;

/**
 * Mapping step of a stream (e.g. for flatMap).
 */
public interface FlowFunction<T, R> extends Function<T, R> {
}

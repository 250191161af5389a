/*
 * Extends RxJava's SimpleQueue with a requestFusion call that takes and returns an int mode.
 */
package unnamed;

import io.reactivex.internal.fuseable.SimpleQueue;

public interface FusionRequestable<T> extends SimpleQueue<T> {
    int requestFusion(int mode);
}

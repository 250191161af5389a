/*
 * Joins a Reactive Streams Subscription with FusionRequestable under one type parameter, adding no
 * methods of its own.
 */
package unnamed;

import org.reactivestreams.Subscription;

public interface TypedSubscription<T> extends FusionRequestable<T>, Subscription {
}

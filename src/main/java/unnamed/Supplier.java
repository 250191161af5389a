/*
 * Generic zero-argument source of a value of type T; each implementation decides what get returns.
 */
package unnamed;

public interface Supplier<T> {
    T get();
}

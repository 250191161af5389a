package unnamed;

/**
 * A source of items that a flatMap step returns; every {@link ff1} is one.
 */
public interface Emitter<T> extends jf1<T> {
}

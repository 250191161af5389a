package unnamed;

/**
 * Older name of {@link JsonAdapter}, kept for the adapters written against it.
 */
public abstract class pt0<T> extends JsonAdapter<T> {
}

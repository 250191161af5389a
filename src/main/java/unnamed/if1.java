package unnamed;

/**
 * Source of a stream built with ff1.a(if1): it is called on subscription with the emitter.
 */
public interface if1<T> {
    void a(hf1<T> emitter) throws Exception;
}

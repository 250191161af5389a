/*
 * Single-method contract that turns an Observable of Upstream into an Emitter of Downstream.
 */
package unnamed;

public interface FlowTransformer<Upstream, Downstream> {
    Emitter<Downstream> transform(Observable<Upstream> emitter);
}

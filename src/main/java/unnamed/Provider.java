/*
 * Generic supplier interface: get returns a value of type Holder.
 */
package unnamed;

public interface Provider<Holder> {

    Holder get();
}

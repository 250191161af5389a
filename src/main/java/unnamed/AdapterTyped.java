package unnamed;

/**
 * Lets an item report its adapter type as an int.
 */
public interface AdapterTyped {
    int getAdapterType();
}

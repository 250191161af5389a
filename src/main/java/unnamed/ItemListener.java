/*
 * Single-method callback that receives one ListItem; usable as a lambda.
 */
package unnamed;

public interface ItemListener {
    void accept(ListItem item);
}

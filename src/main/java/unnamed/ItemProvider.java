/*
 * Contract for loading items for a position through a callback and exposing the loaded list.
 */
package unnamed;

import java.util.List;

public interface ItemProvider<T> {
    void loadItems(int position, LoaderCallback callback);
    List<T> getItems();
}

package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Copies a collection so it can be iterated while the original changes.
 */
public class SnapshotUtil {

    public static <T> List<T> snapshot(Collection<T> items) {
        return items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }
}

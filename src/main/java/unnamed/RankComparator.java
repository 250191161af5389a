package unnamed;

import java.util.Comparator;
import java.util.Map;

/** Orders rank entries by their 1-based place, best first; 0 (unranked) goes last. */
public class RankComparator implements Comparator<Map.Entry<String, Integer>> {

    @Override
    public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
        int x = a.getValue() == null ? 0 : a.getValue();
        int y = b.getValue() == null ? 0 : b.getValue();
        if (x == y) {
            return 0;
        }
        if (x <= 0) {
            return 1;
        }
        if (y <= 0) {
            return -1;
        }
        return Integer.compare(x, y);
    }
}

/*
 * Presents the inclusive integers start to end as items; 3 to 7 gives a count of 5, and item 2 is
 * 5.
 */
package unnamed;

/**
 * 整数区间适配器
 */
public class IntRange implements ItemSource {
    public int start;
    public int end;

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int getCount() {
        return end - start + 1;
    }

    @Override
    public Object getItem(int i) {
        // An index outside the range returns 0 instead of throwing.
        if (i < 0 || i >= getCount()) {
            return 0;
        }

        return start + i;
    }
}

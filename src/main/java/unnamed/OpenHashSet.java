package unnamed;

/**
 * An open hash set implementation based on linear probing and using the golden
 * ratio as the basis for hashing. When hash collisions occur, the subsequent
 * cell is probed until a separate null cell is hit. The table is doubled once
 * the size reaches the load factor threshold.
 * @param <T> the element type
 */
public final class OpenHashSet<T> {
    public T[] table;
    public final float loadFactor;
    public int size;
    public int mask;
    public int threshold;
    
    /**
     * Constructs an empty OpenHashSet instance with a capacity of 16 (power of 2)
     * and a load factor of 0.75.
     */
    public OpenHashSet() {
        this(16, 0.75f);
    }
    
    /**
     * Constructs an empty OpenHashSet instance with the specified capacity and load factor.
     * @param capacity the capacity, will be rounded up to the next power of 2
     * @param loadFactor the load factor
     */
    public OpenHashSet(int capacity, float loadFactor) {
        this.loadFactor = loadFactor;
        // A power-of-two size lets "& mask" replace modulo. For example, 16 gives a mask of 15 and
        // a threshold of 12.
        capacity = MathUtil.nextPowerOfTwo(capacity);
        this.mask = capacity - 1;
        this.threshold = (int)(capacity * loadFactor);
        table = (T[])new Object[capacity];
    }
    
    /**
     * Rehash the content of this open hash set into a new bigger table.
     */
    public void resize() {
        T[] b = table;
        int j = b.length;
        // Walks the old table from the end, skipping empty slots, and stops after size elements.
        // No equals check is needed because entries are already unique.
        int newCap = j << 1;
        int m = newCap - 1;
        Object[] d = new Object[newCap];
        int s = size;
        
        while (s-- != 0) {
            while (b[--j] == null);
            int slot = hash(b[j].hashCode()) & m;
            if (d[slot] != null) {
                for (;;) {
                    slot = (slot + 1) & m;
                    if (d[slot] == null) {
                        break;
                    }
                }
            }
            d[slot] = b[j];
        }
        mask = m;
        threshold = (int)(newCap * loadFactor);
        table = (T[])d;
    }
    
    /**
     * Golden-ratio based hash mixing.
     * @param x the key
     * @return the mixed hash
     */
    public static int hash(int x) {
        // Multiplying and then folding the high half into the low bits spreads hash bits into the
        // low bits that the mask keeps.
        int h = x * 0x9E3779B9;
        return h ^ (h >>> 16);
    }
    
    public boolean add(T value) {
        T[] a = table;
        int m = mask;
        
        // A null value throws here, so nulls cannot be stored.
        int pos = hash(value.hashCode()) & m;
        T curr = a[pos];
        if (curr != null) {
            if (curr.equals(value)) {
                return false;
            }
            for (;;) {
                pos = (pos + 1) & m;
                curr = a[pos];
                if (curr == null) {
                    break;
                }
                if (curr.equals(value)) {
                    return false;
                }
            }
        }
        a[pos] = value;
        // Doubles once size reaches the threshold. With 16 and 0.75, the 12th add grows the table
        // to 32, so a null slot always remains for probes to stop at.
        if (++size >= threshold) {
            resize();
        }
        return true;
    }
    
    /**
     * Removes the specified value from this set if it exists.
     * @param value the value to remove
     * @return true if the value was found
     */
    public boolean remove(T value) {
        T[] a = table;
        int m = mask;

        int pos = hash(value.hashCode()) & m;
        T curr = a[pos];
        if (curr == null) {
            return false;
        }
        if (curr.equals(value)) {
            return backshiftDelete(pos, a, m);
        }
        for (;;) {
            pos = (pos + 1) & m;
            curr = a[pos];
            if (curr == null) {
                return false;
            }

            if (curr.equals(value)) {
                return backshiftDelete(pos, a, m);
            }
        }
    }
    
    /** Pulls the elements downward using linear probing to keep the set packed. */
    public boolean backshiftDelete(int pos, T[] a, int m) {
        // After a removal, later entries in the probe run fill the gap unless their home slot lies
        // cyclically in (last, pos]. This keeps every element reachable by probing that stops at
        // the first null.
        --size;
        for (;;) {
            int last = pos;
            pos = (pos + 1) & m;
            T b;
            for (;;) {
                b = a[pos];
                if (b == null) {
                    a[last] = null;
                    return true;
                }
                int slot = hash(b.hashCode()) & m;
                if (last <= pos ? last >= slot || slot > pos : last >= slot && slot > pos) {
                    break;
                }
                pos = (pos + 1) & m;
            }
            a[last] = b;
        }
    }
    
    /**
     * Returns the backing array itself, null slots included.
     */
    public Object[] getTable() {
        return table;
    }
}

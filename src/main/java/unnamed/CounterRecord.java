/*
 * Plain mutable holder for five int counters and a long timestamp.
 */
package unnamed;

public class CounterRecord {

    public int countA;
    public int countB;
    public int countC;
    public int countD;
    public int countE;
    public long timestamp;
}

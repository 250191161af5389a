package unnamed;

/**
 * A single test that takes two strings and returns a boolean.
 */
public interface OnStringPairPredicate {
    boolean test(String value1, String value2);
}

package unnamed;

public final class SplitText extends BaseValue<String> {

    public SplitText(String input) {
        super(input);
        // splits on runs of spaces; the result is not kept
        input.split("\\ +");
    }

    /**
     * Null in gives null out. The constructor would throw on null because it calls split.
     */
    public static SplitText fromString(String input) {
        if (input == null) {
            return null;
        } else {
            return new SplitText(input);
        }
    }
}

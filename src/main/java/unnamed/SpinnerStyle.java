package unnamed;

/**
 * How a refresh header or footer moves while the content is pulled.
 */
public enum SpinnerStyle {
    /** moves together with the content */
    Translate,
    /** stretches with the pulled distance */
    Scale,
    /** stays fixed behind the content */
    FixedBehind,
    /** stays fixed in front of the content */
    FixedFront,
    /** fills the whole layout */
    MatchLayout;

    public static final SpinnerStyle Default = Translate;
    public static final SpinnerStyle d = FixedFront;
}

/*
 * Named int constants for dtf image entries, so callers refer to each value by name instead of by
 * number.
 */
package unnamed;

public final class DtfResourceIds2 {

    public static final int dtf_audio_off = 2131623936;
    public static final int dtf_audio_on = 2131623937;
    public static final int dtf_back_arrow = 2131623938;

    public static final int dtf_face_black_close = 2131623939;

    public static final int dtf_face_nothing = 2131623940;

    public static final int dtf_wish_circle_done = 2131623949;

}

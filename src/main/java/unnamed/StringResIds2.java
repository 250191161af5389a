/*
 * Integer resource identifiers for strings, held as named constants so code can refer to each
 * string by its name.
 */
package unnamed;

public final class StringResIds2 {
    public static final int app_name = 2131755243;
    public static final int pickerview_cancel = 2131755621;
    public static final int pickerview_day = 2131755622;
    public static final int pickerview_hours = 2131755623;
    public static final int pickerview_minutes = 2131755624;
    public static final int pickerview_month = 2131755625;
    public static final int pickerview_seconds = 2131755626;
    public static final int pickerview_submit = 2131755627;
    public static final int pickerview_year = 2131755628;
}

/*
 * Callback interface whose single method hands a Date to the implementer.
 */
package unnamed;

import java.util.Date;

public interface DateCallback {
    void onDate(Date date);
}

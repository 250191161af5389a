/*
 * Declares three boolean checks: by name, by name and value, and by file and int.
 */
package unnamed;

import java.io.File;

public interface Checker {
    boolean check(String name);

    boolean check(String name, Object value);

    boolean check(File file, int n);
}

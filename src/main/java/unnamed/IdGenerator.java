package unnamed;

import java.util.UUID;

/**
 * Unique identifiers of shared objects.
 */
public final class IdGenerator {
    private IdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text of a Throwable with its stack trace.
 */
public class ErrorFormatter {
    public static String format(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}

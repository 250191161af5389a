package unnamed;

/**
 * Receiver of warning lines (see {@link WarningLogger}).
 */
public interface LogSink2 {
    void warn(String tag, String info);
}

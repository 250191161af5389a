package unnamed;

/**
 * Receiver of the formatted Alipay SDK log lines (AlipayLogger).
 */
public interface LogSink {
    void onLogEvent(String line);
}

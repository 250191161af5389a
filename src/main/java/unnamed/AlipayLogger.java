/*
 * Formats log text and hands it to a static, optional LogSink; while no sink is set, every call
 * still builds its text but nothing is emitted. Each public entry point ends in log, which adds a
 * "[AlipaySDK]" prefix and a clock time and swallows any Throwable, so logging failures never
 * reach the caller. The four level methods produce identical output through formatTag, which means
 * the level is not part of the text. logWithThrowable and logThrowable append the full stack trace
 * text built by stackTraceToString.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * AlipayLogger.
 * 日志通过 {@link LogSink#onLogEvent(String)} 输出；未设置 {@link LogSink} 时不输出日志。
 */
public class AlipayLogger {

    /**
     * 日志接收者，为空时不输出日志。
     */
    public static LogSink logger;

    /**
     * 输出日志信息;
     */
    public static void log(String msg) {
        // The catch covers formatting and the sink's own onLogEvent, so a failing sink cannot
        // break the calling code. Output looks like "[AlipaySDK] 03:07:09.045 msg".
        try {
            // The field is read twice, once here and once for the call. If another thread sets it
            // to null in between, the NullPointerException ends in the catch below.
            if (logger != null) {
                logger.onLogEvent(
                    String.format(
                        "[AlipaySDK] %s %s",
                        new SimpleDateFormat(
                            "hh:mm:ss.SSS",
                            Locale.getDefault()
                        ).format(new Date()),
                        msg
                    )
                );
            }
        } catch (Throwable defaultLogException) {
            // ignore
        }
    }

    /**
     * Produces the same text as logWarning, logError and logDebug: with requestId "r1" and content
     * "done" the sink receives "[AlipaySDK] <time> [r1][done]".
     */
    public static void logInfo(String requestId, String content) {
                log(formatTag(requestId, content));
    }

    public static void logWarning(String requestId, String content) {
                log(formatTag(requestId, content));
    }

    public static void logError(String requestId, String content) {
                log(formatTag(requestId, content));
    }

    public static void logDebug(String requestId, String content) {
                log(formatTag(requestId, content));
    }

    /**
     * Returns the whole printed trace, including any "Caused by" sections, with line breaks. A
     * null t throws NullPointerException here, because this method has no guard.
     */
    public static String stackTraceToString(Throwable t) {
        StringWriter stringWriter = new StringWriter();
        t.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    /**
     * The trace is built before log is entered and outside its catch, so a null throwable makes
     * this method throw to the caller. logThrowable, by contrast, returns quietly on null.
     */
    public static void logWithThrowable(
        String requestId, String content, Throwable throwable
    ) {
                log(
                    formatTag(requestId, content)
                        + " "
                        + stackTraceToString(throwable)
                );
    }

    /**
     * Null input produces no output. The try also catches failures raised while printing the
     * trace, which happen before log's own catch applies.
     */
    public static void logThrowable(Throwable throwable) {
                if (throwable == null) {
                    return;
                }
                try {
                    log(stackTraceToString(throwable));
                } catch (Throwable defaultLogException) {
                    // ignore
                }
    }

    /**
     * Nulls become empty strings, so the result always has two bracket pairs: formatTag(null, "x")
     * gives "[][x]".
     */
    public static String formatTag(String requestId, String content) {
        if (requestId == null) {
            requestId = "";
        }
        if (content == null) {
            content = "";
        }
        return String.format("[%s][%s]", requestId, content);
    }

}

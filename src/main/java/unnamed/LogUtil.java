/*
 * Android logging helper in which every call does nothing unless the static debug flag is on. The
 * level methods that take a Throwable, and the one-string forms, go through printLog, which cuts
 * long messages into maxLength pieces and then logs any stack trace. The varargs forms either
 * format under the default tag or treat their first argument as the tag. The short d, i, e, log
 * and print forms, and the two-string debug, call android.util.Log directly without splitting.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志记录工具类
 */
public class LogUtil {
    /**
     * Off by default, so nothing is written until a caller sets it to true.
     */
    public static boolean debug = false;

    /**
     * Tag used by every form that takes no tag parameter.
     */
    public static String tag = "MobclickAgent";

    public static void error(String format, Object... args) {
        try {
            String msg;
            // A % in the first argument marks it as a format: error("x=%d", 5) logs x=5 under tag.
            // Otherwise it is taken as the tag and args[0] as the message, so error("Net", "down")
            // logs down under Net.
            if (format.contains("%")) {
                msg = new java.util.Formatter().format(format, args).toString();
                error(tag, msg, null);
            } else {

                // An empty args array or a non-String first argument throws here, and the catch
                // below logs that exception instead.
                error(format, args != null ? (String) args[0] : "", null);
            }
        } catch (Throwable throwable) {
            // Formatting or cast failures are logged as a stack trace at error level, and only
            // while debug is on.
            error(throwable);
        }
    }

    /**
     * Same rule as error at info level: a % means format under the default tag; otherwise the
     * first argument is the tag.
     */
    public static void info(String format, Object... args) {
        try {
            String msg;
            if (format.contains("%")) {
                msg = new java.util.Formatter().format(format, args).toString();
                info(tag, msg, null);
            } else {
                info(format, args != null ? (String) args[0] : "", null);
            }
        } catch (Throwable throwable) {
            error(throwable);
        }
    }

    public static void warn(String format, Object... args) {
        try {
            String msg;
            if (format.contains("%")) {
                msg = new java.util.Formatter().format(format, args).toString();
                warn(tag, msg, null);
            } else {
                warn(format, args != null ? (String) args[0] : "", null);
            }
        } catch (Throwable throwable) {
            error(throwable);
        }
    }

    // w（Warn，警告）
    public static void warn(String tag, String msg, Throwable tr) {
        if (debug) {
            printLog(4, tag, msg, tr);
        }
    }

    public static void error(Throwable tr) {
        error(tag, null, tr);
    }

    /**
     * A call with a String and a Throwable resolves here rather than to the varargs info, because
     * Java prefers the fixed-arity overload.
     */
    public static void info(String msg, Throwable tr) {
        info(tag, msg, tr);
    }

    public static void warn(String msg, Throwable tr) {
        warn(tag, msg, tr);
    }

    public static void error(String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    /**
     * A single string resolves here rather than to the varargs error, so a % in it is logged as
     * written.
     */
    public static void error(String msg) {
        error(tag, msg, null);
    }

    public static void warn(String msg) {
        warn(tag, msg, null);
    }

    /**
     * Unlike the two-string debug below, this goes through printLog, so long messages are split.
     */
    public static void debug(String msg) {
        debug(tag, msg, null);
    }

    // e（Error，错误）
    public static void error(String tag, String msg, Throwable tr) {
        if (debug) {
            printLog(5, tag, msg, tr);
        }
    }

    // i（Info，信息）
    public static void info(String tag, String msg, Throwable tr) {
        if (debug) {
            printLog(3, tag, msg, tr);
        }
    }

    // d（Debug，调试的）
    public static void debug(String tag, String msg, Throwable tr) {
        if (debug) {
            printLog(2, tag, msg, tr);
        }
    }

    /**
     * Piece size for printLog, read on each call. With the 100-pass limit, text past 100 ×
     * maxLength characters (200000 by default) is not logged.
     */
    public static int maxLength = 2000;

    /**
     * Prints the trace into a StringWriter and returns its text, or an empty string if anything
     * fails. Both writers are closed either way.
     */
    public static String stackTraceToString(Throwable exception) {
        StringWriter writer = null;
        PrintWriter pw = null;
        String string = "";

        try {
            writer = new StringWriter();
            pw = new PrintWriter(writer);
            exception.printStackTrace(pw);
            pw.flush();

            writer.flush();
            string = writer.toString();

        } catch (Throwable throwable) {
            string = "";
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable throwable) {
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
        return string;
    }


    // 级别：1 v，2 d，3 i，4 w，5 e
    public static void printLog(int priority, String tag, String msg,
                                Throwable tr) {

        // A null or empty message skips the pieces, but the stack trace below is still logged.
        if (!TextUtils.isEmpty(msg)) {
            int segmentSize = maxLength;
            int strLength = msg.length();
            int start = 0;
            int end = segmentSize;
            // Example with maxLength 2000 and 4500 characters: pass 0 logs 0–2000 and pass 1 logs
            // 2000–4000. Pass 2 sees end 6000 ≥ 4500, logs 4000–4500 and stops.
            for (int i = 0; i < 100; i++) {
                //剩余长度小于等于限制长度的时候
                if (strLength <= end) {
                    // A priority outside 1 to 5 matches no case, so no piece is written.
                    switch (priority) {

                        case 1:
                            Log.v(tag, msg.substring(start, strLength));
                            break;

                        case 2:
                            Log.d(tag, msg.substring(start, strLength));
                            break;

                        case 3:
                            Log.i(tag, msg.substring(start, strLength));
                            break;

                        case 4:
                            Log.w(tag, msg.substring(start, strLength));
                            break;

                        case 5:

                            Log.e(tag, msg.substring(start, strLength));
                            break;

                    }
                    break;
                }
                //剩余长度大于限制的长度
                else {
                    switch (priority) {

                        case 1:
                            Log.v(tag, msg.substring(start, end));
                            break;

                        case 2:
                            Log.d(tag, msg.substring(start, end));
                            break;

                        case 3:
                            Log.i(tag, msg.substring(start, end));
                            break;

                        case 4:
                            Log.w(tag, msg.substring(start, end));
                            break;

                        case 5:

                            Log.e(tag, msg.substring(start, end));
                            break;

                    }
                    //递增一个分段
                    start = end;
                    end = end + segmentSize;
                }
            }
        }
        // The trace is logged as one entry and is not cut into pieces.
        if (tr != null) {
            String stack = stackTraceToString(tr);
            if (!TextUtils.isEmpty(stack)) {
                switch (priority) {

                    case 1:
                        Log.v(tag, stack);
                        break;

                    case 2:
                        Log.d(tag, stack);
                        break;

                    case 3:
                        Log.i(tag, stack);
                        break;

                    case 4:
                        Log.w(tag, stack);
                        break;

                    case 5:

                        Log.e(tag, stack);
                        break;

                }
            }
        }
    }



    /** Debug line under the given tag (only while debug is on). */
    public static void d(String tag, CharSequence msg) {
        // String.valueOf turns a null message into the text null rather than throwing.
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Same as d: one unsplit debug line.
     */
    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    /** Debug line of any value under the default tag. */
    public static void print(Object value) {
        d(tag, String.valueOf(value));
    }

    /**
     * With two strings, this direct form is chosen over debug(tag, msg, tr), so the message is not
     * split.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }
}

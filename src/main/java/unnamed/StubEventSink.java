package unnamed;

/**
 * Accepts three kinds of int events and discards all of them.
 */
public class StubEventSink {

    public static void onEventA(int value) {
        // 空实现
    }

    public static void onEventB(int value) {
        // 空实现
    }

    public static void onEventC(int value) {
        // 空实现
    }
}

package unnamed;

/**
 * Two public static Strings that are not final, so any code can reassign them.
 */
public class NetworkConstants {
    public static String typeNative = "native";
    public static String typeEmpty = "";
}

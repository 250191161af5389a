package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * Process-wide static state. Every String field starts as an empty string rather than null and
 * changes only through assignment or these setters.
 */
public class AppSettings {
    public static String userId = "";
    public static String userToken = "";
    public static String userAvatar = "";
    public static String userNickname = "";
    public static String userPhone = "";
    public static String userEmail = "";

    public static String sdkVersionCode = "2";
    public static String sdkBuildCode = "12";

    /**
     * A plain HashMap shared by every caller, with no locking done here.
     */
    public static HashMap<String, List<Cookie2>> chatHistoryMap = new HashMap<>();

    public static String roomId = "";
    public static String roomName = "";
    public static String roomOwner = "";
    public static String roomKey = "";


    /**
     * Each setter stores the value as given, null included.
     */
    public static void setRoomId(String roomId) {
        AppSettings.roomId = roomId;
    }

    public static void setUserAvatar(String userAvatar) {
        AppSettings.userAvatar = userAvatar;
    }

    public static void setUserToken(String userToken) {
        AppSettings.userToken = userToken;
    }

    public static void setUserId(String userId) {
        AppSettings.userId = userId;
    }

    public static void setRoomKey(String roomKey) {
        AppSettings.roomKey = roomKey;
    }

    public static void setRoomOwner(String roomOwner) {
        AppSettings.roomOwner = roomOwner;
    }

    public static void setRoomName(String roomName) {
        AppSettings.roomName = roomName;
    }

    public static void clearUserToken(String token) {
    }
}

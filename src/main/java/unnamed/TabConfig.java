package unnamed;

import com.ixraro.entity.event.comm.GameInfoEvent;

/**
 * The game the app is switched to. The id picks the tab set (1 and 3 are the two game variants
 * the screens branch on) and is kept in GameSettings, so it survives restarts.
 */
public class TabConfig {

    public static GameInfoEvent gameInfo;

    public static int getGameId() {
        return GameSettings.getGameId();
    }

    public static void setGameId(int gameId) {
        GameSettings.setGameId(gameId);
    }

    public static GameInfoEvent getGameInfo() {
        return gameInfo;
    }

    public static void setGameInfo(GameInfoEvent info) {
        gameInfo = info;
    }

    /** The selected game, which decides the tabs shown. */
    public static int getSelectedTab() {
        return getGameId();
    }

    public static int getType() {
        return getGameId();
    }

    public static int getTabType() {
        return getGameId();
    }

    /** Stores whether the game {@code gameId} has a new security message (the red point). */
    public static void setPointVisible(int gameId, boolean visible) {
        GameSettings.setHasNewAqMsg(gameId, visible);
    }
}

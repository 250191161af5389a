package unnamed;

/** Told which game the user picked in the game switch list. */
public interface OnGameSwitchListener {
    void onGameSwitch(int gameId);
}

package unnamed;

/**
 * A user entering the live room, for the welcome banner: the wealth (财富) value, the name and when
 * the banner showed.
 */
public class UserInfo {

    public int wealth;
    public String userName;
    public long showTime;

    public UserInfo(int wealth, String userName) {
        this.wealth = wealth;
        this.userName = userName;
    }

    public int getWealth() {
        return wealth;
    }

    public String getUserName() {
        return userName;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}

package unnamed;

/**
 * One danmu (bullet comment) line: the text, who sent it, and how it is drawn.
 */
public class DanmuItem {
    public String text;
    public long userId;
    public long roleId;
    public boolean isGuard;
    /** Text colour such as "#ffffff"; empty for the default colour. */
    public String textColor;

    public DanmuItem(String text, long userId, long roleId) {
        this.text = text;
        this.userId = userId;
        this.roleId = roleId;
    }
}

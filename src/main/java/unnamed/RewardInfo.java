package unnamed;

/**
 * The room's reward (打赏) entry: whether the book icon is shown, its corner style (1–4 small) and
 * the reward's name, which picks the artwork.
 */
public class RewardInfo {
    public boolean isShow;
    public int style = -1;
    public String name = "";

    public RewardInfo() {
    }

    public RewardInfo(boolean isShow, int style, String name) {
        this.isShow = isShow;
        this.style = style;
        this.name = name;
    }
}

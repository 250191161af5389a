package unnamed;

/**
 * One combo-gift banner: who sent how many of which gift. Items with the same uuid belong to one
 * combo, so a later item adds to the banner already shown.
 */
public class ComboGiftItem {
    public String userName;
    public String giftPic;
    public int groupNum;
    public String text;
    public int price;
    /** Coins of the whole send (count × price × groups). */
    public int total;
    public String uuid;
    /** 1 when the current user sent it. */
    public int self;
    public int count;
    public String headPortrait;
    public boolean admin;
    public boolean guard;
    public boolean heartGift;

    public ComboGiftItem(String userName, String giftPic, int groupNum, String text, int price, int total,
                         String uuid, int self, int count, String headPortrait, boolean admin, boolean guard,
                         boolean heartGift) {
        this.userName = userName;
        this.giftPic = giftPic;
        this.groupNum = groupNum;
        this.text = text;
        this.price = price;
        this.total = total;
        this.uuid = uuid;
        this.self = self;
        this.count = count;
        this.headPortrait = headPortrait;
        this.admin = admin;
        this.guard = guard;
        this.heartGift = heartGift;
    }
}

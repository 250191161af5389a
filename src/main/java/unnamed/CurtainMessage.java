package unnamed;

/**
 * What the curtain shows: a big gift (its name, app icon and how many seconds it stays) and who
 * sent it. roomId / ownerId / roomName are set when the curtain leads to another room; roomType
 * 10092545 leads to the lottery instead.
 */
public class CurtainMessage {
    public String giftName;
    public String icon;
    public int seconds;
    public String giver;
    public long roomId = -1L;
    public long ownerId;
    public String roomName;
    public int roomType;

    public CurtainMessage(String giftName, String icon, int seconds, String giver) {
        this.giftName = giftName;
        this.icon = icon;
        this.seconds = seconds;
        this.giver = giver;
    }
}

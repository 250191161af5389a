package unnamed;

/**
 * A broadcast line for the live room's bottom ticker: the text, its message type, the room it
 * links to, and up to two ranges shown in their own colors (color resources).
 */
public class SpanText {
    public String text;
    public int type;
    public long masterNo;
    public long roomId;
    public int firstColor;
    public int secondColor;
    public String nickName;
    public String masterName;
    public int firstStart;
    public int firstEnd;
    public int secondStart;
    public int secondEnd;

    public SpanText(String text, int type, long masterNo, long roomId) {
        this.text = text;
        this.type = type;
        this.masterNo = masterNo;
        this.roomId = roomId;
    }

    public SpanText(String text, int type, long masterNo, long roomId, int firstColor, int secondColor) {
        this(text, type, masterNo, roomId);
        this.firstColor = firstColor;
        this.secondColor = secondColor;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public long getMasterNo() {
        return masterNo;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getFirstColor() {
        return firstColor;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getFirstStart() {
        return firstStart;
    }

    public void setFirstStart(int firstStart) {
        this.firstStart = firstStart;
    }

    public int getFirstEnd() {
        return firstEnd;
    }

    public void setFirstEnd(int firstEnd) {
        this.firstEnd = firstEnd;
    }

    public int getSecondStart() {
        return secondStart;
    }

    public void setSecondStart(int secondStart) {
        this.secondStart = secondStart;
    }

    public int getSecondEnd() {
        return secondEnd;
    }

    public void setSecondEnd(int secondEnd) {
        this.secondEnd = secondEnd;
    }
}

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

    public int senderLevel;
    public int masterLevel;
    public int charmLevel;
    public String iconUrl;
    public boolean cxgGuard;
    /** The line already styled by the sender of the packet; null when built from the ranges. */
    public CharSequence spannable;
    /** For rank lines: which rank the line is about. */
    public int rankType;

    /**
     * A line "prefix separator body" (just body when there is no prefix) with the sender's and the
     * anchor's levels, an icon and the two colored ranges firstStart..firstEnd and
     * secondStart..secondEnd.
     */
    public SpanText(int senderLevel, String prefix, int masterLevel, int charmLevel, String body, String iconUrl,
                    String separator, long masterNo, int type, long roomId, int firstStart, int firstEnd,
                    int secondStart, int secondEnd) {
        this((prefix == null || prefix.isEmpty() ? "" : prefix + (separator == null ? "" : separator))
                + (body == null ? "" : body), type, masterNo, roomId);
        this.senderLevel = senderLevel;
        this.nickName = prefix;
        this.masterLevel = masterLevel;
        this.charmLevel = charmLevel;
        this.iconUrl = iconUrl;
        this.firstStart = firstStart;
        this.firstEnd = firstEnd;
        this.secondStart = secondStart;
        this.secondEnd = secondEnd;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSpannable(CharSequence spannable) {
        this.spannable = spannable;
    }

    public void setCxgGuard(boolean cxgGuard) {
        this.cxgGuard = cxgGuard;
    }
}

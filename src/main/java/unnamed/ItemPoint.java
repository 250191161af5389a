package unnamed;

import android.graphics.Rect;

/**
 * A point of a full-screen animation, optionally with the index of the bitmap drawn there. Sides are
 * numbered like a keypad: 2 bottom, 4 left, 6 top, 8 right.
 */
public class ItemPoint {

    /** How far (px) a drifting frame moves up over the whole animation. */
    public static final int DRIFT = 40;

    public int x;
    public int y;
    public int bitmapIndex;

    public ItemPoint(int x, int y) {
        this(x, y, 0);
    }

    public ItemPoint(int x, int y, int bitmapIndex) {
        this.x = x;
        this.y = y;
        this.bitmapIndex = bitmapIndex;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getBitmapIndex() {
        return bitmapIndex;
    }

    public void setBitmapIndex(int bitmapIndex) {
        this.bitmapIndex = bitmapIndex;
    }

    /** Top-left at frame frameIndex of total while drifting slowly upwards. */
    public int[] positionAt(int total, int frameIndex) {
        int offset = total <= 0 ? 0 : DRIFT * Math.min(frameIndex, total) / total;
        return new int[]{x, y - offset};
    }

    /**
     * Rect of a width x height frame sliding between the side and the point (top-left): coming in
     * from the side, or with out going from the point to the side; the slide eases out.
     */
    public static Rect slideRect(int side, ItemPoint target, int width, int height, boolean out, int frameIndex, int total) {
        float progress = total <= 0 ? 1f : Math.min(1f, Math.max(0f, frameIndex / (float) total));
        float eased = 1 - (1 - progress) * (1 - progress);
        float away = out ? eased : 1 - eased;
        int distanceX = 0;
        int distanceY = 0;
        switch (side) {
            case 2:
                distanceY = target.y + height * 2;
                break;
            case 4:
                distanceX = -(target.x + width);
                break;
            case 6:
                distanceY = -(target.y + height);
                break;
            case 8:
                distanceX = target.x + width * 2;
                break;
            default:
                break;
        }
        int left = target.x + (int) (distanceX * away);
        int top = target.y + (int) (distanceY * away);
        return new Rect(left, top, left + width, top + height);
    }
}

/*
 * Holds one sender's combo as plain public fields; instances sit in ComboCache's waiting queue and
 * on-screen list. Only count, step and alive have setters, so they are the values meant to change
 * once an entry is built.
 */
package unnamed;

/**
 * One gift combo shown by the combo animation: who sent it (avatar, frame, title, subtitle), the
 * combo count, and how far its animation is (step).
 */
public class ComboEntry {

    public String avatarUrl;
    public String frameUrl;
    public String title;
    public String subtitle;
    public int count;
    public int groupCount;
    public int totalCount;
    public long value;
    public long time;
    public int step;
    /**
     * Starts true, so a newly built entry counts as alive until setAlive(false) is called.
     */
    public boolean alive = true;
    public boolean guard;
    public boolean heartbeat;
    public boolean regal;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public long getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public boolean isGuard() {
        return guard;
    }

    public boolean isHeartbeat() {
        return heartbeat;
    }

    public boolean isRegal() {
        return regal;
    }

    @Override
    public String toString() {
        // Log text: title "Rose", count 5 and step 2 give "Rose x5 (2)". A null title prints as
        // "null".
        return title + " x" + count + " (" + step + ")";
    }
}

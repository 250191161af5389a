package unnamed;

import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the viewer's daily room tasks (chats and gifts per anchor) in the preferences, so the
 * task page can show today's progress. In the official room the counts go to the official room id.
 */
public class TaskTracker {

    public String officeRoomId;

    public void setOfficeRoomId(String officeRoomId) {
        this.officeRoomId = officeRoomId;
    }

    public String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public String target(long masterId) {
        return officeRoomId != null && !officeRoomId.isEmpty() ? officeRoomId : String.valueOf(masterId);
    }

    public int add(String key, int amount) {
        int count = StringUtil.toInt(PrefsHelper.getString(key, "0")) + amount;
        PrefsHelper.putString(key, String.valueOf(count));
        return count;
    }

    /** One chat line sent; quick replies (shortcut) count too. */
    public int recordChat(long masterId, boolean shortcut) {
        return add("task_chat_" + today() + "_" + target(masterId), 1);
    }

    /** A gift sent: count × groups pieces. */
    public int recordGift(long masterId, long giftId, int count, int group) {
        return add("task_gift_" + today() + "_" + target(masterId), Math.max(1, count) * Math.max(1, group));
    }

    /** The reward book was tapped: it pulses and the tap is counted for the anchor. */
    public void showBook(String anchorName, long roomId, String type, ImageView bookImage) {
        add("task_book_" + today() + "_" + roomId + "_" + type, 1);
        if (bookImage != null) {
            bookImage.animate().cancel();
            bookImage.setScaleX(1.2f);
            bookImage.setScaleY(1.2f);
            bookImage.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
    }
}

/*
 * Only passes the two option labels to PickerDialog, the keep label first.
 */
package unnamed;

import android.content.Context;

/**
 * 删除帖子确认：1 不删除，2 确认删除
 */
public class DeleteThreadDialog extends PickerDialog {

    public DeleteThreadDialog(Context context) {
        super(context, "不删除", "确认删除帖子");
    }
}

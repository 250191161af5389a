/*
 * Offers the two ways to pick an image: take a photo, or choose one from the album.
 */
package unnamed;

import android.content.Context;

/**
 * 选图方式：1 拍照，2 从相册选择
 */
public class ImagePickerDialog extends PickerDialog {

    public ImagePickerDialog(Context context) {
        super(context, "拍照", "从相册选择");
    }
}

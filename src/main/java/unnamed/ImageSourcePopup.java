/*
 * Bottom popup that lets the user choose between the gallery and the camera. It reports the choice
 * to an ImageSourceListener, together with an upload type fixed when the popup is built. The popup
 * dismisses itself only on Cancel or on a tap above its button panel. Picture and camera clicks
 * leave closing to the listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixraro.zzb.R;

@SuppressLint("ViewConstructor")
public class ImageSourcePopup extends PopupWindow implements View.OnClickListener {

    public View contentView;
    public Button pictureButton;
    public Button cameraButton;
    public Button cancelButton;

    public ImageSourceListener listener;
    /**
     * Default upload type; the constructor changes it only when tag equals "tjhead".
     */
    public String uploadType = "upload_head";

    public ImageSourcePopup(Activity context, String tag, ImageSourceListener listener) {
        super(context);
        // TextUtils.equals handles a null tag, which keeps the default "upload_head".
        if (TextUtils.equals(tag, "tjhead")) {
            uploadType = "personal_photo_album";
        }
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_cyj_popwindow_imghead, null);

        pictureButton = (Button) contentView.findViewById(R.id.bt_picture);
        pictureButton.setOnClickListener(this);

        cameraButton = (Button) contentView.findViewById(R.id.bt_camera);
        cameraButton.setOnClickListener(this);

        cancelButton = (Button) contentView.findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(this);

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable, so the popup takes key and back events while shown.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // The alpha byte 0xb0 gives a semi-transparent black behind the panel.
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(colorDrawable);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top edge in contentView coordinates; an ACTION_UP above it counts as
                // a tap outside the panel.
                int height = contentView.findViewById(R.id.ll_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event, so touches never pass through to views below, even
                // when they don't dismiss.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_picture) {
            // The listener may be null; a click then does nothing, and the popup stays open.
            if (listener != null) {
                listener.onPictureSelected(uploadType);
            }
        } else if (id == R.id.bt_camera) {
            if (listener != null) {
                listener.onCameraSelected(uploadType);
            }
        } else if (id == R.id.bt_cancel) {
            dismiss();
        }
    }

    public interface ImageSourceListener {

        /**
         * 选择图集。
         */
        void onPictureSelected(String type);

        /**
         * 选择拍照。
         */
        void onCameraSelected(String type);
    }
}

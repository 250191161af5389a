/*
 * A dialog built in code with a title, the captcha picture, a code field and a confirm button. The
 * picture is decoded from a Base64 string, with or without a data-URL prefix, and replaced through
 * setCaptchaImage whenever a new one arrives. Taps on the picture and on confirm go to the
 * CaptchaListener set with setOnClickListener, and both are ignored while none is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Image captcha: shows the picture the server sent (Base64, optionally as a data: URL), takes
 * the typed code and hands it to {@link CaptchaListener#onSubmit}; tapping the picture asks for
 * a new one ({@link CaptchaListener#onRefreshClick}).
 */
public class CaptchaDialog extends Dialog {

    /** Screens implement either onSubmit / onRefreshClick or onConfirm / onRefresh. */
    public interface CaptchaListener {
        /**
         * These default chains let a screen override either pair of methods; when neither is
         * overridden, a tap does nothing.
         */
        default void onSubmit(String verifyCode) {
            onConfirm(verifyCode);
        }

        default void onConfirm(String verifyCode) {
        }

        default void onRefreshClick() {
            onRefresh();
        }

        default void onRefresh() {
        }
    }

    public final ImageView captchaImage;
    public final EditText codeEdit;
    public CaptchaListener listener;

    public CaptchaDialog(Context context, String image) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("请输入图中的验证码");
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        captchaImage = new ImageView(context);
        captchaImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        captchaImage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRefreshClick();
            }
        });
        // Full width and 60 dp high, with the picture scaled to fit inside.
        root.addView(captchaImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (60 * density)));

        codeEdit = new EditText(context);
        codeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        codeEdit.setHint("验证码");
        root.addView(codeEdit);

        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            if (listener != null) {
                // The typed code is trimmed before it is passed on.
                listener.onSubmit(codeEdit.getText().toString().trim());
            }
        });
        root.addView(submit);

        setContentView(root);
        setCaptchaImage(image);
    }

    public void setOnClickListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /** Shows a new picture and clears the typed code. */
    public void setCaptchaImage(String image) {
        // The field is cleared even when the new picture cannot be decoded; the old picture then
        // stays.
        codeEdit.setText("");
        Bitmap bitmap = decode(image);
        if (bitmap != null) {
            captchaImage.setImageBitmap(bitmap);
        }
    }

    public void setImage(String image) {
        setCaptchaImage(image);
    }

    public static Bitmap decode(String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        try {
            String data = image;
            // Only the text after the 7-character marker "base64," is decoded; a string without
            // the marker is decoded whole.
            int comma = data.indexOf("base64,");
            if (comma >= 0) {
                data = data.substring(comma + 7);
            }
            // Malformed Base64 throws IllegalArgumentException and yields null; bytes that are not
            // an image make decodeByteArray return null.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

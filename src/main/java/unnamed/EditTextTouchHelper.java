/*
 * Holds two independent listeners for an emoji keypad bound to one EditText. FaceClickListener
 * turns a tapped grid item into its text code from EmojiTable.codeByName, lays an image span over
 * that code sized from the text size, and inserts it at the cursor or appends it. Builder sends
 * one DEL key event on touch down and, after a first pause, reposts a runnable on the main looper
 * that keeps deleting until the finger lifts or the gesture is cancelled.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Map;

/**
 * Emoji input for an EditText: FaceClickListener inserts the tapped emoji (its text code shown as
 * the image), Builder is the delete key's touch listener (deletes once, then repeats while held).
 */
public class EditTextTouchHelper {

    public static class FaceClickListener implements AdapterView.OnItemClickListener {
        private final Context context;
        private final EditText editText;
        private final List<Map<String, Object>> faces;
        /**
         * When false, every tap is ignored.
         */
        private boolean editable = true;
        private boolean appendFlag;
        /**
         * emojiType and displayMode are only stored and read back by the getters; onItemClick uses
         * neither.
         */
        private int emojiType;
        private int displayMode;

        public FaceClickListener(Context context, EditText editText, List<Map<String, Object>> faces) {
            this.context = context;
            this.editText = editText;
            this.faces = faces;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        /** true: emojis go to the end of the text; false: at the cursor. */
        public void setPageFlag(boolean appendFlag) {
            this.appendFlag = appendFlag;
        }

        public void setEmojiType(int emojiType) {
            this.emojiType = emojiType;
        }

        public void setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
        }

        public int getEmojiType() {
            return emojiType;
        }

        public int getDisplayMode() {
            return displayMode;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Skips taps when disabled, with no target, or outside the list, e.g. position 5 on a
            // 5-item list.
            if (!editable || editText == null || faces == null || position < 0 || position >= faces.size()) {
                return;
            }
            Map<String, Object> face = faces.get(position);
            String name = String.valueOf(face.get("imagePath"));
            // The item's imagePath value is the lookup key; an item whose name has no code inserts
            // nothing.
            String code = EmojiTable.codeByName.get(name);
            if (code == null) {
                return;
            }
            // The span's text is the code itself, so getText() yields plain codes even where an
            // image is drawn over them.
            SpannableString span = new SpannableString(code);
            Object imageId = face.get("imageId");
            // Without an Integer imageId or a loadable drawable, the bare code text is inserted
            // with no image.
            if (imageId instanceof Integer) {
                Drawable drawable = ContextCompat.getDrawable(context, (Integer) imageId);
                if (drawable != null) {
                    // The image is a square 1.3 times the text size: 20px text gives (int) 26.0 =
                    // a 26px image.
                    int size = (int) (editText.getTextSize() * 1.3f);
                    drawable.setBounds(0, 0, size, size);
                    span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, code.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            Editable text = editText.getText();
            int cursor = editText.getSelectionStart();
            // A negative selection start means there is no cursor, so the emoji is appended.
            if (appendFlag || cursor < 0) {
                text.append(span);
            } else {
                text.insert(cursor, span);
            }
        }
    }

    /** Touch listener of a delete button bound to the EditText. */
    public static class Builder implements View.OnTouchListener {
        private static final long FIRST_REPEAT_MS = 400;
        private static final long REPEAT_MS = 100;
        private final EditText editText;
        /**
         * Tied to the main looper so repeats run on the UI thread, which owns the EditText.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean enabled = true;
        private final Runnable repeat = new Runnable() {
            @Override
            public void run() {
                deleteOne();
                // Reposting itself keeps deleting every 100 ms until onTouch removes the callback.
                handler.postDelayed(this, REPEAT_MS);
            }
        };

        public Builder(Context context, EditText editText) {
            this.editText = editText;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        private void deleteOne() {
            if (editText != null) {
                // A down and up pair makes the EditText handle it as a press of the delete key.
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!enabled) {
                // Returning false lets the view handle the touch as usual.
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    deleteOne();
                    // First delete at once, the next at 400 ms, then every 100 ms: releasing just
                    // after 1 s deletes 1 + 7 = 8 characters.
                    handler.postDelayed(repeat, FIRST_REPEAT_MS);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Removing the pending runnable on lift or cancel is what stops deletion;
                    // without it deleting would go on after release.
                    handler.removeCallbacks(repeat);
                    return true;
                default:
                    // Moves and other events are consumed so the gesture stays with this listener.
                    return true;
            }
        }
    }
}

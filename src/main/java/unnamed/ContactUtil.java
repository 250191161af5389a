/*
 * Static helpers for chat text. Phone and email checks match trimmed input against regexes. Chat
 * content is shown through ChatMessageHelper, falling back to the raw text if parsing throws. A
 * touch listener for the emoji panel's delete key removes either a whole trailing emoji tag or a
 * single character.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天文字的显示（解析表情和颜色标记）和一些文字判断
 */
public class ContactUtil {

    /**
     * Accepts either 11 digits starting with 1, or an optional area code of 0 plus two or three
     * digits with an optional hyphen, followed by seven or eight digits.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1[0-9]{10}$|^(0[0-9]{2,3}-?)?[0-9]{7,8}$");
    public static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** 输入框中一个表情的标记，如 "#12" */
    public static final Pattern TAIL_EMOJI_PATTERN = Pattern.compile("#(v0)?-?[0-9]{1,3}$");

    public static int getDimensionSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static boolean isPhoneNumber(String text) {
        // Null gives false; surrounding spaces are trimmed before the whole string must match.
        return text != null && PHONE_PATTERN.matcher(text.trim()).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL_PATTERN.matcher(text.trim()).matches();
    }

    /** 显示聊天内容，带表情和颜色；parseColor 为 false 时颜色标记只去掉不着色 */
    public static void setContentText(Activity activity, String content, TextView textView, boolean parseColor) {
        showText(activity, content, textView, parseColor);
    }

    public static void showText(Context context, String content, TextView textView, boolean parseColor) {
        if (textView == null) {
            return;
        }
        if (content == null) {
            textView.setText("");
            return;
        }
        try {
            if (parseColor) {
                textView.setText(ChatMessageHelper.parseWithColor(content, textView.getCurrentTextColor()));
            } else {
                textView.setText(ChatMessageHelper.parseChatText(content));
            }
        } catch (Exception e) {
            // Any parse failure shows the raw content, so the markers stay visible as text instead
            // of crashing the view.
            textView.setText(content);
        }
    }

    /**
     * 表情面板上的删除键：每按一次删掉光标前一个表情或一个字
     */
    public static class DeleteTouchListener implements View.OnTouchListener {
        public final Activity activity;
        public final EditText editText;

        public DeleteTouchListener(Activity activity, EditText editText) {
            this.activity = activity;
            this.editText = editText;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN deletes; ACTION_UP is consumed, and other actions such as MOVE or
            // CANCEL return false.
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return event.getAction() == MotionEvent.ACTION_UP;
            }
            Editable text = editText.getText();
            int cursor = editText.getSelectionStart();
            // Nothing lies before the cursor at 0, and -1 means there is no selection; both are
            // consumed without any change.
            if (cursor <= 0) {
                return true;
            }
            String before = text.subSequence(0, cursor).toString();
            // The pattern is anchored at the end, so only a tag ending exactly at the cursor
            // matches, e.g. "hi#12" loses "#12" in one press.
            Matcher m = TAIL_EMOJI_PATTERN.matcher(before);
            if (m.find()) {
                text.delete(m.start(), cursor);
            } else {
                // Otherwise a DEL key down/up pair is sent, so the EditText deletes one character
                // just as a real backspace would.
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return true;
        }
    }
}

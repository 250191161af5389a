/*
 * Caps an edit box at maxLength chars. An edit that fits passes unchanged; otherwise a toast is
 * shown and only the part of the inserted text that fits is kept.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.ixraro.zzb.application.CYSecurity_Application;

/**
 * 限制输入框的最大字数，超出时截断并提示
 */
public class MaxLengthFilter implements InputFilter {
    public final int maxLength;

    public MaxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left after the edit is the limit minus the text outside the replaced range; e.g.
        // limit 10, 8 chars present, nothing selected and "abcd" typed gives keep 2, so "ab" is
        // inserted.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            // Null tells the framework to accept the source exactly as typed.
            return null;
        }
        try {
            Toast.makeText(CYSecurity_Application.getAppInstance(), "最多输入" + maxLength + "个字",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (keep <= 0) {
            return "";
        }
        keep += start;
        // The cut must not split a surrogate pair, so a trailing high surrogate is dropped too; if
        // that leaves nothing, the insertion is refused.
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            --keep;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}

package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps the input at max characters and says so when more is typed.
 */
public class InputLengthFilter extends InputFilter.LengthFilter {

    public InputLengthFilter(int max) {
        super(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        if (out != null && out.length() < end - start) {
            ToastUtil.show("不能输入更多字符");
        }
        return out;
    }
}

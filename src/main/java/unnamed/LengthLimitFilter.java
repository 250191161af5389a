package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.ixraro.zzb.R;

public class LengthLimitFilter implements InputFilter {
    public int maxLength;
    public Context context;
    public LengthLimitFilter(Context ctx, int max) {
        maxLength = max;
        context = ctx;
     }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dindex = 0;
        int count = 0;

        // The limit counts the current text outside any range being replaced. The loop
        // stops at maxLength + 1.
        while (count <= maxLength && dindex < dest.length() - (dend - dstart)) {
            count++;
            dindex++;
        }

        if (count > maxLength) {
            ToastUtil.show(context.getString(R.string.tip_limit_length_feed_back, maxLength));
            // Text already over the limit: with max 5 and 7 current chars, dindex is 6 and
            // nothing is inserted.
            return "";
        }

        int sindex = 0;
        while (count <= maxLength && sindex < source.length()) {
            count++;
            sindex++;
        }

        // With max 10, 8 current chars and 5 typed, the count passes 10 at sindex 3, which drops
        // to 2, so 2 chars are inserted.
        if (count > maxLength) {
            ToastUtil.show(context.getString(R.string.tip_limit_length_feed_back, maxLength));
            sindex--;
        }
        return source.subSequence(0, sindex);
    }
}

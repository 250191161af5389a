/*
 * Gathers stateless static helpers: parsers that return a fallback instead of throwing, string
 * tests for blank text, CJK characters and password rules, SharedPreferences storage of a drag
 * position and of a JSON-supplied config, a mapping of the active network to a small int code, and
 * builders of SpannableStrings that put inline 12dp icons after numbers. The class has no fields,
 * so calls share nothing but the preference files they name. Several methods only delegate, such
 * as toInt and parseInt to parseIntSafe, which calls parseIntOrDefault with 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import cn.prirara.library.EmojiSpan;

import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AppUtils
{
    public AppUtils() {
        super();
    }

    /**
     * Null or empty text yields an empty SpannableString; otherwise one colour span covers the
     * whole text with flag 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public static SpannableString colorSpan(final String s, @ColorInt final int color) {
        if (TextUtils.isEmpty(s)) {
            return new SpannableString("");
        }
        final SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, s.length(), 33);
        return spannableString;
    }
    
    /**
     * Each of the n characters is drawn independently from the 16 lowercase hex digits with a new
     * Random per call; n of zero or less yields "".
     */
    public static String randomHexString(final int n) {
        String s = "abcdef0123456789";
        final Random random = new Random();
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; ++i) {
            sb.append(s.charAt(random.nextInt(s.length())));
        }
        return sb.toString();
    }
    
    public static int parseIntOrDefault(final String s, final int n)
    {
        try
        {
            // Any exception, such as for null, overflow or "12a", returns n: ("42", 7) gives 42
            // and ("4x", 7) gives 7.
            return Integer.parseInt(s);
        }
        catch (Exception ex)
        {
            return n;
        }
    }
    
    public static int parseColorOrDefault(final String s, final int n)
    {
        if (TextUtils.isEmpty(s))
        {
            return n;
        }
        try
        {
            return Color.parseColor(s);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return n;
        }
    }
    
    public static boolean isNotBlank(String s) {
        return s != null && !"".equals(s.trim());
    }
    
    public static boolean isBlank(String s) {
        return s == null || "".equals(s.trim());
    }
    
    /**
     * Cuts the text at the first '@', then is true only when the field after the first '|' is
     * exactly "0": "a|0@x" gives true, "a|01" and "a" give false. A null argument, or "a|" whose
     * split yields one element, throws inside the try and ends as false.
     */
    public static boolean isZeroSuffixed(String s) {
        try {
            if (s.contains("@")) {
                s = s.split("@")[0];
            }
            if (s.contains("|")) {
                return TextUtils.equals(s.split("\\|")[1], "0");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    
    public static boolean isUpperAlpha(String s) {
        // Needs at least one character, all ASCII A to Z; null throws NullPointerException.
        return Pattern.matches("^[A-Z]+$", s);
    }
    
    /**
     * Requires length 8 to 16, no comma or quote of either kind and no character isCjkChar flags;
     * the regex then forbids whitespace and needs two of three classes among digits, ASCII letters
     * and other symbols. So "abcd1234" passes, "abcdefgh" fails for lacking a second class and
     * "abc 1234x" fails on the space; null throws at length().
     */
    public static boolean isValidPassword(String s) {
        final int length = s.length();
        if (length >= 8 && length <= 16) {
            if (s.contains(",")) {
                return false;
            }
            if (s.contains("\"")) {
                return false;
            }
            if (s.contains("'")) {
                return false;
            }
            for (int i = 0; i < length; ++i) {
                if (isCjkChar(s.charAt(i))) {
                    return false;
                }
            }
            if (Pattern.compile("^(((?=.*[0-9])(?=.*[a-zA-Z])|(?=.*[0-9])(?=.*[^\\s0-9a-zA-Z])|(?=.*[a-zA-Z])(?=.*[^\\s0-9a-zA-Z]))[^\\s]+)$").matcher(s).find()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Null, malformed or out-of-range text all return 0, which cannot be told apart from a parsed
     * "0".
     */
    public static long parseLongSafe(final String s) {
        try {
            return Long.parseLong(s);
        }
        catch (Exception ex) {
            return 0L;
        }
    }
    
    /**
     * Each preference file named by s holds one pair, opened with mode 0 (MODE_PRIVATE); a slot
     * never saved reads as -1, so before the first save the result is {-1, -1}. Blank s gives
     * null.
     */
    public static float[] loadDragPosition(final Context context, final String s) {
        if (isBlank(s)) {
            return null;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences(s, 0);
        return new float[] { sharedPreferences.getFloat("dragViewX", -1.0f), sharedPreferences.getFloat("dragViewY", -1.0f) };
    }
    
    public static void saveDragPosition(final Context context, final String s, final float[] array) {
        if (isBlank(s) || array == null) {
            return;
        }
        if (array.length < 2) {
            return;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences(s, 0);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putFloat("dragViewX", array[0]);
        edit.putFloat("dragViewY", array[1]);
        edit.commit();
    }
    
    /**
     * Copies six JSON fields under renamed preference keys, e.g. isShowNew to isShow and type to
     * aqBottomType, with defaults when absent; each put is committed on its own, and malformed
     * JSON throws in the constructor before any put, so nothing is written.
     */
    public static void saveBottomConfig(final SharedPreferences sharedPreferences, final String s) {
        try {
            final JSONObject jsonObject = new JSONObject(s);
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt("isShow", jsonObject.optInt("isShowNew", 0)).commit();
            edit.putString("imMaxUrl", jsonObject.optString("imMaxUrlNew", "")).commit();
            edit.putInt("versionCode", jsonObject.optInt("versionCode", 1)).commit();
            edit.putInt("aqBottomType", jsonObject.optInt("type", 0)).commit();
            edit.putString("aqBottomExtend", jsonObject.optString("extend", "")).commit();
            edit.putString("word", jsonObject.optString("word", "")).commit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    // Mobile subtypes map to 2, 3, 4 or 5, Wi-Fi to 10, no active network to 0.
    public static int getNetworkType(final Context context) {
        // "connectivity" is Context.CONNECTIVITY_SERVICE; type 0 is TYPE_MOBILE and 1 is
        // TYPE_WIFI, so any other type, such as Ethernet, falls through to 0 like no network.
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == 0) {
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return 2;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return 3;
                    // Subtype 13 is TelephonyManager.NETWORK_TYPE_LTE; unlisted and newer subtypes
                    // land in the default and return 5.
                    case 13:
                        return 4;
                    default:
                        return 5;
                }
            }
            if (activeNetworkInfo.getType() == 1) {
                return 10;
            }
        }
        return 0;
    }
    
    public static int parseIntSafe(final String s) {
        return parseIntOrDefault(s, 0);
    }
    
    /**
     * Without a '/' the input is returned whatever n is; with one, an index out of range gives "":
     * ("a/b", 1) gives "b", ("a/b", 5) gives "" and ("ab", 5) gives "ab". Null input throws before
     * the try.
     */
    public static String splitAndGet(String substring, final int n) {
        if (substring.contains("/")) {
            try {
                substring = substring.split("/")[n];
            }
            catch (Exception ex) {
                ex.printStackTrace();
                substring = "";
            }
        }
        return substring;
    }
    
    /**
     * Splits an amount of the smallest unit into 10000 per gold and 100 per silver, the rest
     * copper: 123456 gives gold 12, rest 3456, silver 34, copper 56. Negative amounts follow
     * Java's truncating division, so every part is zero or negative.
     */
    public static SpannableStringBuilder formatCoins(final Context context, final long n) {
        final long gold = n / 10000L;
        final long rest = n - 10000L * gold;
        final long silver = rest / 100L;
        final long silverPart = 100L * silver;
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        appendCoin(context, builder, gold, R.drawable.gold_coins_icon, false);
        appendCoin(context, builder, silver, R.drawable.silver_coin_icon, false);
        appendCoin(context, builder, rest - silverPart, R.drawable.copper_icon, true);
        return builder;
    }
    
    /**
     * Each coin is laid out as amount, space, icon, then two spaces unless last, so the final coin
     * has no trailing gap.
     */
    public static void appendCoin(final Context context, final SpannableStringBuilder spannableStringBuilder, final long amount, final int iconRes, final boolean last) {
        spannableStringBuilder.append(amount + " ");
        spannableStringBuilder.append(buildEmojiIcon(context, iconRes));
        String s;
        if (last) {
            s = "";
        }
        else {
            s = "  ";
        }
        spannableStringBuilder.append(s);
    }
    
    public static SpannableString buildEmojiIcon(final Context context, final int resId) {
        final Drawable drawable = context.getResources().getDrawable(resId);
        // The icon is sized to 12dp square by the density of
        // CYSecurity_Application.getAppInstance() rather than of the passed context.
        drawable.setBounds(0, 0, DensityUtil2.dp2px(CYSecurity_Application.getAppInstance(), 12.0f), DensityUtil2.dp2px(CYSecurity_Application.getAppInstance(), 12.0f));
        final EmojiSpan emojiSpan = new EmojiSpan(drawable);
        final SpannableString spannableString = new SpannableString("[he]");
        spannableString.setSpan(emojiSpan, 0, 4, 33);
        return spannableString;
    }
    
    public static SpannableStringBuilder formatYuanbao(final Context context, final long n) {
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        appendCoin(context, spannableStringBuilder, n, R.drawable.ic_yuanbao_icon, true);
        return spannableStringBuilder;
    }
    
    public static Boolean isCjkChar(final char c) {
        final Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Besides ideograph blocks it also matches the General Punctuation block (em dash, curly
        // quotes) and halfwidth/fullwidth forms, so isValidPassword rejects those too; the boxed
        // result is never null.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.GENERAL_PUNCTUATION || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
    
    public static String removeSpaces(final String s) {
        if (isBlank(s)) {
            return s;
        }
        // Only the ASCII space is removed; tabs and other whitespace remain.
        return s.replaceAll(" ", "");
    }
    
    public static Date parseDate(final String source, final String pattern) {
        try {
            // A new SimpleDateFormat per call uses the default locale and time zone and is
            // lenient; a bad pattern, null or unparsable source all give null.
            return new SimpleDateFormat(pattern).parse(source);
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    public static int parseColorSafe(String s) {
        if (TextUtils.isEmpty(s)) {
            s = "#FFFFFFFF";
        }
        try {
            return Color.parseColor(s);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return Color.parseColor("#FFFFFFFF");
        }
    }
    
    public static String escapePercent(final String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // Escapes a '%' only when two hex digits do not follow, keeping existing escapes: "50%"
        // becomes "50%25", "a%20b" stays and "%zz" becomes "%25zz".
        return s.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True when any of the strings is blank. */
    public static boolean isAnyBlank(String... values) {
        // A null array counts as blank, but a call with no arguments passes an empty array and
        // returns false.
        if (values == null) {
            return true;
        }
        for (String v : values) {
            if (isBlank(v)) {
                return true;
            }
        }
        return false;
    }

    /** Characters not allowed in account and password fields (CJK and full-width ones). */
    public static boolean isIllegalChar(char c) {
        return isCjkChar(c);
    }

    public static boolean isForbiddenChar(char c) {
        return isCjkChar(c);
    }

    public static boolean isPasswordValid(String s) {
        return s != null && isValidPassword(s);
    }

    /** URL-encoded UTF-8 text, "" for null. */
    public static String encodeParam(String s) {
        if (s == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding, so a space becomes '+' rather than "%20".
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    public static int toInt(String s) {
        return parseIntSafe(s);
    }

    public static int parseInt(String s) {
        return parseIntSafe(s);
    }
}

/*
 * Static, stateless helpers for the live-hall screens. They cover null-tolerant string checks and
 * prefixing, parsers that return 0 or a default instead of throwing, span builders that color,
 * scale or strike text, resource and network lookups, a WebView cookie setter, and flags kept in
 * one private SharedPreferences file. Many public methods are plain aliases that delegate to one
 * implementation, so changing that implementation changes every alias. All preference methods
 * share the file named by PREFS.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.webkit.CookieManager;

import androidx.core.content.ContextCompat;

import com.ixraro.zzb.R;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * String, number, span and small preference helpers shared by the live-hall screens.
 */
public class StringUtil {
    /**
     * Name of the preferences file used by every flag method below; renaming it leaves values
     * already saved on devices unread.
     */
    private static final String PREFS = "cyj_string_util";
    /**
     * Each key is read or written only by the methods named after it.
     */
    private static final String KEY_REMIND = "msg_remind";
    private static final String KEY_GAME_STATE = "game_state";
    private static final String KEY_CONSUME_SKIP = "consume_confirm_skipped";
    private static final String KEY_ROOM_ENTER_TIME = "room_enter_time";
    private static final String KEY_TIMESTAMP = "timestamp";
    /**
     * getShortcutPhrases reads this as one newline-joined string; no method in this class writes
     * it.
     */
    private static final String KEY_SHORTCUTS = "shortcut_phrases";

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * Whitespace-only text counts as blank, unlike isEmpty, so "  " is blank but not empty.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /**
     * Character.isDigit accepts any Unicode decimal digit but rejects signs, so "-5" is false;
     * isNumber below allows the minus.
     */
    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Digits with an optional leading minus sign. */
    public static boolean isNumber(String s) {
        // matches needs the whole string to fit, so "12a" fails. There is no length limit, so a
        // true result does not mean toInt can hold the value.
        return s != null && s.matches("-?\\d+");
    }

    /** Characters that are neither letters, digits nor CJK ideographs. */
    public static boolean isInvalidChar(char c) {
        // Punctuation, spaces and surrogate halves such as those of emoji return true.
        return !(Character.isLetterOrDigit(c)
                || Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
    }

    // ---- prefix helpers: "@" + name, empty name stays empty ----

    public static String addPrefix(String prefix, String s) {
        // An empty or null s yields "" with no prefix, and a null prefix counts as empty, so
        // addPrefix(null, "a") gives "a".
        return isEmpty(s) ? "" : (prefix == null ? "" : prefix) + s;
    }

    /**
     * This and the same-shaped methods below pass their arguments to addPrefix unchanged.
     */
    public static String formatName(String prefix, String s) {
        return addPrefix(prefix, s);
    }

    public static String formatName(String s) {
        return addPrefix("@", s);
    }

    public static String formatNick(String prefix, String s) {
        return addPrefix(prefix, s);
    }

    public static String concat(String prefix, String s) {
        return addPrefix(prefix, s);
    }

    public static String join(String prefix, String s) {
        return addPrefix(prefix, s);
    }

    public static String combine(String prefix, String s) {
        return addPrefix(prefix, s);
    }

    /** The user id trimmed, "" for null. */
    public static String formatUserId(String userId) {
        return userId == null ? "" : userId.trim();
    }

    public static String valueOf(Object o) {
        // null gives "" rather than the "null" that String.valueOf would produce.
        return o == null ? "" : String.valueOf(o);
    }

    /** Decodes HTML entities of server text. */
    public static String convertText(String s) {
        if (isEmpty(s)) {
            return "";
        }
        // Html.fromHtml also drops markup tags, so "<b>a&amp;b</b>" becomes "a&b".
        return Html.fromHtml(s).toString();
    }

    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            // Form encoding turns spaces into "+". If encoding fails, the raw text comes back
            // unencoded.
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---- numbers ----

    public static int toInt(String s) {
        try {
            // A null s throws inside the try, and the broad catch turns that into 0, as it does
            // for non-numbers and values beyond int range.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * parseInt and parseIntOrZero are both aliases of toInt.
     */
    public static int parseInt(String s) {
        return toInt(s);
    }

    public static int parseIntOrZero(String s) {
        return toInt(s);
    }

    public static long toLong(String s) {
        try {
            // Same fallback rules as toInt, over the long range.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long parseLong(String s) {
        return toLong(s);
    }

    public static long stringToLong(String s) {
        return toLong(s);
    }

    /**
     * This overload delegates to toLong; the long overload below returns its argument unchanged.
     */
    public static long toNumber(String s) {
        return toLong(s);
    }

    public static long toNumber(long n) {
        return n;
    }

    /** Parses "#RRGGBB" style colors; defColor when empty or malformed. */
    public static int parseColor(String color, int defColor) {
        // Blank input goes straight to the default. A missing '#' is added, so "ff0000" parses
        // like "#ff0000".
        if (isBlank(color)) {
            return defColor;
        }
        String c = color.trim();
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        try {
            // Color.parseColor throws on malformed input such as "#12345", and the catch returns
            // defColor then.
            return Color.parseColor(c);
        } catch (Exception e) {
            return defColor;
        }
    }

    public static int parseColorOr(String color, int defColor) {
        return parseColor(color, defColor);
    }

    /** Parses a date string with the pattern; 0 when it cannot be parsed. */
    public static long parseTime(String time, String pattern) {
        if (isEmpty(time)) {
            return 0L;
        }
        try {
            // A new formatter is made per call, because SimpleDateFormat is not thread-safe. Parse
            // failures and a null date both give 0.
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            return date == null ? 0L : date.getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long toMillis(String time, String pattern) {
        return parseTime(time, pattern);
    }

    public static String getCurrentTime() {
        // Formats the current moment, to the minute, in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** Splits a role id such as "prefix_world|guidH|guidL@host" into world, guidH and guidL. */
    public static String[] parseRoleIds(String roleId) {
        // Blank input returns null, not an empty array, so callers must check.
        if (isBlank(roleId)) {
            return null;
        }
        String s = roleId.trim();
        // The id is cut at '@' first, then after the last '_', then split on '|'. For example,
        // "ab_3|10|20@srv" becomes "ab_3|10|20", then "3|10|20", then ["3","10","20"].
        int at = s.indexOf('@');
        if (at >= 0) {
            s = s.substring(0, at);
        }
        int us = s.lastIndexOf('_');
        if (us >= 0) {
            s = s.substring(us + 1);
        }
        // The pipe is escaped because split takes a regex. Input with no '|' yields a one-element
        // array, so callers cannot assume three parts.
        return s.split("\\|");
    }

    // ---- spans ----

    public static SpannableString colorText(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // Reversed or out-of-range bounds skip the span and return the plain text rather than
        // throwing.
        if (start >= 0 && start <= end && end <= span.length()) {
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static SpannableString colorSpan(String text, int start, int end, int color) {
        return colorText(text, start, end, color);
    }

    public static SpannableString colorSpan(Context context, String text, int start, int end, int colorRes) {
        // colorRes is a color resource id, resolved through ContextCompat; both context-taking
        // variants below delegate here.
        return colorText(text, start, end, ContextCompat.getColor(context, colorRes));
    }

    public static SpannableString getColorSpan(Context context, String text, int start, int end, int colorRes) {
        return colorSpan(context, text, start, end, colorRes);
    }

    public static SpannableString getColoredText(Context context, String text, int start, int end, int colorRes) {
        return colorSpan(context, text, start, end, colorRes);
    }

    /** Colors the first occurrence of highlight in text. */
    public static CharSequence highlightText(Context context, String text, String highlight, int colorRes) {
        // Only the first match is colored. A null text, a null highlight or no match returns the
        // text unchanged, or "".
        int start = text == null || highlight == null ? -1 : text.indexOf(highlight);
        if (start < 0) {
            return text == null ? "" : text;
        }
        return colorSpan(context, text, start, start + highlight.length(), colorRes);
    }

    /** Colors the first occurrences of both highlight and amount in text. */
    public static SpannableString highlightSpan(Context context, String text, String highlight, String amount, int colorRes) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int color = ContextCompat.getColor(context, colorRes);
        // Both parts share one color, and each is searched from the start of the whole text, so an
        // amount that lies inside the highlight gets a second span over the same range.
        for (String part : new String[]{highlight, amount}) {
            // Empty and null parts are skipped; otherwise indexOf("") would match at 0.
            int start = isEmpty(part) ? -1 : span.toString().indexOf(part);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /** Scales the text from index start to its end by the given proportion. */
    public static SpannableString scaleFrom(String text, int start, float proportion) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // A start equal to the length gives an empty span that changes nothing. For example,
        // "¥12.50" with start 3 and proportion 0.8 shrinks ".50".
        if (start >= 0 && start <= span.length()) {
            span.setSpan(new RelativeSizeSpan(proportion), start, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Struck-through text, used for original prices next to discounts. */
    public static SpannableString strikeThrough(String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // The span covers the whole text; an empty string gets a zero-length span.
        span.setSpan(new StrikethroughSpan(), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    // ---- resources ----

    /** Id of the string resource with this name, -1 when there is none. */
    public static int getStringResId(String name) {
        // The context comes from AppContext; if that context is not set, the result is -1, as for
        // a missing name.
        Context context = AppContext.getInstance().getContext();
        if (context == null || isEmpty(name)) {
            return -1;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 for unknown names, which becomes -1 here.
        return id == 0 ? -1 : id;
    }

    /** Tree game cultivate types: 1 water, 2 fertilizer, 3 clip, 4 catch. */
    public static String getCultivateName(int type) {
        switch (type) {
            case 1:
                return "浇水";
            case 2:
                return "施肥";
            case 3:
                return "修剪";
            case 4:
                return "捉虫";
            default:
                return "";
        }
    }

    /**
     * Alias of getCultivateName.
     */
    public static String getTypeSuffix(int type) {
        return getCultivateName(type);
    }

    /**
     * Unlike getCultivateName, unknown types fall back to the water tip, so 0 or 9 gives
     * R.string.water.
     */
    public static int getCultivateTipRes(int type) {
        switch (type) {
            case 2:
                return R.string.fertilizer;
            case 3:
                return R.string.clip;
            case 4:
                return R.string.wipe_out;
            default:
                return R.string.water;
        }
    }

    /** Tip for an unfinished tree task. */
    public static String getTaskTip(int type) {
        String name = getCultivateName(type);
        // An unknown type gives an empty tip rather than a sentence with a blank name.
        return isEmpty(name) ? "" : "小树需要" + name + "啦";
    }

    // ---- network ----

    /** 0 none, 1 unknown mobile, 2..5 for 2G..5G, 10 wifi. */
    public static int getNetworkType(Context context) {
        // A missing service and no connected network both give 0.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Wi-Fi is checked before the mobile subtype, because getSubtype only classifies cellular
        // networks.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 10;
        }
        // Subtypes map to generations, so HSPAP counts as 3G and LTE as 4G. Any unknown or
        // unlisted subtype reports 1.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 1;
        }
    }

    public static void syncCookie(Context context, String domain, String key, String value) {
        CookieManager cm = CookieManager.getInstance();
        // Cookies are accepted before setting. The pair is stored as "key=value" for the domain
        // URL with no expiry attribute, so it is a session cookie.
        cm.setAcceptCookie(true);
        cm.setCookie(domain, key + "=" + value);
        // flush persists the in-memory cookie store to storage.
        cm.flush();
    }

    /** Multipart-style file parameter "path|name|dir" for the upload api. */
    public static String buildFileParam(String path, String name, String dirId) {
        // A missing path, or a file not on disk, returns "". name and dirId are joined as given,
        // so a null becomes "null".
        if (isEmpty(path) || !new File(path).exists()) {
            return "";
        }
        return path + "|" + name + "|" + dirId;
    }

    // ---- small saved flags ----

    private static SharedPreferences prefs(Context context) {
        // Android caches SharedPreferences per name, so looking the file up on every call is
        // cheap.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getRemindFlag(Context context) {
        // Defaults to true, so reminders stay on until they are turned off.
        return prefs(context).getBoolean(KEY_REMIND, true);
    }

    public static void setRemindFlag(Context context, boolean open) {
        // apply writes to disk asynchronously, but a read right after already sees the new value
        // in memory.
        prefs(context).edit().putBoolean(KEY_REMIND, open).apply();
    }

    public static int getGameState(Context context) {
        // Returns 0 when no state was ever saved.
        return prefs(context).getInt(KEY_GAME_STATE, 0);
    }

    public static void setGameState(Context context, int state) {
        prefs(context).edit().putInt(KEY_GAME_STATE, state).apply();
    }

    public static boolean isConsumeConfirmSkipped(Context context) {
        // false until set, so the confirm step shows by default.
        return prefs(context).getBoolean(KEY_CONSUME_SKIP, false);
    }

    public static void setConsumeConfirmSkipped(Context context, boolean skipped) {
        prefs(context).edit().putBoolean(KEY_CONSUME_SKIP, skipped).apply();
    }

    /**
     * Only written here; no method in this class reads it back.
     */
    public static void saveRoomEnterTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_ROOM_ENTER_TIME, time).apply();
    }

    public static void saveTimestamp(Context context, long time) {
        prefs(context).edit().putLong(KEY_TIMESTAMP, time).apply();
    }

    /** Saved chat shortcut phrases, stored joined by newlines. */
    public static List<String> getShortcutPhrases(Context context) {
        // An empty stored value gives an empty list rather than one blank phrase, because "".split
        // would yield [""].
        String saved = prefs(context).getString(KEY_SHORTCUTS, "");
        List<String> list = new ArrayList<>();
        if (!isEmpty(saved)) {
            // split drops trailing empty strings, so "a\nb\n" gives two phrases, while an empty
            // line in the middle stays as "".
            list.addAll(Arrays.asList(saved.split("\n")));
        }
        return list;
    }
}

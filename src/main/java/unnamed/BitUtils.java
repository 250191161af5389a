/*
 * Static helpers for a chat client that speaks XMPP. They turn game-style chat markup
 * (hash-prefixed color codes, numbered emoji tags and link spans) into Android spannables or plain
 * strings. They also send XEP-0184 delivery receipts, sync friend lists from a REST API into the
 * contact cache, local storage and preferences, and post message notifications that route through
 * a broadcast receiver. For styled text, applyKeyReplacements runs first, then splitIntoSegments
 * cuts the string into tag and text segments, and parseStyled walks them while carrying a current
 * color. Persistent values all go through the one "XMPPConfig" SharedPreferences file, which the
 * friend sync, one-key data and the typed getters and putters share.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.NotificationCompat;

import com.ixraro.asmack.bean.JidBase;
import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.broadcast.NotificationBroadcastReceiver;
import com.ixraro.entity.ChatParseString;
import com.ixraro.zzb.wxapi.MyInformationCenter;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.CYSecurity_AccountList_Auth;
import com.ixraro.zzb.CYSecurity_AndroidActivity;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.FriendListResponse;
import com.ixraro.zzb.wxapi.CyjWebActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Message;

@SuppressLint("SimpleDateFormat")
public class BitUtils {
    /**
     * Recognizes every tag the parsers care about: a lowercase-c color with six word characters,
     * single-letter colors, the "##" escape, a 1–3 digit emoji number, a "v0" emoji, a minus emoji
     * with 1–2 digits, and link spans shaped like #!{spl_#Cxxxxxx[text](url)}. The alternatives
     * are tried left to right at each '#'.
     */
    public static final Pattern FULL_TAG_PATTERN = Pattern.compile("#((c\\w{6})|W|Y|I|H|P|K|B|G|R|#|([0-9]{1,3})|(v0([0-9]{1,3}))|(-[0-9]{1,2})|\\!\\{spl_(#C\\w{6})\\[(.*?)\\](\\((.*?)\\))?\\})");
    /**
     * The minus form here accepts only digits 1–9, so "#-10" fails matches() against this pattern,
     * although FULL_TAG_PATTERN still cuts it out as a tag and a find() here succeeds on its "#-1"
     * prefix.
     */
    public static final Pattern EMOJI_TAG_PATTERN = Pattern.compile("#(([0-9]{1,3})|(v0([0-9]{1,3}))|(-[1-9]{1,2}))");
    public static final Pattern EMOJI_NUMBER_PATTERN = Pattern.compile("#([0-9]{1,3})");
    public static final Pattern VERSION_EMOJI_PATTERN = Pattern.compile("#v0([0-9]{1,3})");
    public static final Pattern NEGATIVE_EMOJI_PATTERN = Pattern.compile("#(-[0-9]{1,2})");
    /**
     * Group 1 is the uppercase-C color, group 2 the lazily matched display text, and group 4 the
     * optional link target inside parentheses.
     */
    public static final Pattern SPAN_PATTERN = Pattern.compile("#\\!\\{spl_(#C\\w{6})\\[(.*?)\\](\\((.*?)\\))?\\}");
    public static final Pattern COLOR_CODE_PATTERN = Pattern.compile("#C\\w{6}");
    /**
     * Greedy, so on a whole span tag it matches from the first '[' to the last ']' and keeps the
     * brackets in group().
     */
    public static final Pattern BRACKET_PATTERN = Pattern.compile("\\[(.*)\\]");
    public static final Pattern PAREN_PATTERN = Pattern.compile("\\((.*)\\)");
    /**
     * Keys are regular expressions, applied with replaceAll by stripMarkup. HashMap iteration
     * order is unspecified, so the replacements run in no fixed order.
     */
    public static HashMap<String, String> PLAIN_TEXT_REPLACEMENTS;
    /**
     * Used by applyKeyReplacements before segmenting. Unlike the plain-text table it keeps the
     * color tags for parseStyled and turns "#r" into a real newline.
     */
    public static HashMap<String, String> SIMPLE_REPLACEMENTS;
    /**
     * resolveColor looks codes up here by exact string, so only the literal single-letter keys
     * resolve to hex colors.
     */
    public static HashMap<String, String> COLOR_MAP;

    static {
        Pattern.compile("#((c\\w{6})|W|Y|I|H|P|K|B|G|R)");
        PLAIN_TEXT_REPLACEMENTS = new HashMap<>();
        PLAIN_TEXT_REPLACEMENTS.put("\n", " ");
        PLAIN_TEXT_REPLACEMENTS.put("\r", " ");
        PLAIN_TEXT_REPLACEMENTS.put("#r", " ");
        PLAIN_TEXT_REPLACEMENTS.put("#c\\w{6}", "");
        PLAIN_TEXT_REPLACEMENTS.put("#e\\w{6}", "");
        PLAIN_TEXT_REPLACEMENTS.put("#g\\w{6}", "");
        PLAIN_TEXT_REPLACEMENTS.put("#\\{_.+\\}", "[游戏内链接]");
        PLAIN_TEXT_REPLACEMENTS.put("#l", "");
        PLAIN_TEXT_REPLACEMENTS.put("#n", "");
        PLAIN_TEXT_REPLACEMENTS.put("#u", "");
        PLAIN_TEXT_REPLACEMENTS.put("#b", "");
        PLAIN_TEXT_REPLACEMENTS.put("#W", "");
        PLAIN_TEXT_REPLACEMENTS.put("#Y", "");
        PLAIN_TEXT_REPLACEMENTS.put("#I", "");
        PLAIN_TEXT_REPLACEMENTS.put("#H", "");
        PLAIN_TEXT_REPLACEMENTS.put("#P", "");
        PLAIN_TEXT_REPLACEMENTS.put("#K", "");
        PLAIN_TEXT_REPLACEMENTS.put("#B", "");
        PLAIN_TEXT_REPLACEMENTS.put("#G", "");
        PLAIN_TEXT_REPLACEMENTS.put("#R", "");
        SIMPLE_REPLACEMENTS = new HashMap<>();
        SIMPLE_REPLACEMENTS.put("\r", " ");
        SIMPLE_REPLACEMENTS.put("#r", "\n");
        SIMPLE_REPLACEMENTS.put("#e\\w{6}", "");
        SIMPLE_REPLACEMENTS.put("#g\\w{6}", "");
        SIMPLE_REPLACEMENTS.put("#\\{_.+\\}", "[游戏内链接]");
        SIMPLE_REPLACEMENTS.put("#l", "");
        SIMPLE_REPLACEMENTS.put("#n", "");
        SIMPLE_REPLACEMENTS.put("#u", "");
        SIMPLE_REPLACEMENTS.put("#b", "");
        SIMPLE_REPLACEMENTS.put("#i", "");
        SIMPLE_REPLACEMENTS.put("#L", "L");
        SIMPLE_REPLACEMENTS.put("#M", "M");
        SIMPLE_REPLACEMENTS.put("#N", "N");
        COLOR_MAP = new HashMap<>();
        COLOR_MAP.put("#c\\w{6}", "");
        COLOR_MAP.put("#W", "#FFFFFF");
        COLOR_MAP.put("#Y", "#FFFF00");
        COLOR_MAP.put("#I", "#FFFFCC");
        COLOR_MAP.put("#H", "#00FFFF");
        COLOR_MAP.put("#P", "#FF99CC");
        COLOR_MAP.put("#K", "#000000");
        COLOR_MAP.put("#B", "#00B4FF");
        COLOR_MAP.put("#G", "#00FF00");
        COLOR_MAP.put("#R", "#FFC0CB");
    }


    /**
     * Sends the receipt from a small thread pool, so the caller never blocks on the network. After
     * sending, it logs a stat event only for the three known receiptType values; any other value
     * sends the receipt silently. Every exception, including a missing connection, is printed and
     * swallowed.
     */
    public static void sendReceiptAndReply(final Context context, final Message original, final String receiptType) {
        ThreadPools.getSmallPool().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    Message message = new Message();
                    // The receipt carries the original packet id, which ties it to the message
                    // being acknowledged.
                    PacketExtension extension = receivedReceipt(original.getPacketID());
                    message.setType(original.getType());
                    message.addExtension(extension);
                    message.setFrom(XmppClient.getInstance().getConnection().getUser());
                    // Receipts are addressed to the server domain, not back to the original
                    // sender.
                    message.setTo(XmppClient.serverDomain);
                    XmppClient.getInstance().getConnection().sendPacket(message);

                    if ("yan".equals(receiptType)) {
                        StatUtils.onEvent(context, "sendQuickVerificationReceipt", "IM收到一键验证请求后应答服务端", 1);
                    } else if ("changePass".equals(receiptType)) {
                        StatUtils.onEvent(context, "sendChangePassReceipt", "IM收到修改密码请求后应答服务端", 1);
                    } else if ("auth".equals(receiptType)) {
                        StatUtils.onEvent(context, "sendAuthReceipt", "IM收到主播认证推送后应答服务端", 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The request uses the cyj id, a one-time value from ZZBUtil.generateOtp over the user id, and
     * the session token. Each FriendInfo becomes an XmppUserBean with jid "cyj_" + id, which is
     * cached in ContactManager, stored in ImStorage and has its remark saved to preferences. The
     * Observable emits true for any response that arrives, even when the list is null or empty; in
     * that case nothing stored is touched.
     */
    public static Observable<Boolean> fetchFriendList(final Context context) {

        String username = GlobalState.currentUser.getCyjId();
        String identValue = ZZBUtil.generateOtp(context, GlobalState.currentUser.getUserId());

        return CyjApi.getFriendList(username, identValue, GlobalState.currentUser.getToken())
                .map(response -> {
                    ArrayList<FriendListResponse.FriendInfo> friendInfos = response.getList();
                    if (friendInfos != null && !friendInfos.isEmpty()) {
                        // Convert to JidBase list and collect IDs
                        List<JidBase> accountList = new ArrayList();
                        Set<String> friendIds = new HashSet<>();
                        // Remarks live in the shared "XMPPConfig" preferences, keyed by jid.
                        SharedPreferences prefs = context.getSharedPreferences("XMPPConfig", 0);
                        SharedPreferences.Editor editor = prefs.edit();
                        for (FriendListResponse.FriendInfo fi : friendInfos) {
                            friendIds.add(fi.getId());

                            String jid = "cyj_" + fi.getId();
                            XmppUserBean xmppUserBean = new XmppUserBean(jid);
                            // Names arrive URL-encoded. A malformed escape makes decode throw
                            // inside map, which turns into an error on the returned Observable.
                            xmppUserBean.setNickName(URLDecoder.decode(fi.getName(), "utf-8"));
                            xmppUserBean.setUserHead(fi.getHeadPic());
                            xmppUserBean.setNowUserId(username);
                            // A null or non-numeric authStatus leaves auth at 0 instead of failing
                            // the whole sync.
                            int auth = 0;
                            try {
                                auth = Integer.valueOf(fi.getAuthStatus());
                            } catch (Exception e) {
                            }
                            xmppUserBean.setAuth(auth);
                            // An empty or missing remark is stored as "", which overwrites any
                            // older remark for that jid.
                            String remark = URLDecoder.decode(TextUtils.isEmpty(fi.getRemark()) ? "" : fi.getRemark(), "utf-8");
                            editor.putString(xmppUserBean.getJid(), remark);
                            editor.apply();

                            ContactManager.getInstance().updateEntry(xmppUserBean.getJid(), xmppUserBean.getNickName(), xmppUserBean.getUserHead(), auth, "");
                            accountList.add(xmppUserBean);
                        }
                        // Replaces the cached friend set with the ids from this response rather
                        // than merging them.
                        ContactManager.getInstance().setCyjFriends(friendIds);

                        ImStorage imStorage = new ImStorage(context);
                        imStorage.saveCyjFriendIds(friendIds);
                        imStorage.saveAccounts(accountList, username);
                        imStorage.close();

                        // Records when the last full refresh succeeded, stored as a long.
                        putPref(context, "IM_RefreshPhoneFriend_Time", Long.valueOf(System.currentTimeMillis()));
                    }
                    return true;
                });
    }

    /**
     * Lighter sync that fetches only friend ids. It emits true and replaces both the cache and the
     * stored set when ret is 0; a null list then becomes an empty set. For any other ret it emits
     * false and leaves state unchanged.
     */
    public static Observable<Boolean> fetchFriendIds(final Context context) {

        return CyjApi.getFriendIdList(GlobalState.currentUser.getCyjId(), ZZBUtil.generateOtp(context, GlobalState.currentUser.getUserId()), GlobalState.currentUser.getToken()).map(friendIdListResponse -> {
            if (friendIdListResponse.getRet() == 0) {
                ArrayList<String> ids = friendIdListResponse.getList();
                Set<String> idSet = new HashSet();
                if (ids != null) {
                    idSet.addAll(ids);
                }
                ContactManager.getInstance().setCyjFriends(idSet);
                ImStorage imStorage = new ImStorage(context);
                imStorage.saveCyjFriendIds(idSet);
                imStorage.close();
                return true;
            }
            return false;
        });
    }

    /**
     * Always takes the full profile sync path; fetchFriendIds is not used here.
     */
    public static Observable<Boolean> refreshFriends(Context context) {
        return fetchFriendList(context);
    }

    /**
     * The inverse of saveOneKeyData. It reads the Base64 text (flags 0 is Base64.DEFAULT) and
     * deserializes it with Java serialization. It returns null when nothing is stored, when
     * saveOneKeyData stored "" for a null object, or on any decode or class error.
     */
    public static Object loadOneKeyData(Context context) {
        try {
            String encoded = context.getSharedPreferences("XMPPConfig", 0).getString("Xmpp_OneKey", "");
            if (AppUtils.isBlank(encoded)) {
                return null;
            }
            byte[] data = Base64.decode(encoded.getBytes(), 0);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            ObjectInputStream ois = new ObjectInputStream(bis);
            Object result = ois.readObject();
            bis.close();
            ois.close();
            return result;
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * commit() writes synchronously, so the key is gone from disk before this returns.
     */
    public static void removePref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("XMPPConfig", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    // Notification id derived from the jid's prefix
    public static int jidToUserId(String jid) {
        // The result serves as both the notification id and the PendingIntent request code, so
        // messages from one jid replace each other. String hashCode can be negative, so the
        // prefixed ranges can dip below their base. For example, hash % 2000 spans -1999 to 1999,
        // which gives pub_ ids from -998 to 3000.
        int hash = jid.hashCode();
        if (jid.startsWith("pub_")) {
            return (hash % 2000) + 1001;
        } else if (jid.startsWith("qz-") || jid.startsWith("gh-")) {
            return (hash % 5000) + 3001;
        } else if (jid.startsWith("cyj_")) {
            // For example, "cyj_25" gives 10026. A non-numeric suffix throws NumberFormatException
            // to the caller.
            return Integer.parseInt(jid.substring(4)) + 10001;
        } else if (jid.startsWith("tl_")) {
            return (hash % 2000) + 8001;
        }
        // Unknown prefixes, and the empty jid that showNotification passes when it has no bean,
        // all share id 0.
        return 0;
    }

    /**
     * Passes -1 as the fallback color, which as an Android color int is opaque white, and no click
     * listener.
     */
    public static SpannableStringBuilder parseToSpannable(String str) {
        return parseStyled(str, -1, null);
    }

    /**
     * Keeps only the text segments and drops every tag, emoji numbers and link spans included, so
     * the builder holds unstyled text. It returns null for empty input, or when the replacements
     * leave nothing.
     */
    public static SpannableStringBuilder parseChatText(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        data = applyKeyReplacements(data);

        if (TextUtils.isEmpty(data)) {
            return null;
        }
        long startTime = System.currentTimeMillis();
        ArrayList<ChatParseString> parsed = splitIntoSegments(data);
        SpannableStringBuilder result = new SpannableStringBuilder();
        for (int i = 0; i < parsed.size(); i++) {
            ChatParseString segment = parsed.get(i);
            String content = segment.getContent();
            if (segment.isSpecialChar()) {
                continue;
            } else {
                result.append(content);
            }
        }
        Logger.debug("final result");
        Logger.debug(result.toString());
        Logger.debug("解析时间 = " + (System.currentTimeMillis() - startTime));
        return result;
    }

    public static SpannableStringBuilder parseWithColor(String str, int color) {
        return parseStyled(str, color, null);
    }

    /**
     * A non-empty keyword is shown in the 5CC9FA color and the name after it in white, both
     * through parseStyled so that link spans can use itemListener.
     */
    public static SpannableStringBuilder buildHighlightSpan(String keyword, String name, ItemListener itemListener) {
        SpannableStringBuilder content;
        if (!TextUtils.isEmpty(keyword)) {
            content = parseStyled("#c5CC9FA" + keyword + "#cFFFFFF" + name, resolveColor("#cFFFFFF", -1), itemListener);
        } else {
            content = parseWithColor(name, -1);
        }
        return content;
    }

    /**
     * Walks the segments with nextColor as the running color. It starts at the color argument and
     * is updated by each color tag. A color tag also consumes the segment after it in the same
     * pass: plain text is appended in the new color, and a second plain color tag replaces the
     * color. It returns null when the input is empty or the replacements leave nothing.
     */
    public static SpannableStringBuilder parseStyled(String str, int color, ItemListener itemListener) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        str = applyKeyReplacements(str);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        long startTime = System.currentTimeMillis();
        ArrayList<ChatParseString> parsed = splitIntoSegments(str);
        int len = parsed.size();
        SpannableStringBuilder result = new SpannableStringBuilder();
        int nextColor = color;
        for (int i = 0; i < parsed.size(); i++) {
            ChatParseString segment = parsed.get(i);
            String content = segment.getContent();
            if (segment.isSpecialChar()) {
                // matches() requires the whole segment to be an emoji tag, so "#-10" falls through
                // to the color and span branch.
                if (EMOJI_TAG_PATTERN.matcher(content).matches()) {
                    Logger.debug("表情 = " + content);
                    if (isValidEmoji(content)) {
                        // "#v0100" is rewritten to the plain form "#100" before the image lookup.
                        if (content.equals("#v0100")) {
                            content = "#100";
                        }
                        SpannableString emojiSpan = EmojiSpanHelper.getSpan(content);
                        if (emojiSpan != null) {
                            result.append(emojiSpan);
                        } else {
                            // When no image exists, the tag's digits are shown as text, so "#12"
                            // appears as "12" in the current color.
                            result.append(AppUtils.colorSpan(content.replace("#", ""), nextColor));

                        }
                    } else {
                        // Invalid codes such as "#54" are also shown as bare digits instead of an
                        // image.
                        result.append(AppUtils.colorSpan(content.replace("#", ""), nextColor));

                    }
                } else if (!content.equals("##")) {
                    Matcher matcher = SPAN_PATTERN.matcher(content);
                    if (matcher.find()) {

                        String spanColorStr = "";
                        // If several #C codes occur, the last match wins.
                        Matcher matcher2 = COLOR_CODE_PATTERN.matcher(content);
                        while (matcher2.find()) {
                            spanColorStr = matcher2.group();
                        }
                        String spanDisplayText = "";
                        // For "#!{spl_#C00FF00[Go](x)}", this yields "[Go]" with its brackets, and
                        // that bracketed text is what gets displayed.
                        Matcher matcher3 = BRACKET_PATTERN.matcher(content);
                        while (matcher3.find()) {
                            spanDisplayText = matcher3.group();
                        }
                        SpannableString spannableDisplayText = null;
                        if (!TextUtils.isEmpty(spanDisplayText) && !TextUtils.isEmpty(spanColorStr)) {
                            // If no color resolves, the text falls back to -16776961, which is
                            // 0xFF0000FF.
                            spannableDisplayText = AppUtils.colorSpan(spanDisplayText, resolveColor(spanColorStr, -16776961));
                        }
                        String linkUrl = "";
                        if (spanDisplayText != null) {
                            // The fixed prefix "#!{spl_#C" plus six color characters is 15
                            // characters long, so skipping it and the bracketed text leaves the
                            // tail. With "[Go]" (length 4), substring(19) of the example above is
                            // "(x)}", and the parentheses are then trimmed to give "x".
                            String remaining = content.substring(spanDisplayText.length() + 15);
                            Matcher matcher4 = PAREN_PATTERN.matcher(remaining);
                            while (matcher4.find()) {
                                linkUrl = matcher4.group();
                            }
                            if (!TextUtils.isEmpty(linkUrl)) {
                                linkUrl = linkUrl.substring(1, linkUrl.length() - 1);
                            }
                        }
                        // A span whose color or display text is missing is dropped from the output
                        // entirely.
                        if (spannableDisplayText != null) {
                            if (!TextUtils.isEmpty(linkUrl)) {
                                LinkInfo linkInfo = new LinkInfo();
                                linkInfo.url = linkUrl;
                                LinkClickSpan linkSpan = new LinkClickSpan(linkInfo, itemListener);
                                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the click span covers
                                // exactly the display text.
                                spannableDisplayText.setSpan(linkSpan, 0, spannableDisplayText.length(), 33);
                            }
                            result.append(spannableDisplayText);
                        }
                    } else {
                        // Reached for single-letter and #c color tags.
                        Logger.debug("颜色 = " + content);
                        // A color tag in the last segment has nothing after it and changes no
                        // output.
                        if (i + 1 < len) {
                            ChatParseString nextSegment = parsed.get(i + 1);
                            String nextContent = nextSegment.getContent();
                            // The new color persists for later segments too, not just the one
                            // consumed here.
                            nextColor = resolveColor(content, color);
                            if (nextSegment.isSpecialChar()) {
                                // Emoji and link tags following a color are handled on the next pass
                                if (!EMOJI_TAG_PATTERN.matcher(nextContent).find() && !SPAN_PATTERN.matcher(nextContent).find()) {
                                    if (nextContent.equals("##")) {
                                        result.append(AppUtils.colorSpan("#", nextColor));
                                    } else {
                                        nextColor = resolveColor(nextContent, color);
                                    }
                                    i++;
                                }
                            } else {
                                // For example, "#Yhi" appends "hi" in COLOR_MAP's "#FFFF00", and
                                // i++ skips that text on the next pass.
                                result.append(AppUtils.colorSpan(nextContent, nextColor));
                                i++;
                            }
                        }
                    }
                } else {
                    // A "##" with no color tag before it renders as a literal '#'.
                    result.append(AppUtils.colorSpan("#", nextColor));
                }
            } else {
                result.append(AppUtils.colorSpan(content, nextColor));
            }
        }
        Logger.debug("final result");
        Logger.debug(result.toString());
        Logger.debug("解析时间 = " + (System.currentTimeMillis() - startTime));
        return result;
    }

    /**
     * "#c5CC9FA" or "#C5CC9FA" (length 8) becomes "#5CC9FA". Single letters map through COLOR_MAP.
     * Anything else becomes "", which is passed to parseColorOrDefault together with the
     * colorInherit fallback.
     */
    public static int resolveColor(String colorCode, int colorInherit) {
        String colorCodeMapped = "";
        if (!TextUtils.isEmpty(colorCode)) {
            if ((colorCode.startsWith("#c") || colorCode.startsWith("#C")) && colorCode.length() == 8) {
                colorCodeMapped = "#" + colorCode.substring(2);
            } else if (COLOR_MAP.containsKey(colorCode)) {
                colorCodeMapped = COLOR_MAP.get(colorCode);
            }
        }
        return AppUtils.parseColorOrDefault(colorCodeMapped, colorInherit);
    }

    /**
     * Every FULL_TAG_PATTERN match becomes a special segment, and the gaps before, between and
     * after the tags become text segments. Both lists are then merged and sorted by
     * ChatParseString's own ordering. Empty input gives an empty list, and input with no tags
     * gives a single text segment.
     */
    public static ArrayList<ChatParseString> splitIntoSegments(String raw) {
        ArrayList<ChatParseString> tagSegments = new ArrayList<>();
        Matcher matcher = FULL_TAG_PATTERN.matcher(raw);
        while (matcher.find()) {
            tagSegments.add(new ChatParseString(true, matcher.group(), matcher.start(), matcher.end()));
        }
        ArrayList<ChatParseString> textSegments = new ArrayList<>();
        int rawLen = raw.length();
        int cursor = 0;
        if (!tagSegments.isEmpty()) {
            for (int i = 0; i < tagSegments.size(); i++) {
                ChatParseString specialSegment = tagSegments.get(i);
                int tagStart = specialSegment.getStart();
                int tagEnd = specialSegment.getEnd();
                // Adjacent tags produce no empty text segment between them.
                if (tagStart > cursor) {
                    String textBeforeTag = raw.substring(cursor, tagStart);
                    textSegments.add(new ChatParseString(false, textBeforeTag, cursor, tagStart));
                }
                cursor = tagEnd;
            }
        }
        // Also covers input with no tags at all, where cursor is still 0.
        if (cursor != rawLen) {
            String textAfterTag = raw.substring(cursor);
            textSegments.add(new ChatParseString(false, textAfterTag, cursor, rawLen));
        }
        if (!textSegments.isEmpty()) {
            tagSegments.addAll(textSegments);
            Collections.sort(tagSegments);
        }
        return tagSegments;
    }

    /**
     * Keys are regular expressions run through replaceAll in HashMap order. Null or empty input
     * returns "", and so does any exception from a replacement.
     */
    public static String applyKeyReplacements(String message) {
        try {
            if (message == null || "".equals(message)) {
                return "";
            }
            for (Map.Entry<String, String> entry : SIMPLE_REPLACEMENTS.entrySet()) {
                String key = entry.getKey();
                String replacement = entry.getValue();
                message = message.replaceAll(key, replacement);
            }
            return message;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Rules by form. "#n" is valid for 1–100 except 54, 64 and 69, and also for 801–803. "#v0n" is
     * valid for 100–136 and 201–236. "#-n" is valid for 2–31. A string that matches none of the
     * three patterns counts as valid.
     */
    public static boolean isValidEmoji(String emojiStr) {
        Matcher matcher = EMOJI_NUMBER_PATTERN.matcher(emojiStr);
        if (matcher.find()) {
            // Removing '#' leaves the numeric string, so "#801" parses to 801.
            String codeStr = emojiStr.replace("#", "");
            int code = AppUtils.parseIntSafe(codeStr);
            if (code > 100) {
                if (code == 801 || code == 802 || code == 803) {
                } else {
                    return false;
                }
            }
            if (code == 0 || code == 54 || code == 64 || code == 69) {
                return false;
            }
        } else {
            Matcher matcher2 = VERSION_EMOJI_PATTERN.matcher(emojiStr);
            if (matcher2.find()) {
                // Only "#v" is removed, so "#v0105" leaves "0105" for parseIntSafe.
                String codeStr2 = emojiStr.replace("#v", "");
                int code2 = AppUtils.parseIntSafe(codeStr2);
                if (code2 < 100 || ((code2 > 136 && code2 < 201) || code2 > 236)) {
                    return false;
                }
            } else {
                Matcher matcher3 = NEGATIVE_EMOJI_PATTERN.matcher(emojiStr);
                if (matcher3.find()) {
                    String codeStr3 = emojiStr.replace("#-", "");
                    int code3 = AppUtils.parseIntSafe(codeStr3);
                    if (code3 < 2 || code3 > 31) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Produces one-line plain text: color and format tags are removed, line breaks become spaces,
     * and in-game link markup becomes a bracketed placeholder label. Numbered emoji tags are not
     * in the table and pass through unchanged.
     */
    public static String stripMarkup(String data) {
        try {
            if (data == null || "".equals(data)) {
                return "";
            }
            for (Map.Entry<String, String> entry : PLAIN_TEXT_REPLACEMENTS.entrySet()) {
                String key = entry.getKey();
                String replacement = entry.getValue();
                data = data.replaceAll(key, replacement);
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only "#v0" tags are checked. Each one must start with one of emojiMap's values and pass
     * isValidEmoji. With a null or empty map, any "#v0" tag fails, while text with no such tag
     * always passes.
     */
    public static boolean allEmojisValid(String text, HashMap<Integer, String> emojiMap) {
        ArrayList<ChatParseString> parsed = splitIntoSegments(text);
        for (ChatParseString segment : parsed) {
            String segmentContent = segment.getContent();
            if (segment.isSpecialChar() && VERSION_EMOJI_PATTERN.matcher(segmentContent).find()) {
                boolean hasPrefix = false;
                if (emojiMap != null) {
                    for (Map.Entry<Integer, String> entry : emojiMap.entrySet()) {
                        if (segmentContent.startsWith(entry.getValue())) {
                            hasPrefix = true;
                        }
                    }
                }
                if (!hasPrefix || !isValidEmoji(segmentContent)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Zero-pads the binary form to 32 digits and reads it as four bytes. Each non-zero byte
     * becomes a key whose value comes from EmojiTable.groupByIndex. For example, 0x0102 gives
     * bytes 0, 0, 1, 2, so keys 1 and 2 are added. Zero or negative input returns an empty map.
     */
    public static HashMap<Integer, String> emojiMapFromBits(int num) {
        HashMap<Integer, String> emojis = new HashMap<>();
        if (num <= 0) {
            return emojis;
        }
        String str = Integer.toBinaryString(num);
        System.out.println(str);
        StringBuilder s1 = new StringBuilder(str);
        try {
            int index = 32 - str.length();
            for (int i = 0; i < index; i++) {
                // insert(0, 0) inserts the character '0' at the front.
                s1.insert(0, 0);
            }
            int[] arr = {
                    Integer.parseInt(s1.substring(0, 8), 2),
                    Integer.parseInt(s1.substring(8, 16), 2),
                    Integer.parseInt(s1.substring(16, 24), 2),
                    Integer.parseInt(s1.substring(24, 32), 2)
            };
            for (int emoji : arr) {
                if (emoji > 0) {
                    emojis.put(emoji, EmojiTable.groupByIndex.get(emoji));
                }
            }
            return emojis;
        } catch (Exception e) {
            e.printStackTrace();
            return emojis;
        }
    }

    /**
     * Rebuilds the text with every segment kept as written, except "#v0" tags that fail the prefix
     * check or isValidEmoji. Those lose their '#', so "#v0150" becomes "v0150" and is no longer
     * parsed as a tag.
     */
    public static String toPlainText(String str, HashMap<Integer, String> emojiMap) {
        ArrayList<ChatParseString> parsed = splitIntoSegments(str);
        StringBuilder result = new StringBuilder();
        for (ChatParseString segment : parsed) {
            String segmentContent = segment.getContent();
            if (segment.isSpecialChar() && VERSION_EMOJI_PATTERN.matcher(segmentContent).find()) {
                boolean hasPrefix = false;
                if (emojiMap != null) {
                    for (Map.Entry<Integer, String> entry : emojiMap.entrySet()) {
                        if (segmentContent.startsWith(entry.getValue())) {
                            hasPrefix = true;
                        }
                    }
                }
                if (hasPrefix) {
                    if (!isValidEmoji(segmentContent)) {
                        segmentContent = segmentContent.replace("#", "");
                    }
                } else {
                    segmentContent = segmentContent.replace("#", "");
                }
            }
            result.append(segmentContent);
        }
        return result.toString();
    }

    /** XEP-0184 receipt element: <received xmlns="urn:xmpp:receipts" id="..."/>. */
    public static PacketExtension receivedReceipt(final String id) {
        return new PacketExtension() {
            @Override
            public String getElementName() {
                return "received";
            }

            @Override
            public String getNamespace() {
                return "urn:xmpp:receipts";
            }

            @Override
            public String toXML() {
                // The id is HTML-encoded for the attribute value, and a null id yields an empty id
                // attribute.
                return "<received xmlns=\"urn:xmpp:receipts\" id=\"" + (id == null ? "" : TextUtils.htmlEncode(id)) + "\"/>";
            }
        };
    }

    /**
     * Runs on the calling thread and logs no stat event. It builds the same message as
     * sendReceiptAndReply, and exceptions are printed and swallowed.
     */
    public static void sendReceipt(Message original) {
        try {
            Message message = new Message();
            PacketExtension extension = receivedReceipt(original.getPacketID());
            message.setType(original.getType());
            message.addExtension(extension);
            message.setFrom(XmppClient.getInstance().getConnection().getUser());
            message.setTo(XmppClient.serverDomain);
            XmppClient.getInstance().getConnection().sendPacket(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The notification broadcasts to NotificationBroadcastReceiver, passing the activity to open
     * as "realIntent" plus a "type" code; type 1 without a positive link id opens MainTabActivity
     * directly. Types 2, 10 and unknown types send targetIntent, or an
     * empty Intent, unchanged. Nothing is posted when message is empty.
     */
    public static void showNotification(String message, Context context, Intent targetIntent, int notificationType, String pubId_link, XmppChatListBean xmppChatListBean) {
        Intent intent = targetIntent == null ? new Intent() : targetIntent;
        Intent tmpIntent = new Intent();
        String jid = "";
        if (xmppChatListBean != null) {
            jid = xmppChatListBean.getJid();
        }
        // Also used as the PendingIntent request code. Together with FLAG_CANCEL_CURRENT, a new
        // notification for the same jid replaces both the earlier one and its intent.
        int requestCode = jidToUserId(jid);
        String TAG_CHAT_CIRCLE = "tag_chat_circle";
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // These flags sit on the inner "realIntent", which is the activity intent the receiver
        // gets.
        tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        boolean opensActivity = false;
        switch (notificationType) {
            case 1:
                // A positive numeric link id routes through the receiver as type 6 to the web
                // activity; otherwise MainTabActivity opens directly.
                int pubId = AppUtils.parseIntSafe(pubId_link);
                if (pubId > 0) {
                    tmpIntent.putExtra("from", "fromNotification");
                    tmpIntent.putExtra("pubId", jid);
                    tmpIntent.putExtra("newId", pubId_link);
                    tmpIntent.setClass(context, CyjWebActivity.class);
                    intent.putExtra("realIntent", tmpIntent);
                    intent.putExtra("type", 6);
                    bundle.putSerializable("bean", xmppChatListBean);
                    intent.putExtras(bundle);
                    intent.setClass(context, NotificationBroadcastReceiver.class);
                    break;
                } else {
                    intent.setClass(context, MainTabActivity.class);
                    intent.putExtra("openWhich", "tag_home");
                    // Makes the code below use getActivity instead of getBroadcast, since this
                    // intent targets an activity.
                    opensActivity = true;
                    break;
                }
            case 2:
            case 10:
            default:
                break;
            case 3:
                tmpIntent.putExtra("from", "fromNotification");
                tmpIntent.putExtra("pubId", jid);
                tmpIntent.setClass(context, MyInformationCenter.class);
                bundle.putSerializable("bean", xmppChatListBean);
                intent.putExtras(bundle);
                intent.putExtra("type", 7);
                intent.putExtra("pubId", jid);
                intent.putExtra("realIntent", tmpIntent);
                intent.setClass(context, NotificationBroadcastReceiver.class);
                break;
            case 4:
            case 8:
            case 9:
                // Types 4, 8 and 9 require a non-null bean, because getJid is called on it
                // directly.
                if (xmppChatListBean.getJid().startsWith("cyj_") || xmppChatListBean.getJid().equals("HaoYouTuiJian") || xmppChatListBean.getJid().equals("pub_2") || xmppChatListBean.getJid().equals("pub_3") || xmppChatListBean.getJid().equals("pub_5")) {
                    tmpIntent.putExtra("BdTongJi", notificationType);
                }
                tmpIntent.putExtra("openWhich", TAG_CHAT_CIRCLE);
                tmpIntent.setClass(context, MainTabActivity.class);
                intent.putExtra("realIntent", tmpIntent);
                intent.putExtra("type", 8);
                intent.setClass(context, NotificationBroadcastReceiver.class);
                break;
            case 5:
                // Game id 3 switches the tab that is opened.
                if (GameSettings.getGameId() == 3) {
                    TAG_CHAT_CIRCLE = "tag_game_assistant";
                }
                // With no activity on the stack, the app's entry activity is launched instead of
                // the tab activity.
                if (ActivityStack.getInstance().getCurrent() == null) {
                    tmpIntent.setClass(context, CYSecurity_AndroidActivity.class);
                } else {
                    tmpIntent.setClass(context, MainTabActivity.class);
                    tmpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                tmpIntent.putExtra("openWhich", TAG_CHAT_CIRCLE);
                intent.putExtra("realIntent", tmpIntent);
                intent.putExtra("type", 9);
                intent.setClass(context, NotificationBroadcastReceiver.class);
                break;
            case 6:
                tmpIntent.setClass(context, MainTabActivity.class);
                tmpIntent.putExtra("openWhich", "tag_home");
                intent.putExtra("realIntent", tmpIntent);
                intent.setAction("action_one_key");
                intent.setClass(context, NotificationBroadcastReceiver.class);
                // One-key notifications use the fixed id 2 and an action instead of a "type"
                // extra, so each one replaces the previous one.
                requestCode = 2;
                break;
            case 7:
                tmpIntent.setClass(context, CYSecurity_AccountList_Auth.class);
                intent.putExtra("realIntent", tmpIntent);
                intent.putExtra("type", 10);
                intent.setClass(context, NotificationBroadcastReceiver.class);
                break;
            case 11:
                tmpIntent.setClass(context, MainTabActivity.class);
                tmpIntent.putExtra("openWhich", "tag_home");
                intent.putExtra("realIntent", tmpIntent);
                intent.setAction("action_dynamic_push");
                intent.setClass(context, NotificationBroadcastReceiver.class);
                break;
        }
        // The switch runs before this check, so an empty message returns without posting anything.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Converts any HTML in the message to plain text, decoding entities as well.
        message = Html.fromHtml(message).toString();
        // API 31 and later require a PendingIntent to declare mutability, so FLAG_IMMUTABLE is
        // added there.
        PendingIntent pendingIntent = opensActivity
                ? PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0))
                : PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));
        Notification notification = new NotificationCompat.Builder(context.getApplicationContext())
                .setContentTitle("星辰+").setContentText(message.toString()).setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.msg_icon).setChannelId("comchangyouzzb_channel_01").build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // These fields control sound and vibration on devices before API 26; from API 26 on, the
        // channel settings govern them.
        if (NotifyConfig.getInstance().isNotifyEnabled()) {
            if (NotifyConfig.getInstance().isSoundEnabled()) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            } else {
                notification.sound = null;
            }

            if (NotifyConfig.getInstance().isLedEnabled()) { // 消息提醒's 震动 switch (bit 4)
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            } else {
                notification.vibrate = null;
            }
        } else {
            notification.sound = null;
            notification.vibrate = null;
        }

        notification.ledARGB = 0xff00ff00;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        // The channel is created on every call; creating an existing channel id again leaves its
        // user-changed settings in place.
        if (Build.VERSION.SDK_INT >= 26) {
            String id = "comchangyouzzb_channel_01";
            String name = "【星辰+】通知";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            notificationChannel.canBypassDnd();
            notificationChannel.enableVibration(true);
            notificationChannel.getAudioAttributes();
            notificationChannel.getGroup();
            notificationChannel.setBypassDnd(true);
            notificationChannel.setVibrationPattern(new long[]{100, 100, 200});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Reuses requestCode as the notification id, so notifications with the same id replace
        // each other.
        notificationManager.notify(requestCode, notification);
    }

    /**
     * A null object stores "", which makes loadOneKeyData return null. A non-serializable object
     * throws before putString, so the previous value is kept.
     */
    public static void saveOneKeyData(Context context, Object obj) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("XMPPConfig", 0);
            SharedPreferences.Editor editor = prefs.edit();
            if (obj == null) {
                editor.putString("Xmpp_OneKey", "");
                editor.commit();
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            String data = new String(Base64.encode(baos.toByteArray(), 0));
            editor.putString("Xmpp_OneKey", data);
            editor.commit();
            oos.close();
            baos.close();
        } catch (AssertionError ae) {
            ae.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns false when the key is missing.
     */
    public static boolean getBoolPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("XMPPConfig", 0);
        return prefs.getBoolean(key, false);
    }

    // Local time adjusted by the stored offset, shifted back by eight hours
    public static long getServerTime() {
        try {
            // Falls back to plain local time, without the offset or the shift, if ConfigStore
            // throws.
            return (System.currentTimeMillis() + ConfigStore.getOffsetTime()) - 28800000L;
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /** Same as isBitSet. */
    public static boolean hasBit(int num, int which) {
        return isBitSet(num, which);
    }

    /** Same as toggleBit. */
    public static int flipBit(int num, int which) {
        return toggleBit(num, which);
    }

    /**
     * Math.pow builds the mask 2^which, so for example num = 24 and which = 3 give mask 8 and the
     * result true. Each which from 0 to 30 maps to one bit.
     */
    public static boolean isBitSet(int num, int which) {
        int a = (int) Math.pow(2.0d, which);
        return (num & a) == a;
    }
    public static String getStringPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("XMPPConfig", 0);
        // Returns "" when the key is missing.
        return prefs.getString(key, "");
    }

    /**
     * Only String, Boolean, Long and Integer values are written. Any other type, or null, writes
     * nothing, although commit still runs. A null context does nothing.
     */
    public static void putPref(Context context, String key, Object obj) {
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("XMPPConfig", 0);
                SharedPreferences.Editor editor = prefs.edit();
                if (obj instanceof String) {
                    editor.putString(key, (String) obj);
                }
                if (obj instanceof Boolean) {
                    editor.putBoolean(key, ((Boolean) obj).booleanValue());
                }
                if (obj instanceof Long) {
                    editor.putLong(key, ((Long) obj).longValue());
                }
                if (obj instanceof Integer) {
                    editor.putInt(key, ((Integer) obj).intValue());
                }
                editor.commit();
            } catch (AssertionError ae) {
                ae.printStackTrace();
            }
        }
    }

    public static int toggleBit(int num, int which) {
        try {
            // XOR with the mask flips one bit, so num = 5 and which = 1 give 7.
            int a = (int) Math.pow(2.0d, which);
            return a ^ num;
        } catch (Exception e1) {
            e1.printStackTrace();
            return num;
        }
    }

    public static int getIntPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("XMPPConfig", 0);
        // Returns 0 when the key is missing.
        return prefs.getInt(key, 0);
    }

    public static int getAge(String year) {
        Date date = new Date();
        // Date.getYear counts from 1900, so adding 1900 gives the calendar year. The age is that
        // year minus the birth year, with no month check. A non-numeric year throws
        // NumberFormatException.
        int nowYear = date.getYear() + 1900;
        int iYear = Integer.parseInt(year);
        int age = nowYear - iYear;
        return age;
    }

    public static long getLongPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("XMPPConfig", 0);
        // Returns 0 when the key is missing.
        return prefs.getLong(key, 0L);
    }

    public static String getIdFromJid(String jid) {
        try {
            // "cyj_123@host" gives "123". With several underscores only the second piece is
            // returned. A jid with no underscore, or a null jid, is caught and returns null.
            return jid.split("@")[0].split("_")[1];
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    public static boolean isFlagSet(int flag, int which) {
        try {
            // A which of -1 asks whether either bit 3 or bit 4 is set.
            if (which == -1) {
                if (isBitSet(flag, 3) || isBitSet(flag, 4)) {
                    return true;
                }
                return false;
            }
            return isBitSet(flag, which);
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
    }
}

/*
 * Turns a raw info string into two values held on one process-wide instance: a short utTag made
 * from two-letter keys, and a user-agent string that ends in the device version. parseRawInfo cuts
 * the text before the first '_' and passes it to buildUtTag and then buildUserAgent. Errors in
 * either builder are sent to ErrorReporter with the stored application context. getUserAgent and
 * getUtTag return null until the values are built.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class UserAgentBuilder {
    public String userAgent = null;

    public String utTag = null;

    public static Context appContext;

    public static class InstanceHolder {
        public final static UserAgentBuilder INSTANCE = new UserAgentBuilder();

        public static UserAgentBuilder get() {
            return INSTANCE;
        }
    }

    public UserAgentBuilder() {
    }

    /**
     * Only the first non-null context is kept, as its application context. Later calls ignore
     * their argument.
     */
    public static UserAgentBuilder getInstance(Context ctx) {
        if (appContext == null && ctx != null) {
            appContext = ctx.getApplicationContext();
        }
        return UserAgentBuilder.InstanceHolder.get();
    }

    public boolean startsWithA(String rawInfo) {
        // Null or empty input returns false, the same as in the other three prefix checks.
        if (TextUtils.isEmpty(rawInfo)) {
            return false;
        }
        return rawInfo.startsWith("a");
    }

    public boolean startsWithT(String rawInfo) {
        if (TextUtils.isEmpty(rawInfo)) {
            return false;
        }
        return rawInfo.startsWith("t");
    }

    public boolean startsWithZ(String rawInfo) {
        if (TextUtils.isEmpty(rawInfo)) {
            return false;
        }
        return rawInfo.startsWith("z");
    }

    public boolean startsWithH(String rawInfo) {
        if (TextUtils.isEmpty(rawInfo)) {
            return false;
        }
        return rawInfo.startsWith("h");
    }

    /**
     * 解析原始数据
     */
    public void parseRawInfo(String rawInfo) {
        // Input without '_' makes indexOf return -1, so substring throws before either value is
        // built. Null input also throws. Example: "ab==1&=cd==2&&ef_tail" keeps
        // "ab==1&=cd==2&&ef".
        int i = rawInfo.indexOf('_');
        String tag = rawInfo.substring(0, i);
        //2.ut tag;
        buildUtTag(tag);
        //3.user agent;
        buildUserAgent(tag);
    }

    /**
     * 构造utTag
     */
    public final void buildUtTag(String rawInfo) {
        try {
            // Only the text before the first "&&" is used. Each item separated by "&=" contributes
            // its first two characters, without a trailing '='. Example: "ab==1&=cd==2" gives
            // "ut/abcd", and the item "k=v" gives "k".
            String tag = rawInfo.split("&&")[0];//ut参数;
            if (!TextUtils.isEmpty(tag)) {
                String[] utStrArr = tag.split("&=");
                StringBuilder sb = new StringBuilder();
                sb.append("ut/");//ut标识;
                for (int i = 0; i < utStrArr.length; i++) {
                    String item = utStrArr[i];
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }
                    // A one-character item makes substring throw. The catch reports it, and utTag
                    // keeps its previous value.
                    String key = item.substring(0, 2);
                    if (key.endsWith("=")) {//仅有key,无value key2;
                        key = key.replace("=", "");
                    }
                    sb.append(key);
                }
                utTag = sb.toString();
            }
        } catch (Throwable t) {
            ErrorReporter.report(appContext, t);
        }
    }

    /**
     * 构造userAgent;
     */
    public final void buildUserAgent(String rawInfo) {
        try {
            // Both separators become spaces and "==" becomes '/'. For example, "ab==1&=cd==2&&ef"
            // gives "ab/1 cd/2 ef/Android " followed by the version text.
            userAgent = rawInfo
                    .replaceAll("&=", " ")
                    .replaceAll("&&", " ")
                    .replaceAll("==", "/")
                    + "/Android "
                    + StringHelper.safeString(
                    DeviceInfo.getVersionInfo(appContext)
            );
        } catch (Throwable t) {
            ErrorReporter.report(appContext, t);
        }

    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getUtTag() {
        return utTag;
    }
}

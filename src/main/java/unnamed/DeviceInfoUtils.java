package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Device language and app name helpers of the face SDK.
 */
public class DeviceInfoUtils {

    /** Language tag of the device, e.g. "zh-CN". */
    public static String getRegionLanguageTag() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country == null || country.length() == 0 ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /** Language code used for the language files: the language, or the region for zh-TW/zh-HK. */
    public static String getLanguageCode(Context context) {
        Locale locale = context == null ? Locale.getDefault() : context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if ("TW".equals(country) || "HK".equals(country)) {
            return country;
        }
        return locale.getLanguage();
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /** Resources of context for language ("en", "zh-CN", ...). */
    public static Resources createLocalizedResources(Context context, String language) {
        if (context == null || language == null) {
            return null;
        }
        String[] parts = language.split("-");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources();
    }
}

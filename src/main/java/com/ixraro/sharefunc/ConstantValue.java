/*
 * Holds process-wide settings: environment-dependent addresses, debug flags, comment and report
 * type tags, and friend-added tips. Every address getter reads from one BaseEnvConfig, which is
 * built lazily from EnvConfig's environment index on first use and cached in provider. Assigning
 * provider directly switches every later lookup. The two static final page addresses are the
 * exception, because they are fixed when the class is first initialized.
 */
package com.ixraro.sharefunc;

import com.ixraro.zzb.bean.CYContentInformation;

import unnamed.ApiEnvConfig;
import unnamed.AppServerConfig;
import unnamed.EnvConfig;
import unnamed.BaseEnvConfig;

public class ConstantValue {
    public static boolean isLegacyMode() {
        return false;
    }

    // Debug开关
    public static boolean debugEnabled;
    /**
     * Null until getProvider first runs; a non-null value set here is used as is and never
     * rebuilt.
     */
    public static BaseEnvConfig provider;

    // 图片选择来源
    public enum ImgSelectFrom {
        Topic,
        IMAGE_TJ
    }

    public static CYContentInformation contentInfo;

    /**
     * Separate from debugEnabled; nothing here ties the two together.
     */
    public static boolean debugFlag = false;

    /** The host the web pages' login cookie is set for: the host of the web page address. */
    public static String getCookieDomain() {
        // A web address without a host, or one that makes parsing throw, yields an empty string
        // rather than null.
        try {
            String host = android.net.Uri.parse(getWebUrl()).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    /** The signed-in user's access token (empty before login). */
    public static String getAccessToken() {
        String token = unnamed.AccountHelper.getToken();
        return token == null ? "" : token;
    }

    public static BaseEnvConfig getProvider() {
        if (provider == null) {
            provider = ApiEnvConfig.createEnvConfig(EnvConfig.getEnvIndex());
        }
        return provider;
    }

    public static String getApiBaseUrl() {
        return getProvider().getApiBaseUrl();
    }

    public static String getWebUrl() {
        return getProvider().getWebUrl();
    }

    /** API host without the trailing '/'; callers append "/auth/..." paths (pay, wallet). */
    public static String getHost() {
        // getHost, getServerUrl and getPayHost all return the same API base address.
        return getApiBaseUrl();
    }

    public static String getServerUrl() {
        return getApiBaseUrl();
    }

    public static String getPayHost() {
        return getApiBaseUrl();
    }

    /** Payments use the Alipay sandbox outside the production environment. */
    public static boolean isSandbox() {
        return EnvConfig.isTestEnv();
    }

    public static String getH5Url() {
        return getProvider().getH5Url();
    }

    public static String getImageUrl() {
        return getProvider().getImageUrl();
    }

    public static String getUploadUrl() {
        return getProvider().getUploadUrl();
    }

    /** Base of the app's web pages (message.html, ...), ending with '/'. */
    public static String getBaseUrl() {
        // Returns the same value as getWebUrl.
        return getProvider().getWebUrl();
    }

    public static String getShareUrl() {
        return getProvider().getShareUrl();
    }

    /** Preference key (PrefKeys.fetch) of the cached skin list config. */
    public static final String SKIN_CONFIG = "skinConfig";
    /**
     * Computed once during class initialization from whichever provider is active then, so
     * switching provider later does not change this or cxgEntranceUrl.
     */
    public static final String questionHelpUrl = getApiBaseUrl() + "/reproblem/question.html";// 常见问题
    public static final String cxgEntranceUrl = getH5Url() + "xiu_rukou/cxgentrance.html";

    public static String infoCommentType = "InfoComment"; //资讯评论
    public static String topicTalkType = "TopicTalk"; //话题动态
    public static String topicCommentType = "TopicComment"; //话题动态评论
    public static String cyjComplainType = "CyjComplain"; //用户举报
    public static String imChatComplainType = "ImChatComplain"; //用户私聊举报
    public static String imRoomChatComplainType = "ImRoomChatComplain"; //群聊举报
    public static String hostDynamicsType = "hostDynamics"; //我的动态和他的动态跳转
    public static String dynamicCommentType = "dynamicComment"; //我的动态和他的动态评论

    public static String shareLink ;

    /**
     * @param num 几种添加方式
     * @brief 获取对应添加方式的提示语
     */
    public static String getFriendAddedTip(int num) {
        // Codes 5 through 12 each have their own tip; any other number, including 0 to 4 or a
        // negative value, falls to the default recommendation tip. For example, 9 returns the
        // search tip and 13 the recommendation tip.
        String result = "";
        switch (num) {
            case 5:
                result = "通过话题添加您为好友！";
                break;
            case 6:
                result = "通过论坛添加您为好友！";
                break;
            case 7:
                result = "通过资讯评论添加您为好友！";
                break;
            case 8:
                result = "通过活动添加您为好友！";
                break;
            case 9:
                result = "通过搜索添加您为好友！";
                break;
            case 10:
                result = "通过群添加您为好友！";
                break;
            case 11:
                result = "通过角色好友添加您为好友！";
                break;
            case 12:
                result = "通过用户名片添加您为好友！";
                break;
            default:
                result = "通过好友推荐添加您为好友！";
                break;
        }
        return result;
    }
}

/*
 * Holds two fixed tables from a short name to a statistics label, both filled once by the static
 * initializer when the class is first initialized. Each eventLabels value is its key, a hyphen and
 * a Chinese category word. Each serviceLabels value is "service_", the key, a hyphen and a Chinese
 * failure text. No key is put twice, so no entry replaces another. A name that is not in a map
 * gives null from get, so a caller must handle a missing label.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics labels, each "eventId-label": eventLabels by the app's event names (sendMappedEvent),
 * serviceLabels by the server request whose failure is reported (sendEventParts).
 */
public final class StatEventCodes {
    /**
     * A HashMap keeps no order, so iteration lists the labels in no fixed order. Keys are
     * case-sensitive, so "showSet" and "ShowSet" would be different names.
     */
    public static final Map<String, String> eventLabels = new HashMap<String, String>();
    /**
     * Keys here are request names, not event names, so a lookup must go to the right map.
     */
    public static final Map<String, String> serviceLabels = new HashMap<String, String>();

    static {
        // These three take the 事件 (event) category word.
        eventLabels.put("Channel_BBS", "Channel_BBS-事件");
        eventLabels.put("QRCodeButNotLogin", "QRCodeButNotLogin-事件");
        eventLabels.put("RequestQRCodeAndLoginFailed", "RequestQRCodeAndLoginFailed-事件");
        // Click entries take 点击 (click). The key is repeated verbatim before the hyphen, so
        // renaming a key means changing its value too, or the label and key drift apart.
        eventLabels.put("clickAccAddNewAcc", "clickAccAddNewAcc-点击");
        eventLabels.put("clickAccBindPhone", "clickAccBindPhone-点击");
        eventLabels.put("clickAccChangePhoto", "clickAccChangePhoto-点击");
        eventLabels.put("clickAccLock", "clickAccLock-点击");
        eventLabels.put("clickAccModifyPwd", "clickAccModifyPwd-点击");
        eventLabels.put("clickAuthorize", "clickAuthorize-点击");
        eventLabels.put("clickCameraWebGetImg", "clickCameraWebGetImg-点击");
        eventLabels.put("clickFinishChangeAvatar", "clickFinishChangeAvatar-点击");
        eventLabels.put("clickIMCreateConversation", "clickIMCreateConversation-点击");
        eventLabels.put("clickIMCreateGroup", "clickIMCreateGroup-点击");
        eventLabels.put("clickIMEmoji", "clickIMEmoji-点击");
        eventLabels.put("clickIMFindGroup", "clickIMFindGroup-点击");
        eventLabels.put("clickIMSendCameraPicture", "clickIMSendCameraPicture-点击");
        eventLabels.put("clickIMSendPhotoPicture", "clickIMSendPhotoPicture-点击");
        eventLabels.put("clickMoreCopySn", "clickMoreCopySn-点击");
        eventLabels.put("clickMoreDeletePwd", "clickMoreDeletePwd-点击");
        eventLabels.put("clickMoreIxraro", "clickMoreIxraro-点击");
        eventLabels.put("clickMoreModifyPwd", "clickMoreModifyPwd-点击");
        eventLabels.put("clickMoreStartPwd", "clickMoreStartPwd-点击");
        eventLabels.put("clickMoreTelephone", "clickMoreTelephone-点击");
        eventLabels.put("clickMoreVerCheck", "clickMoreVerCheck-点击");
        eventLabels.put("clickMsgSetClear", "clickMsgSetClear-点击");
        eventLabels.put("clickMsgSetShield", "clickMsgSetShield-点击");
        eventLabels.put("clickPhotoWebGetImg", "clickPhotoWebGetImg-点击");
        eventLabels.put("clickReplyComment", "clickReplyComment-点击");
        eventLabels.put("clickReplyTopic", "clickReplyTopic-点击");
        eventLabels.put("clickReplyTopicComment", "clickReplyTopicComment-点击");
        eventLabels.put("clickSendComment", "clickSendComment-点击");
        eventLabels.put("clickSubmitAlipayNoReach", "clickSubmitAlipayNoReach-点击");
        eventLabels.put("clickSubmitBankCardNoReach", "clickSubmitBankCardNoReach-点击");
        eventLabels.put("clickSubmitGetCardStatus", "clickSubmitGetCardStatus-点击");
        eventLabels.put("clickSubmitMobileCardNoReach", "clickSubmitMobileCardNoReach-点击");
        eventLabels.put("clickSubmitPayCardScratch", "clickSubmitPayCardScratch-点击");
        eventLabels.put("clickSubmitPayRecord", "clickSubmitPayRecord-点击");
        eventLabels.put("clickSubmitPayWrongGame", "clickSubmitPayWrongGame-点击");
        eventLabels.put("clickSubmitRestoreItem", "clickSubmitRestoreItem-点击");
        eventLabels.put("clickSubmitUnlockAccount", "clickSubmitUnlockAccount-点击");
        // Message entries take 消息 (message).
        eventLabels.put("msgReadNewMsg", "msgReadNewMsg-消息");
        eventLabels.put("msgRecvNewMsg", "msgRecvNewMsg-消息");
        // Page entries take 页面 (page).
        eventLabels.put("showAccAddNew", "showAccAddNew-页面");
        eventLabels.put("showAccLock", "showAccLock-页面");
        eventLabels.put("showAccMgr", "showAccMgr-页面");
        eventLabels.put("showAccModifyPwd", "showAccModifyPwd-页面");
        eventLabels.put("showAccUnbind", "showAccUnbind-页面");
        eventLabels.put("showCommentList", "showCommentList-页面");
        eventLabels.put("showHotTopicDetail", "showHotTopicDetail-页面");
        eventLabels.put("showMoreAbout", "showMoreAbout-页面");
        eventLabels.put("showMoreDeletePwd", "showMoreDeletePwd-页面");
        eventLabels.put("showMoreFeedback", "showMoreFeedback-页面");
        eventLabels.put("showMoreHelp", "showMoreHelp-页面");
        eventLabels.put("showMoreModifyPwd", "showMoreModifyPwd-页面");
        eventLabels.put("showMoreSN", "showMoreSN-页面");
        eventLabels.put("showMoreStartPwd", "showMoreStartPwd-页面");
        eventLabels.put("showMsgDetail", "showMsgDetail-页面");
        eventLabels.put("showMsgList", "showMsgList-页面");
        eventLabels.put("showMsgLoginDetail", "showMsgLoginDetail-页面");
        eventLabels.put("showMsgSet", "showMsgSet-页面");
        eventLabels.put("showReplyTopic", "showReplyTopic-页面");
        eventLabels.put("showReplyTopicComment", "showReplyTopicComment-页面");
        eventLabels.put("showSet", "showSet-页面");
        eventLabels.put("showTopicCommentDetail", "showTopicCommentDetail-页面");
        eventLabels.put("showTopicDetail", "showTopicDetail-页面");
        eventLabels.put("showTopicList", "showTopicList-页面");
        // For example, key "getKey" gives "service_getKey-获取密钥失败": prefix, key, hyphen, then the
        // failure text.
        serviceLabels.put("getKey", "service_getKey-获取密钥失败");
        serviceLabels.put("keyCheck", "service_keyCheck-密钥校验失败");
        serviceLabels.put("accountOpt", "service_accountOpt-账号操作失败");
        serviceLabels.put("QRCodeAndLogin", "service_QRCodeAndLogin-扫码登录失败");
        serviceLabels.put("pushData", "service_pushData-推送数据失败");
        serviceLabels.put("regPushID", "service_regPushID-注册推送失败");
        // A new request name needs its own entry here; otherwise get returns null for it.
        serviceLabels.put("calibration", "service_calibration-时间校准失败");
    }

    /**
     * Only static tables live here, so no instance is ever made.
     */
    private StatEventCodes() {
    }
}

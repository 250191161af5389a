/*
 * Builds two fixed lookup tables from statistics keys to readable labels, one for client-side
 * events and one for server-side request types. Both maps are created and filled in static
 * initializers, which run once in textual order when the class is first initialized, so any read
 * through the class sees them fully populated. Callers look up a raw key and get back its label,
 * or null for a key that was never put.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only static state with no instance members; both maps are public, static and non-final, so
 * other code can read, add to or replace them directly.
 */
public class EventMapping {
    /**
     * 客户端统计KEY的映射
     */
    public static Map<String, String> eventLabels;

    static {
        // A LinkedHashMap keeps insertion order, so iterating eventLabels yields entries in the
        // order of the put calls below, which is also ascending order of the numeric label
        // prefixes from 1 to 144. A repeated key would overwrite its label but keep its first
        // position.
        eventLabels = new LinkedHashMap<String, String>();

        // 展示事件
        eventLabels.put("showDynamicPwd", "1-查看动态密码");
        // Each event label is a number, a hyphen, then a description; for example
        // get("showMsgList") returns "2-查看消息列表", and the text before the first hyphen is "2". Keys
        // match exactly and case-sensitively.
        eventLabels.put("showMsgList", "2-查看消息列表");
        eventLabels.put("showMsgSet", "3-查看消息设置");
        eventLabels.put("showMsgDetail", "4-查看消息详情");
        eventLabels.put("showAccMgr", "5-查看账号管理");
        eventLabels.put("showAccList", "6-查看账号列表");
        eventLabels.put("showAccAddNew", "7-查看添加新账号");
        eventLabels.put("showAccModifyPwd", "8-查看修改密码");
        eventLabels.put("showAccLock", "9-查看账号停解权");
        // Numbers are not contiguous: 9 is followed by 11 here, and later runs jump from 39 to 58
        // and from 60 to 63, so a prefix is not a position in the map.
        eventLabels.put("showAccUnbind", "11-查看解绑");
        eventLabels.put("showMoreList", "12-查看更多");
        eventLabels.put("showMoreStartPwd", "13-查看打开启动密码");
        eventLabels.put("showMoreDeletePwd", "14-查看删除启动密码");
        eventLabels.put("showMoreModifyPwd", "15-查看修改启动密码");
        eventLabels.put("showMoreSN", "17-查看序列号");
        eventLabels.put("showMoreFeedback", "18-查看反馈");
        eventLabels.put("showMoreHelp", "19-查看帮助");
        eventLabels.put("showMoreAbout", "20-查看关于");

        // 点击事件
        eventLabels.put("clickDynPwdCalib", "21-单击动态密码校准");
        eventLabels.put("clickMsgSetClear", "22-单击清空消息列表");
        eventLabels.put("clickMsgSetShield", "23-单击屏蔽所有消息");
        eventLabels.put("clickMsgSetTip", "24-单击全天提醒");
        eventLabels.put("clickAccChangeAcc", "25-单击切换账户");
        eventLabels.put("clickAccAddNewAcc", "26-单击添加新账号");
        eventLabels.put("clickAccChangePhoto", "27-单击切换头像");
        eventLabels.put("clickAccModifyPwd", "28-单击修改密码");
        eventLabels.put("clickAccLock", "29-单击账号停解权");
        eventLabels.put("clickAccUnbind", "30-单击解绑");
        eventLabels.put("clickMoreStartPwd", "31-单击打开启动密码");
        eventLabels.put("clickMoreDeletePwd", "32-单击删除启动密码");
        eventLabels.put("clickMoreModifyPwd", "33-单击修改启动密码");
        eventLabels.put("clickMoreCopySn", "35-单击复制序列号");
        eventLabels.put("clickMoreVerCheck", "36-单击检查更新");
        eventLabels.put("clickMoreSendFeedBack", "37-单击发送反馈");
        eventLabels.put("clickMoreTelephone", "38-单击客服电话");
        eventLabels.put("clickMoreIxraro", "39-单击官网主页");

        // 消息事件
        eventLabels.put("msgRecvNewMsg", "58-收到新消息");
        eventLabels.put("msgReadNewMsg", "59-读取新消息");
        eventLabels.put("showMsgLoginDetail", "60-查看登陆消息详情");

        // 点击事件
        eventLabels.put("QRCodeButNotLogin", "63-扫描二维码但未登陆");
        eventLabels.put("clickAccBindPhone", "64-单击认证手机");
        eventLabels.put("clickAuthorize", "65-单击授权");
        eventLabels.put("clickChangeTheme", "66-单击切换主题");

        // 展示事件
        eventLabels.put("showBBSTopicList", "67-查看贴子列表");
        eventLabels.put("showBBSReplyList", "68-查看回复列表");
        eventLabels.put("showBBSPersonCenter", "69-查看论坛个人中心");
        eventLabels.put("showBBSPersonCenterReplyMsg", "70-查看回复消息");
        eventLabels.put("showBBSPersonCenterMyTopic", "71-查看我的主贴");
        eventLabels.put("showBBSPersonCenterMyReply", "72-查看我的回帖");
        eventLabels.put("showBBSCreateTheme", "73-创建主题");
        eventLabels.put("showBBSTopAD", "74-查看论坛头条广告");

        // 点击事件
        eventLabels.put("clickBBSAddNickName", "75-单击添加昵称");
        eventLabels.put("clickBBSChangeUser", "76-单击切换论坛用户");
        eventLabels.put("clickBBSSendTopic", "77-单击发帖");
        eventLabels.put("clickBBSReply", "78-单击回帖");

        // 分享事件
        eventLabels.put("CYEventDeviceShared", "79-设备分享次数(每个设备仅记录一次)");

        // Entries 79 and 80 differ only in how often the caller records them, as their
        // descriptions state; the map stores text and does no counting itself.
        eventLabels.put("CYEventUserShared", "80-用户分享次数(分享多少次即记录多少次)");
        eventLabels.put("CYEventUserSharedSuccess", "81-用户分享成功次数");
        eventLabels.put("CYEventUserSharedFailed", "82-用户分享失败次数");

        // 扫描二维码事件
        eventLabels.put("CYEventClickQRCodeAndGetUrl", "83-扫描二维码时获得的链接地址");
        // Success and failure use separate keys with consecutive numbers, 84 and 85, then 86 and
        // 87 for the login variant.
        eventLabels.put("RequestQRCodeSuccess", "84-扫描二维码成功次数");
        eventLabels.put("RequestQRCodeFailed", "85-扫描二维码失败次数");
        eventLabels.put("RequestQRCodeAndLoginSuccess", "86-扫描二维码并登录成功次数");
        eventLabels.put("RequestQRCodeAndLoginFailed", "87-扫描二维码并登录失败次数");

        // 展示事件
        eventLabels.put("showInformationList", "88-查看资讯列表");
        eventLabels.put("showInformationDetail", "89-查看资讯详情");

        // 点击事件
        eventLabels.put("clickInformationDetailUrl", "90-点击资讯详情的链接");

        // 展示事件
        eventLabels.put("showCommentList", "91-用户查看评论列表");
        eventLabels.put("showReplyToMeCommentList", "92-查看回复我的的评论");

        // Number 93 is skipped, so the sequence here goes 92 then 94.
        eventLabels.put("clickSendComment", "94-用户发表评论");
        eventLabels.put("clickReplyComment", "95-用户回复评论");

        // IM事件统计
        eventLabels.put("clickIMAddContacts", "96-添加联系人");
        // AddFriend10 does not follow the show or click key pattern, but it is looked up like any
        // other key and maps to 97.
        eventLabels.put("AddFriend10","97-查找联系人");
        eventLabels.put("clickIMCreateGroup", "98-创建群");
        eventLabels.put("clickIMFindGroup", "99-查找群");
        eventLabels.put("clickIMCreateSociety", "100-创建工会");
        eventLabels.put("clickIMFindSociety", "101-查找工会");
        eventLabels.put("clickIMCreateConversation", "102-创建会话");
        eventLabels.put("clickIMSendMessage", "103-发送消息");
        eventLabels.put("clickIMSendCameraPicture", "104-发送拍摄图片");
        eventLabels.put("clickIMSendPhotoPicture", "105-发送本机图片");
        eventLabels.put("clickIMEmoji", "106-使用表情");

        // 换头像
        eventLabels.put("clickCameraChangeAvatar", "107-准备使用拍照换头像");
        eventLabels.put("clickPhotoChangeAvatar", "108-准备使用相册换头像");
        eventLabels.put("clickFinishChangeAvatar", "109-换头像完成");

        eventLabels.put("editPersonSignature", "110-编辑个性签名");

        // Numbers 111 and 112 have no entry; the sequence goes 110 then 113.
        eventLabels.put("channelWeiXinShared", "113-微信分享成功文章标题");
        eventLabels.put("channelWeiBoShared", "114-微博分享成功文章标题");
        eventLabels.put("userAndInfoAndChannelShared", "115-单个自然人分享某文章到某渠道的次数");

        //事件统计 - 找回订单提交
        //提交找回被盗订单
        eventLabels.put("clickSubmitRestoreItem", "120-提交被盗找回订单");
        // These labels continue from 120 to 128 in one unbroken run.
        eventLabels.put("clickSubmitMobileCardNoReach", "121-提交神州行、联通充值卡未到账订单");
        eventLabels.put("clickSubmitAlipayNoReach", "122-提交支付宝充值未到账订单");
        eventLabels.put("clickSubmitBankCardNoReach", "123-提交银行卡充值未到账订单");
        eventLabels.put("clickSubmitPayWrongGame", "124-提交充错游戏订单");
        eventLabels.put("clickSubmitPayCardScratch", "125-提交充值卡刮花订单");
        eventLabels.put("clickSubmitPayRecord", "126-提交查询充值记录订单");
        eventLabels.put("clickSubmitGetCardStatus", "127-提交查询卡状态订单");
        eventLabels.put("clickSubmitUnlockAccount", "128-提交账号解权订单");

        // 点评
        eventLabels.put("showTopicList", "130-查看话题列表(话题广场)");
        eventLabels.put("showHotTopicDetail", "131-查看热门话题主页(点评列表)");
        eventLabels.put("showTopicDetail", "132-查看普通话题主页(点评列表)");
        eventLabels.put("showTopicCommentDetail", "133-查看点评详情(点评评论列表)");
        eventLabels.put("showSendTopic", "134-查看发布话题点评页面");
        eventLabels.put("showReplyTopic", "135-查看回复话题点评页面");
        eventLabels.put("showReplyTopicComment", "136-查看回复话题点评评论页面");
        eventLabels.put("clickSendTopic", "137-点击发布话题点评");
        eventLabels.put("clickReplyTopic", "138-点击回复话题点评");
        eventLabels.put("clickReplyTopicComment", "139-点击回复话题点评评论");

        // The sequence skips 140 and ends with 141 to 144, so iterating eventLabels finishes with
        // Channel_BBS.
        eventLabels.put("HotTopic", "141-点击热门话题");
        eventLabels.put("Recommend_Thread", "142-点击推荐帖子");
        eventLabels.put("Channel_Topic", "143-点击话题模块");
        eventLabels.put("Channel_BBS", "144-点击论坛模块");

    }

    /**
     * 服务端的统计KEY的映射
     */
    public static Map<String, String> serviceLabels;

    static {
        // The server-side map is also insertion-ordered, but its labels use the key itself before
        // the hyphen instead of a number, so get("verCheck") returns a label beginning
        // "verCheck-".
        serviceLabels = new LinkedHashMap<String, String>();
        serviceLabels.put("verCheck", "verCheck-版本检查");
        serviceLabels.put("userPwdCer", "userPwdCer-账号密码验证");
        serviceLabels.put("getSN", "getSN-上传设备唯一号");
        serviceLabels.put("uploadCid", "uploadCid-上传CID请求");
        serviceLabels.put("secureCer", "secureCer-安全验证");
        serviceLabels.put("addBind", "addBind-增加绑定");
        serviceLabels.put("unbind", "unbind-解除绑定");
        serviceLabels.put("regPushID", "regPushID-推送ID注册");
        serviceLabels.put("pushSwitch", "pushSwitch-推送开关");
        serviceLabels.put("keyCheck", "keyCheck-检查密钥合法性");
        serviceLabels.put("getKey", "getKey-获取远程密钥");
        serviceLabels.put("accountOpt", "accountOpt-账号操作");
        serviceLabels.put("calibration", "calibration-时间校准");
        serviceLabels.put("feedback", "feedback-用户反馈");
        serviceLabels.put("pushData", "pushData-上传统计信息");
        serviceLabels.put("getMsg", "getMsg-获取短信/邮箱验证");
        serviceLabels.put("cmsPushMsgNum", "cmsPushMsgNum-消息推送条数显示");

        // 扫描二维码
        serviceLabels.put("QRCode", "QRCode-扫描二维码");
        // QRCode and QRCodeAndLogin are put last, so they come at the end when serviceLabels is
        // iterated.
        serviceLabels.put("QRCodeAndLogin", "QRCodeAndLogin-扫描二维码并登陆");
    }

}

/*
 * Builds a display-ready push notification from a PayloadBean by decoding its message kind. The
 * constructor first splits the colon-separated content into account, date, type and IP fields. It
 * then derives pushMsgType and the body text from those fields and from the caller's place string.
 * buildPushInfoContent can also set extendUrl and, for kind q, overwrite pushMsgType, so the steps
 * must run in that order. Getters expose the results, and getLoginDate reformats a compact
 * timestamp.
 */
package unnamed;

import android.text.TextUtils;

public class PushInfoBean {

    public String pushDate;// 消息日期
    public String pushMsgType;// 消息类型
    public String loginAccount;// 登录账号
    public String loginDate = "";// 登录日期
    public String loginType;// 登录平台
    public String loginIP;// 登录IP
    public String payloadContent;
    public String msgTitle = "";// 消息标题
    public String pushInfoContent;// 消息描述
    public String extendUrl;

    /**
     * parseMsgContent must run first because both builders read loginAccount and loginType.
     * msgTitle must be set before buildPushMsgType, which falls back to it for unlisted kinds.
     * buildPushInfoContent comes last so that its kind-q type replaces the one built just before.
     */
    public PushInfoBean(PayloadBean payloadBean, String place) throws Exception {
        parseMsgContent(payloadBean.getMsgContent(), payloadBean.getMsgKind(), payloadBean.getMsgExtend());
        this.msgTitle = payloadBean.getMsgTitle();
        this.pushMsgType = buildPushMsgType(payloadBean);
        this.pushInfoContent = buildPushInfoContent(payloadBean, place);
        // The raw content is kept unchanged alongside the derived text.
        this.payloadContent = payloadBean.getMsgContent();
    }

    public String formatDateTime(String dateTime) {
        // Matches twelve digits laid out as year, month, day, hour and minute, with the year
        // starting at 2. A match is rewritten as "yyyy-MM-dd HH:mm " with a trailing space; any
        // other string, including the empty one, is returned unchanged. A null argument throws
        // NullPointerException from matches.
        String pattern = "2[0-9]{3}(0[1-9]|1[0-2])(0[1-9]|[1,2][0-9]|[3][0,1])([0-1][0-9]|[2][0-3])[0-5][0-9]";
        if (dateTime.matches(pattern)) {
            dateTime = dateTime.substring(0, 4) + "-" + dateTime.substring(4, 6) + "-" + dateTime.substring(6, 8) + " " + dateTime.substring(8, 10) + ":" + dateTime.substring(10, 12) + " ";
        }
        return dateTime;
    }

    /**
     * 获取登录IP
     *
     * @return loginIP 登录IP
     */
    public String getLoginIP() {
        return loginIP;
    }

    /**
     * 获取登录类型
     *
     * @return loginType 登录类型
     */
    public String getLoginType() {
        return loginType;
    }

    /**
     * 获取原始消息内容
     *
     * @return payloadContent
     */
    public String getPayloadContent() {
        return payloadContent;
    }

    /**
     * 获取消息内容描述
     *
     * @return pushInfoContent 消息内容描述
     */
    public String getPushInfoContent() {
        return pushInfoContent;
    }

    /**
     * 获取消息类型
     *
     * @return pushMsgType 消息类型
     */
    public String getPushMsgType() {
        return pushMsgType;
    }

    @Override
    public String toString() {
        // Prints every field, showing pushDate under the label pushMsgDate; null fields print as
        // "null".
        return "PushInfoBean{" + "pushMsgDate='" + pushDate + '\'' + ", pushMsgType='" + pushMsgType + '\'' + ", loginAccount='" + loginAccount + '\'' + ", loginDate='" + loginDate + '\'' + ", loginType='" + loginType + '\'' + ", loginIP='" + loginIP + '\'' + ", pushInfoContent='" + pushInfoContent + '\'' + ", extendUrl='" + extendUrl + '\'' + ", msgTitle='" + msgTitle + '\'' + ", payloadContent='" + payloadContent + '\'' + '}';
    }

    /**
     * @return loginAccount 登录账号
     */
    public String getLoginAccount() {
        return loginAccount;
    }

    /**
     * 获取用户登录时间
     *
     * @return loginDate 用户登录时间
     */
    public String getLoginDate() {
        // Uses the same twelve-digit check as formatDateTime, but drops the year and adds no
        // trailing space, giving "MM-dd HH:mm". The default empty loginDate is returned as is.
        String pattern = "2[0-9]{3}(0[1-9]|1[0-2])(0[1-9]|[1,2][0-9]|[3][0,1])([0-1][0-9]|[2][0-3])[0-5][0-9]";
        if (loginDate.matches(pattern)) {
            return loginDate.substring(4, 6) + "-" + loginDate.substring(6, 8) + " " + loginDate.substring(8, 10) + ":" + loginDate.substring(10, 12);
        }
        return loginDate;
    }

    public final String buildPushMsgType(PayloadBean payloadBean) {
        String msgKind = payloadBean.getMsgKind();
        String notifyFlag = payloadBean.getNotifyFlag();
        // Kinds with no branch below, including q, m and o, keep the payload title as their type.
        String pushMsgType = this.msgTitle;
        if ("1".equals(msgKind)) {
            // Relies on loginType already being set by parseMsgContent. A notify flag of "N" picks
            // the plain login label; any other value, including null, picks the remote-login
            // label.
            pushMsgType = "N".equals(notifyFlag) ? "登录" + loginType : "异地登录" + loginType;
        } else if ("2".equals(msgKind)) {
            pushMsgType = "安全信息";
        } else if ("4".equals(msgKind)) {
            pushMsgType = "游戏公告";
        } else if ("3".equals(msgKind)) {
            pushMsgType = "系统消息";
        } else if ("7".equals(msgKind)) {
            pushMsgType = "活动推送";
        } else if ("8".equals(msgKind)) {
            pushMsgType = "自然人登陆失效";
        } else if ("b".equals(msgKind)) {
            pushMsgType = "快捷验证";
        } else if ("c".equals(msgKind)) {
            pushMsgType = "话题点评";
        } else if ("d".equals(msgKind)) {
            pushMsgType = "话题点赞";
        } else if ("j".equals(msgKind)) {
            String msgExtend = payloadBean.getMsgExtend();
            if (!TextUtils.isEmpty(msgExtend)) {
                // Follows the same first-segment rule as takeFirstSegment, except that an empty
                // extend string keeps the title instead of yielding an empty type.
                String msgExtends[] = msgExtend.split("#");
                if (msgExtends.length > 0) {
                    pushMsgType = msgExtends[0];
                }
            }
        } else if ("n".equals(msgKind)) {
            pushMsgType = "账号安全提醒";
        } else if ("t".equals(msgKind)) {
            pushMsgType = "详情";
        } else if ("5".equals(msgKind)) {
            pushMsgType = "充值推送";
        } else if ("6".equals(msgKind)) {
            // loginType stays null when the content did not split into exactly four parts, which
            // gives a null type.
            pushMsgType = loginType;
        } else if ("a".equals(msgKind)) {
            pushMsgType = "畅游+推送领奖码";
        }
        return pushMsgType;
    }

    public final String buildPushInfoContent(PayloadBean payloadBean, String place) {
        // Kinds not listed below return this empty string and leave extendUrl untouched.
        String pushInfoContent = "";
        String msgKind = payloadBean.getMsgKind();
        if ("1".equals(msgKind)) {
            // Kinds 1 and 2 show the account with the place, and fall back to an unknown-location
            // label when place is blank.
            if (StringUtils2.isBlank(place)) {
                pushInfoContent = loginAccount + "  地点：未知";
            } else {
                pushInfoContent = loginAccount + "  地点：" + place;
            }
            if ("N".equals(payloadBean.getNotifyFlag())) {
                extendUrl = loginAccount + " 登录" + loginType;
            } else {
                extendUrl = loginAccount + " 异地登录" + loginType;
            }
        } else if ("2".equals(msgKind)) {
            if (StringUtils2.isBlank(place)) {
                pushInfoContent = loginAccount + "  地点：未知";
            } else {
                pushInfoContent = loginAccount + "  地点：" + place;
            }
            // For kind 2, loginType holds the action label produced by describeSecurityAction.
            extendUrl = loginAccount + " " + loginType;

        } else if ("4".equals(msgKind) || "3".equals(msgKind) || "m".equals(msgKind) || "o".equals(msgKind)) {
            pushInfoContent = payloadBean.getMsgContent();
            extendUrl = payloadBean.getMsgExtend();

        } else if ("7".equals(msgKind) || "b".equals(msgKind) || "c".equals(msgKind) || "d".equals(msgKind) || "8".equals(msgKind)) {
            pushInfoContent = payloadBean.getMsgContent();

        } else if ("j".equals(msgKind)) {
            pushInfoContent = loginAccount + " 服务器：" + loginType;

        } else if ("5".equals(msgKind)) {
            pushInfoContent = payloadBean.getMsgContent();
        } else if ("6".equals(msgKind)) {
            pushInfoContent = "监测到您的账号 " + loginAccount + loginType + "提醒您注意账号安全。";
        } else if ("a".equals(msgKind)) {
            pushInfoContent = payloadBean.getMsgContent();
        } else if ("t".equals(msgKind)) {
            pushInfoContent = payloadBean.getMsgContent();
            extendUrl = payloadBean.getMsgExtend();
        } else if ("n".equals(msgKind)) {
            pushInfoContent = "亲爱的玩家，您的账号" + loginAccount + "已长时间未修改密码。为了您的账号安全，官方建议您尽快修改密码，以防账号被盗用。";

        } else if ("q".equals(msgKind)) {
            // 授权到期通知: 内容以 ":" 分隔，至少 7 段
            if (!StringUtils2.isBlank(payloadBean.getMsgContent())) {
                // Expects at least seven colon-separated fields. Field 0 picks wording for the
                // account itself (1) or for an authorized account (2). Field 1 is 0 for expired, B
                // for a term notice, or otherwise a day count. Field 3 becomes the body. For
                // "1:5:a:Body:b:c:d", the type says the authorization expires in 5 days and the
                // content is "Body". A field 0 other than 1 or 2 keeps the earlier type but still
                // takes field 3.
                String[] tempArray = payloadBean.getMsgContent().split(":");
                if (tempArray.length >= 7) {
                    if ("1".equals(tempArray[0])) {
                        if ("0".equals(tempArray[1])) {
                            // Writes the field directly, replacing the value the constructor
                            // stored from buildPushMsgType.
                            pushMsgType = "账号授权已到期";
                        } else if ("B".equals(tempArray[1])) {
                            pushMsgType = "账号授权期限通知";
                        } else {
                            pushMsgType = "账号授权" + tempArray[1] + "天后到期";
                        }
                    } else if ("2".equals(tempArray[0])) {
                        if ("0".equals(tempArray[1])) {
                            pushMsgType = "授权您的账号已到期";
                        } else if ("B".equals(tempArray[1])) {
                            pushMsgType = "账号授权期限通知";
                        } else {
                            pushMsgType = "授权您的账号" + tempArray[1] + "天后到期";
                        }
                    }
                    pushInfoContent = tempArray[3];
                }
            }

        }

        return pushInfoContent;
    }

    public final String describeSecurityAction(String notifyFlag) {
        String description = "安全通知";
        // Null, empty, and any letter outside A through P all yield the generic security-notice
        // label.
        if ((notifyFlag == null) || ("".equals(notifyFlag))) {
            return description;
        } else if ("A".equals(notifyFlag)) {
            description = "补填实名信息";
        } else if ("B".equals(notifyFlag)) {
            description = "补填密保问题";
        } else if ("C".equals(notifyFlag)) {
            description = "补填认证邮箱";
        } else if ("D".equals(notifyFlag)) {
            description = "补填认证手机";
        } else if ("E".equals(notifyFlag)) {
            description = "修改密码";
        } else if ("F".equals(notifyFlag)) {
            description = "修改密保问题";
        } else if ("G".equals(notifyFlag)) {
            description = "修改认证邮箱";
        } else if ("H".equals(notifyFlag)) {
            description = "修改认证手机";
        } else if ("I".equals(notifyFlag)) {
            description = "绑定密保卡";
        } else if ("J".equals(notifyFlag)) {
            description = "绑定电话密保";
        } else if ("K".equals(notifyFlag)) {
            description = "绑定贴身密保";
        } else if ("L".equals(notifyFlag)) {
            description = "解绑密保卡";
        } else if ("M".equals(notifyFlag)) {
            description = "解绑电话密保";
        } else if ("N".equals(notifyFlag)) {
            description = "解绑贴身密保";
        } else if ("O".equals(notifyFlag)) {
            description = "解绑IP";
        } else if ("P".equals(notifyFlag)) {
            description = "解绑Mac";
        }
        return description;
    }

    public final String takeFirstSegment(String msgExtend) {
        // String.split drops trailing empty strings, so "#" gives an empty array and returns "",
        // while "" gives one empty element and also returns "". A null argument throws
        // NullPointerException.
        String[] tempArray = msgExtend.split("#");
        if (tempArray.length > 0) {
            return tempArray[0];
        }
        return "";
    }

    /**
     * 获取扩展字段
     *
     * @return 扩展字段
     */
    public String getExtendUrl() {
        return extendUrl;
    }

    public final void parseMsgContent(String msgContent, String msgKind, String msgExtend) throws Exception {
        if ("1".equals(msgKind)) {
            // Content is expected as account:date:type:ip. Unless exactly four parts result, every
            // field keeps its default: null, or "" for loginDate. Null content for kinds 1, 2, j,
            // n or 6 throws NullPointerException.
            String[] msgArray = msgContent.split(":");
            if (msgArray.length == 4) {
                loginAccount = msgArray[0];
                loginDate = msgArray[1];
                // For kinds 1 and 6, the type comes from the first '#' segment of msgExtend, and
                // the third content field is ignored.
                loginType = takeFirstSegment(msgExtend);
                loginIP = msgArray[3];
            }
        } else if ("2".equals(msgKind)) {
            String[] msgArray = msgContent.split(":");
            if (msgArray.length == 4) {
                loginAccount = msgArray[0];
                loginDate = msgArray[1];
                loginType = describeSecurityAction(msgArray[2]);
                loginIP = msgArray[3];
            }
        } else if ("j".equals(msgKind)) {
            String[] msgArray = msgContent.split(":");
            // Kind j accepts extra fields beyond four and uses the raw third field as the type.
            if (msgArray.length >= 4) {
                loginAccount = msgArray[0];
                loginDate = msgArray[1];
                loginType = msgArray[2];
                loginIP = msgArray[3];
            }
        } else if ("n".equals(msgKind)) {
            String[] msgArray = msgContent.split(":");
            // Kind n stores only the account and date; type and IP remain null.
            if (msgArray.length == 4) {
                loginAccount = msgArray[0];
                loginDate = msgArray[1];
            }
        } else if ("6".equals(msgKind)) {
            String[] msgArray = msgContent.split(":");
            if (msgArray.length == 4) {
                loginAccount = msgArray[0];
                loginDate = msgArray[1];
                loginType = takeFirstSegment(msgExtend);
                loginIP = msgArray[3];
            }
        }
    }

}

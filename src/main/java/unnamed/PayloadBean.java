/*
 * Holds the fields of one message and parses them out of a flat text payload. parse reads the
 * string from left to right with a running index. It reads fixed one-character fields, then
 * sections that each start with a two-digit hex length. The trailing sections are read only while
 * characters remain. Getters and setters are plain field access, and toString lists every field
 * for logging. notifyFlag starts as "Y" and msgTitle as the empty string, so those defaults stand
 * when the payload leaves them out.
 */
package unnamed;

public class PayloadBean {
    public String reserver;
    public String msgKind;
    /**
     * Lengths in this class count characters of the payload string and are read from two hex
     * digits; "ff" gives 255, the most two hex digits hold.
     */
    public int msgContentLength;
    public String msgContent;
    public int msgExtendLen;
    public String msgExtend;

    public void setCnMasterLen(int cnMasterLen) {
        this.cnMasterLen = cnMasterLen;
    }

    public int cnMasterLen;

    public int getCnMasterLen() {
        return cnMasterLen;
    }

    public void setMsgContentLength(int msgContentLength) {
        this.msgContentLength = msgContentLength;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgKind(String msgKind) {
        this.msgKind = msgKind;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgKind() {
        return msgKind;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setReserver(String reserver) {
        this.reserver = reserver;
    }

    public String msgTime;
    public String notifyFlag = "Y";

    public String getNotifyFlag() {
        return notifyFlag;
    }

    public String getReserver() {
        return reserver;
    }

    @Override
    public String toString() {
        return "PayLoadBean{" +
                "reserver='" + reserver + '\'' +
                ", msgKind='" + msgKind + '\'' +
                ", msgContentLength=" + msgContentLength +
                ", msgContent='" + msgContent + '\'' +
                ", msgExtendLen=" + msgExtendLen +
                ", msgExtend='" + msgExtend + '\'' +
                ", msgTime='" + msgTime + '\'' +
                ", notifyFlag='" + notifyFlag + '\'' +
                ", cnMasterLen=" + cnMasterLen +
                ", cnMaster='" + cnMaster + '\'' +
                ", messageIdLen=" + messageIdLen +
                ", messageId=" + messageId +
                ", msgTitle='" + msgTitle + '\'' +
                '}';
    }

    public String cnMaster;
    public int messageIdLen;

    public String getCnMaster() {
        return cnMaster;
    }

    public void setCnMaster(String cnMaster) {
        this.cnMaster = cnMaster;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgExtendLen(int msgExtendLen) {
        this.msgExtendLen = msgExtendLen;
    }

    public String getMsgExtend() {
        return msgExtend;
    }

    public int getMsgExtendLen() {
        return msgExtendLen;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setNotifyFlag(String notifyFlag) {
        this.notifyFlag = notifyFlag;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMessageIdLen(int messageIdLen) {
        this.messageIdLen = messageIdLen;
    }

    public long getMessageId() {
        return messageId;
    }

    public long messageId;

    public void setMsgExtend(String msgExtend) {
        this.msgExtend = msgExtend;
    }

    public String msgTitle = "";

    /**
     * Builds a new bean and leaves this one unchanged. Any failure, such as a null payload, a
     * section cut short or a length that is not hex, prints the stack trace and returns null.
     * Example: "0103abc00" gives reserver "0", msgKind "1", length 3, content "abc" and extend
     * length 0. The index then reaches 9, the full length, so every optional section is skipped.
     */
    public PayloadBean parse(String payload) {
        try {

            PayloadBean payloadBean = new PayloadBean();
            int start = 0;

            payloadBean.setReserver(payload.substring(start, 1));
            start += 1;

            payloadBean.setMsgKind(payload.substring(start, start + 1));
            start += 1;

            int msgContentLength = Integer.parseInt(payload.substring(start, start + 2), 16);
            payloadBean.setMsgContentLength(msgContentLength);
            start += 2;

            payloadBean.setMsgContent(payload.substring(start, start + msgContentLength));
            start += msgContentLength;

            int msgExtendLen = Integer.parseInt(payload.substring(start, start + 2), 16);
            payloadBean.setMsgExtendLen(msgExtendLen);
            start += 2;

            // A zero extend length leaves msgExtend null rather than empty.
            if (msgExtendLen > 0) {
                payloadBean.setMsgExtend(payload.substring(start, start + msgExtendLen));
                start += msgExtendLen;
            }
            // msgTime and notifyFlag come as a pair of single characters. If only one character is
            // left, the second substring throws and the whole parse returns null.
            if (start < payload.length()) {
                payloadBean.setMsgTime(payload.substring(start, start + 1));
                start += 1;

                payloadBean.setNotifyFlag(payload.substring(start, start + 1));
                start += 1;
            }
            if (start < payload.length()) {

                int cnMasterLen = Integer.parseInt(payload.substring(start, start + 2), 16);
                // cnMasterLen is stored even when it is 0, while messageIdLen below is stored only
                // when it is above 0, so a zero there keeps the default 0.
                payloadBean.setCnMasterLen(cnMasterLen);
                start += 2;
                if (cnMasterLen > 0) {
                    payloadBean.setCnMaster(payload.substring(start, start + cnMasterLen));
                    start += cnMasterLen;
                }
            }

            if (start < payload.length()) {

                int messageIdLen = Integer.parseInt(payload.substring(start, start + 2), 16);
                start += 2;
                if (messageIdLen > 0) {
                    payloadBean.setMessageIdLen(messageIdLen);
                    // The message id is made of decimal digits, not hex; a non-digit throws and
                    // parse returns null.
                    payloadBean.setMessageId(Long.parseLong(payload.substring(start, start + messageIdLen)));
                    start += messageIdLen;

                }
            }

            if (start < payload.length()) {
                // The title length is not stored, and a zero length keeps the default empty title.
                int len = Integer.parseInt(payload.substring(start, start + 2), 16);
                start += 2;

                if (len > 0) {
                    payloadBean.setMsgTitle(payload.substring(start, start + len));
                }
            }


            return payloadBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

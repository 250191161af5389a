/*
 * Builds and sends a voice chat message. build fills the message bean with the duration and file
 * size, uploadAndAttach uploads the file and adds an out-of-band extension carrying its url, and
 * sendPacket runs the two in that order before the parent sends. setFilePath and setVoiceTime2
 * must be called first, because the constructor here does not set those fields.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import org.jivesoftware.smack.packet.DefaultPacketExtension;

public class VoiceMessageTask extends OutgoingMessage {

    public int voiceTime; // 语音时长
    public String filePath;
    public long voiceSize;

    public VoiceMessageTask(Context context, String fromJid, String toJid, String audioFile, String voiceTime2) {
        super(context, fromJid, toJid,audioFile, voiceTime2);
    }

    @Override
    public void build() {
        setMessageType(2);
        super.build();

        File f = new File(filePath);
        // A missing file returns with size and voice fields unset; sendPacket still goes on to the
        // upload.
        if (!f.exists()) {
            return;
        }
        voiceSize = f.length();
        getMessageBean().setVoiceTime(voiceTime);
        getMessageBean().setVoiceReaded(true);
        getMessageBean().setVoiceSize(voiceSize);
        // Example: 5 seconds and 3200 bytes give the description 5-0-3200.
        getMessageBean().setMessageDesc(voiceTime + "" + "-" + 0 + "-" + voiceSize);
    }

    public void setVoiceTime2(int voiceTime2) {
        this.voiceTime = voiceTime2;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean uploadAndAttach() {
        File f = new File(filePath);
        String url = ChatOptions.getUploadUrl(getContext(), f);
        // A null upload url or a failed upload returns false, and sendPacket then stops before the
        // parent sends.
        if (url == null) {
            return false;
        }

        boolean r = ChatOptions.uploadFile(f, url);
        if (!r) {
            return false;
        }
        getMessageBean().setMessageContent(url);
        DefaultPacketExtension info = new DefaultPacketExtension("x", "jabber:x:oob3");
        info.setValue("url", url);
        info.setValue("mime", "audio/amr");
        info.setValue("desc", "" + voiceTime);
        // size uses the voiceSize set in build, which is why sendPacket calls build before this.
        info.setValue("size", "" + voiceSize);
        getPacket().addExtension(info);
        return true;
    }

    @Override
    public boolean sendPacket() {
        build();
        if (!uploadAndAttach()) {
            return false;
        }
        return super.sendPacket();
    }
}

/*
 * Sends an image chat message. build() sets message type 1, loads the bitmap at path, shrinks it
 * within 960×960 and stores "width,height" as the description. sendPacket() builds, uploads the
 * compressed bitmap and sends only after a result URL is obtained. That URL becomes the content
 * and is attached as a jabber:x:oob extension with the url and the size description.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixraro.entity.UploadBean;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.DefaultPacketExtension;

public class ImageMessage extends OutgoingMessage {
    public String path;
    public Bitmap bitmap;

    public ImageMessage(Context context, String chatterId, String ctxId, String messageContent,
                        String messageDesc) {
        super(context, chatterId, ctxId, messageContent, messageDesc);
    }

    @Override
    public void build() {
        setMessageType(1);
        super.build();
        // The path with "0" appended is passed as the cache key, and the path itself is where the
        // image is loaded from.
        Bitmap raw = BitmapCache.getOrLoadBitmap(path + "0", path, false);
        bitmap = BitmapTransformer.shrink(raw, 960, 960);
        String shape = bitmap.getWidth() + "," + bitmap.getHeight();
        getMessageBean().setMessageDesc(shape);
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean sendPacket() {
        build();
        // 开始上传
        // 上传文件
        if (!uploadBitmap()) {
            return false;
        }

        return super.sendPacket();
    }

    /**
     * The URL is read right after subscribe returns, so it is seen only if the callback has
     * already run by then. With no URL, the content falls back to the local path and false stops
     * the send.
     */
    public boolean uploadBitmap() {

        ArrayList bitmaps = new ArrayList<>();
        byte[] chachImg = BitmapUtil.compressBitmap(bitmap, 1024);
        bitmaps.add(chachImg);
        final UploadBean bean = new UploadBean();

        CyjApi.uploadPics(bitmaps, 5).subscribe(picLinks -> {
            bean.setResultUrl(picLinks);
        });
        if (TextUtils.isEmpty(bean.getResultUrl())) {
            getMessageBean().setMessageContent(path);
            return false;
        }
        String fileId = bean.getResultUrl();

        // The local file is copied into cache under the returned URL as its name.
        FileUtils2.copyImageToCache(getContext(), path, fileId);

        getMessageBean().setMessageContent(fileId);
        DefaultPacketExtension oobElement = new DefaultPacketExtension("x", "jabber:x:oob");
        oobElement.setValue("url", fileId);
        oobElement.setValue("size", getMessageBean().getMessageDesc());
        getPacket().addExtension(oobElement);
        return true;
    }
}

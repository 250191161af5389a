package unnamed;

import android.content.Intent;

import com.ixraro.asmack.activity.CYChat_ImgBrowser;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.zzb.R;

import java.util.List;

/**
 * Builds the bubble of one image message: the picture the message content points to, on the
 * bubble background of its side, with the shared long-press menu.
 */
public class RightBubbleLayout extends ChatMessageMenu2 {

    public RightBubbleLayout(Activity activity, ViewGroup root, String messageFrom,
                             String messageTo, Handler handler, List<XmppMessageBean> messages, MessageAdapter adapter, int index) {
        super(activity, root, messageFrom, messageTo, handler, messages, adapter, index);
    }

    @Override
    public List<View> createItemViews() {
        buildMenu();
        ImageView image = new ImageView(activity);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.dip_180) * 2 / 3;
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundResource(selectedMessage.isFrom() ? R.drawable.chat_from_bg : R.drawable.chat_to_bg);
        ImageLoader2.displayImage(activity, selectedMessage.getMessageContent(), 0, image);
        image.setOnLongClickListener(longClickListener);
        // A tap opens the image browser on this picture (CYChat_ImgBrowser lists the chat's pictures).
        final String url = selectedMessage.getMessageContent();
        image.setOnClickListener(v -> {
            Intent intent = new Intent(activity, CYChat_ImgBrowser.class);
            intent.putExtra("imgUrl", url);
            activity.startActivity(intent);
        });
        itemViews.add(image);
        return itemViews;
    }
}

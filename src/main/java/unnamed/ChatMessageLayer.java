package unnamed;

import android.widget.ListView;

/**
 * The chat message layer of the PC room: in landscape it floats over the video (moved up by the
 * offset, in dp) and its lines use the given text size and shadow.
 */
public class ChatMessageLayer {

    public final ListView chatList;
    public boolean landscape;
    public int textSize = 12;
    public boolean shadow;

    public ChatMessageLayer(ListView chatList) {
        this.chatList = chatList;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        if (chatList != null && chatList.getAdapter() instanceof android.widget.BaseAdapter) {
            ((android.widget.BaseAdapter) chatList.getAdapter()).notifyDataSetChanged();
        }
    }

    public void setOffset(int offsetDp) {
        if (chatList != null) {
            chatList.setTranslationY(DimenUtil.dp(offsetDp));
        }
    }

    /** Text size (sp) of the lines and whether they get a shadow to stay readable over video. */
    public void setTextStyle(int textSize, boolean shadow) {
        this.textSize = textSize;
        this.shadow = shadow;
    }
}

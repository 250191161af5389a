package unnamed;

import android.view.ViewGroup;

import com.ixraro.zzb.livehall.BaseLayerNewFragment;

/**
 * Lays out the room's chat input: opens the keyboard for it, and on rotation gives the input
 * panel its landscape height and bottom margin (portrait goes back to the layout's own size).
 */
public class ChatLayoutController {

    public final BaseLayerNewFragment owner;
    public int portraitHeight = -1;
    private boolean portraitHeightCaptured;
    public boolean released;

    public ChatLayoutController(BaseLayerNewFragment owner) {
        this.owner = owner;
    }

    public void showInput() {
        if (!released && owner.chatAdapter != null) {
            owner.chatAdapter.showInput();
        }
    }

    public void onOrientationChanged(boolean landscape, int bottomMargin, int landscapeHeight) {
        if (released || owner.bottomPanel == null) {
            return;
        }
        ViewGroup.LayoutParams params = owner.bottomPanel.getLayoutParams();
        if (params == null) {
            return;
        }
        if (!portraitHeightCaptured) {
            portraitHeight = params.height;
            portraitHeightCaptured = true;
        }
        params.height = landscape ? landscapeHeight : portraitHeight;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = landscape ? bottomMargin : 0;
        }
        owner.bottomPanel.setLayoutParams(params);
    }

    public void release() {
        released = true;
    }
}

package unnamed;

/**
 * Marks the room layer that handles the bottom bar's events.
 */
public interface OnBottomEventListener {
    void onGiftAnim(SvgaConfig config);
    void onGiftEnded(SvgaConfig info);
    void onGiftAnimFinish();
    void showGiftView();
    void onGiftAnimEnd();
    void onError(Exception e);
}

package unnamed;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * 直播间的进场特效、消息播放的监听者
 */
public interface ChatListener {

    /** Plays into view and reports each finished clip to host.onGiftEnded. */
    void attach(SVGAImageView view, OnBottomEventListener host);

    void play(SvgaConfig config);

    void release();
}

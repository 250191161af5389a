package unnamed;

import android.app.Activity;
import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Plays the live room's SVGA gift and entrance effects in one SVGAImageView, one clip at a time.
 * The SVGA engine is a stand-in here (it draws nothing), so a clip is shown for SHOW_MILLIS and then
 * reported as ended, which lets the gift queue move on.
 */
public class SvgaEffectPlayer implements ChatListener {

    public static final long SHOW_MILLIS = 3000L;

    public final float textSize;
    public final int textColor;
    public final Activity activity;
    public SVGAImageView view;
    public OnBottomEventListener host;
    public SvgaConfig playing;

    public SvgaEffectPlayer(float textSize, int textColor, Activity activity) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.activity = activity;
    }

    @Override
    public void attach(SVGAImageView view, OnBottomEventListener host) {
        this.view = view;
        this.host = host;
    }

    @Override
    public void play(final SvgaConfig config) {
        if (view == null || config == null) {
            return;
        }
        playing = config;
        view.setVisibility(View.VISIBLE);
        view.startAnimation();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playing != config) {
                    return;
                }
                finish();
            }
        }, SHOW_MILLIS);
    }

    public void finish() {
        SvgaConfig ended = playing;
        playing = null;
        if (view != null) {
            view.stopAnimation();
            view.setVisibility(View.GONE);
        }
        if (host != null && ended != null) {
            host.onGiftEnded(ended);
        }
    }

    @Override
    public void release() {
        playing = null;
        if (view != null) {
            view.stopAnimation();
            view.setVisibility(View.GONE);
        }
        view = null;
        host = null;
    }
}

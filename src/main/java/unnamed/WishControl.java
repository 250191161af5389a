/*
 * Contract for a component that is handed a callback. Through the callback it reads voice config,
 * wish config and a biz id, turns voice on or off, and reports completion.
 */
package unnamed;

import com.dtf.face.config.VoiceConfig;
import com.dtf.face.config.WishConfig;

public interface WishControl {

    public interface WishControlCallback {
        VoiceConfig getVoiceConfig();

        WishConfig getWishConfig();

        String getBizId();

        void onComplete();

        void setVoiceEnabled(boolean enabled);
    }

    void setWishControlCallback(WishControlCallback callback);
}

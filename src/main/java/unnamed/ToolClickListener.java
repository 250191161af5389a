package unnamed;

import com.ixraro.zzb.bean.GameGeneralToolsBean;

/**
 * Click on one of the game's general tools.
 */
public interface ToolClickListener {
    void onToolClick(GameGeneralToolsBean tool);
}

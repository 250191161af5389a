package unnamed;

import java.io.Serializable;

/**
 * An entry of the live room's activity banner (e.g. the tree game).
 */
public interface BannerItem extends Serializable, ViewTyped {
}

package unnamed;

import androidx.lifecycle.LifecycleOwner;

/**
 * The screen that owns the live room panels; requests made for a panel are bound to its lifecycle.
 */
public interface PanelOwner extends LifecycleOwner {
}

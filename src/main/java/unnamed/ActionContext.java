package unnamed;

import android.content.Context;

/**
 * Conditions a rule must meet in the current situation before it may show or run.
 */
public interface ActionContext {

    /** Whether a page with this configuration may be shown now. */
    boolean matches(Context context, PageConfig config);

    /** Whether a plugin with this saved state may run now. */
    boolean accepts(Context context, SavedStateHolder state);
}

package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A rule (page or plugin) with a priority that decides, for the current situation, whether it may
 * show or run, and that keeps its state across recreation.
 */
public abstract class BaseRule {
    /** Identifies the request this rule belongs to (for example a share transaction). */
    public String id;


    public abstract int getPriority();

    public void saveState(Bundle outState) {
    }

    /** Whether the rule's page may be shown; by default when the conditions allow it. */
    public boolean canShow(Context context, ActionContext require) {
        return true;
    }

    /** Whether the rule may run; by default the same as {@link #canShow}. */
    public boolean canRun(Context context, ActionContext actionContext) {
        return canShow(context, actionContext);
    }
}

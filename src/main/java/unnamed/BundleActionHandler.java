/*
 * Wraps a given Bundle of actions in a handler that accepts every context and always reports
 * priority 1; shouldHandle is final, so subclasses cannot narrow it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class BundleActionHandler extends BaseBundleHandler
{
    public BundleActionHandler(Bundle actions)
    {
        setBundle(actions);
    }

    @Override
    final public boolean shouldHandle(Context ctx, ActionContext actionContext)
    {
        // always try to handle
        return true;
    }

    @Override
    public int getPriority()
    {
        return 1;
    }
}

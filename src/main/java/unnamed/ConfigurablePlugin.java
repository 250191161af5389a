/*
 * Acts as a priority-1 rule that depends on its delegate. saveState adds the delegate's state
 * after the base class's state. canRun is false when there is no delegate; otherwise the delegate
 * must be valid, and actionContext must be null or accept the state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class ConfigurablePlugin extends BaseRule {
    public SavedStateHolder delegate;

    @Override
    public void saveState(Bundle state) {
        super.saveState(state);
        if (this.delegate != null) this.delegate.saveState(state);
        state.putAll(state);
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public final boolean canRun(Context context, ActionContext actionContext) {
        SavedStateHolder state = this.delegate;
        if (state == null) return false;

        return (actionContext == null || actionContext.accepts(context, state)) && this.delegate.isValid();
    }
}

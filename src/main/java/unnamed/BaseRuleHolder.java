/*
 * Extends BaseRule with a PageConfig: writes it into the saved state Bundle, reports priority 1,
 * and allows showing only when the config is present, matches and is valid.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class BaseRuleHolder extends BaseRule {
    public PageConfig config;

    public BaseRuleHolder() {
        super();
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        if (config != null) {
            config.writeTo(outState);
        }
        outState.putAll(outState);
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public final boolean canShow(Context context, ActionContext require) {
        if (config == null) {
            return false;
        }
        // A null require skips the match check, so validity alone decides.
        if (require != null && !require.matches(context, config)) {
            return false;
        }
        return config.isValid();
    }

}

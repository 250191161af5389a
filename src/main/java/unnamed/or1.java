package unnamed;

import io.reactivex.functions.Action;

/**
 * Plain callback with no value, used for completion handlers of the Rx chains.
 */
public interface or1 extends Action {
}

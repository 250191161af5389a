package unnamed;

/**
 * The refresh layout as its refresh / load-more listeners see it: the same calls as
 * {@link PopupBuilder} (reset ends a refresh, hideOverlay ends a load, dismiss ends a load with
 * no more data).
 */
public interface RefreshRequest extends PopupBuilder {
}

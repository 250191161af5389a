package unnamed;

/**
 * A banner entry with its own view type (same contract as ViewTyped).
 */
public interface ViewTypeItem extends ViewTyped {
}

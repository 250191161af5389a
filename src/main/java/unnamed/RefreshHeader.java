package unnamed;

/**
 * The component shown above the content while pulling down to refresh.
 */
public interface RefreshHeader extends RefreshComponent {
}

package unnamed;

/**
 * The component shown below the content while pulling up to load more.
 */
public interface RefreshFooter extends RefreshComponent {

    /**
     * @return true when the footer shows the no-more-data state itself
     */
    boolean setNoMoreData(boolean noMoreData);
}

package unnamed;

/**
 * Told about a banner's page scrolling and selection (see {@link RecyclerPageListener}).
 */
public interface BannerPageListener extends RecyclerPageListener {
}

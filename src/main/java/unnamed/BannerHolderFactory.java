package unnamed;

/**
 * Creates the page holders of a banner (see {@link BannerHolderCreator}).
 */
public interface BannerHolderFactory extends BannerHolderCreator {
}

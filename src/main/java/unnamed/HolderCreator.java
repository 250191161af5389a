package unnamed;

/**
 * Makes the page holders of a banner (see ConvenientBanner).
 */
public interface HolderCreator<Holder> {
    Holder createHolder();
}

package unnamed;

/**
 * Click on a page of a banner (ConvenientBanner); position is the page's index in the banner data.
 */
public interface OnBannerItemClickListener {
    void onItemClick(int position);
}

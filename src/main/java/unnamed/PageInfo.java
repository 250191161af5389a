package unnamed;

/**
 * Paging of a comment list: the page to ask for (its text is what is sent), whether the list is
 * being reloaded from the first page, and whether more pages exist (see {@link PageState}).
 */
public class PageInfo extends PageState {
    public boolean refresh;

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }

    @Override
    public String toString() {
        return getPageNo();
    }
}

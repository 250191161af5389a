/*
 * Holds the state of a paged list: the current page as text, totals, whether more pages exist, and
 * offsets. Most getter and setter pairs are aliases. The fields page, pageCount, totalCount and
 * hasMore each back several names, so a write through any alias is seen through all the others.
 */
package unnamed;

/**
 * 分页列表的状态：当前页（从 "1" 起）、总页数、总条数、是否还有下一页、偏移等
 */
public class PageState {

    /** 当前页号，从 "1" 开始 */
    public String page = "1";
    public int pageCount;
    public int totalCount;
    /**
     * Starts true, so a new state reports more pages before any result sets it.
     */
    public boolean hasMore = true;
    /** 按条数翻页时的起始下标 */
    public int index;
    /** 按服务器序号翻页时的偏移 */
    public int offset;
    /** 搜索范围档位 */
    public int range;
    public int state;
    public String pushFlag;
    public boolean refresh;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Reads the same page field as getPage, getPageNo and getPageIndex.
     */
    public String getCurrentPage() {
        return page;
    }

    public void setCurrentPage(String page) {
        this.page = page;
    }

    public String getPageNo() {
        return page;
    }

    public void setPageNo(String pageNo) {
        this.page = pageNo;
    }

    public String getPageIndex() {
        return page;
    }

    public void setPageIndex(String pageIndex) {
        this.page = pageIndex;
    }

    /** 下一页的页号 */
    public String getNextPage() {
        // Parses page with AppUtils.parseIntSafe and adds one, so "3" gives "4"; page itself is
        // left unchanged.
        return String.valueOf(AppUtils.parseIntSafe(page) + 1);
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Alias of getPageCount.
     */
    public int getTotalPages() {
        return pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * getTotal and setTotal read and write totalCount, like getTotalCount and setTotalCount.
     */
    public int getTotal() {
        return totalCount;
    }

    public void setTotal(int total) {
        this.totalCount = total;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Every has-more getter and setter in this block reads or writes the one hasMore field.
     */
    public boolean hasMorePages() {
        return hasMore;
    }

    public boolean hasNextPage() {
        return hasMore;
    }

    public void setHasNext(boolean hasNext) {
        this.hasMore = hasNext;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasMore = hasNextPage;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.hasMore = canLoadMore;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPushFlag() {
        return pushFlag;
    }

    public void setPushFlag(String pushFlag) {
        this.pushFlag = pushFlag;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}

/*
 * Immutable pair of the page count and total item count for one loaded page; the loader builds it
 * with 0 and 0 when fetching or parsing fails.
 */
package app.core.model;

/**
 * Paging figures of one loaded list page.
 */
public class PageResult {
    private final int pageCount;
    private final int totalCount;

    public PageResult(int pageCount, int totalCount) {
        this.pageCount = pageCount;
        this.totalCount = totalCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}

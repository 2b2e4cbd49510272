/*
 * Mutable holder of paging, sort, filter, status and version values for a case query, each written
 * through its own setter.
 */
package cn.com.pelrara.publicinspect.mycase;

public final class CaseQueryParams {
    /**
     * Every field starts at zero until its setter is called; no setter checks its range, so
     * negative or zero values are stored as given.
     */
    private int status = 0;
    private int pageIndex = 0;
    private int pageCount = 0;
    private int totalCount = 0;
    private int pageSize = 0;
    private int sortType = 0;
    private int filterType = 0;
    private int version = 0;

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final int getPageCount() {
        return pageCount;
    }

    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public final void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public final void setVersion(int version) {
        this.version = version;
    }
}

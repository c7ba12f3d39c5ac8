/*
 * Wraps one page of a result collection together with its paging metadata (count, offset, limit,
 * total) for JSON responses, and inherits an id and links from Self. The single-collection
 * constructor describes a page that holds the whole collection, while the links constructor leaves
 * count, offset and limit for the caller to set. The next and prev positions are kept out of the
 * JSON by @JsonIgnore, and injectLinks adds nothing.
 */
package oracle.pgx.common;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collection;
import java.util.List;

public class PageableCollection extends Self
{
    private long count;
    private final Long totalItems;
    private Collection<?> items;
    /**
     * Final and initialised to false, so getHasMore always reports false.
     */
    private final Boolean hasMore=false;
    private Long offset;
    private Long limit;
    private boolean showTotalResults=true;
    /**
     * Both stay -1 until setNext or setPrev is called.
     */
    private long next = -1;
    private long prev = -1;

    public long getCount() {
        return count;
    }

    public PageableCollection() {
        // totalItems is final, so it must be assigned here; it stays null.
        this.totalItems = null;
    }

    public PageableCollection(Collection<?> items) {
        this.items=items;
        // A null collection counts as empty. For example, 3 items give count, limit and totalItems
        // of 3 with offset 0, one page spanning everything.
        count = items!=null?items.size():0;
        limit=count;
        totalItems = count;
        offset=0L;
        showTotalResults=true;
    }

    public PageableCollection(Collection<?> items, List<Link> links) {
        super(links);
        this.items=items;
        // count stays 0 and offset and limit stay null here; only totalItems and the links are
        // filled in.
        totalItems = items!=null?items.size():0L;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public Collection getItems() {
        return items;
    }

    public void setItems(Collection items) {
        this.items = items;
    }

    public Long getOffset() {
        return offset;
    }

    public void setOffset(Long offset) {
        this.offset = offset;
    }

    public Long getLimit() {
        return limit;
    }

    public void setLimit(Long limit) {
        this.limit = limit;
    }

    public Long getTotalItems() {
        return totalItems;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public boolean isShowTotalResults() {
        return showTotalResults;
    }

    @JsonIgnore
    public long getNext() {
        return next;
    }

    public void setNext(long next) {
        this.next = next;
    }

    @JsonIgnore
    public long getPrev() {
        return prev;
    }

    public void setPrev(long prev) {
        this.prev = prev;
    }

    @Override
    public void injectLinks() {
    }

}

// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper.dbprofile;

import cz.nn.nnmapper.Query;

import java.util.Map;

/**
 * A query with ORDER BY and a page. Relation.selectMany pages the root entities (not the joined rows):
 * it runs {@link #getUnpagedSql()} and takes the page out of the grouped roots.
 */
public class PostgresPagingAndSorting extends Query {

    private final String orderBy;
    private final int pageSize;
    private final int pageNumber;
    private final Query query;

    public PostgresPagingAndSorting(String orderBy, int pageSize, int pageNumber, Query query) {
        this.orderBy = orderBy;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.query = query;
    }

    public String getUnpagedSql() {
        String sql = query.getSql();
        return orderBy == null || orderBy.isBlank() ? sql : sql + " ORDER BY " + orderBy;
    }

    @Override
    public String getSql() {
        return getUnpagedSql() + " LIMIT " + pageSize + " OFFSET " + ((long) pageNumber * pageSize);
    }

    @Override
    public Map<String, Object> getParams() {
        return query.getParams();
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}

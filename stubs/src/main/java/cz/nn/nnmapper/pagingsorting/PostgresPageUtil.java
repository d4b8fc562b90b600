// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper.pagingsorting;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/** Paging of a relation's root entities (a root with many joined rows counts once). */
public final class PostgresPageUtil {

    private PostgresPageUtil() {
    }

    /**
     * @param allowedSortColumns sort property to column of the orderAlias table; other properties are rejected
     * @param condition select-style SQL after "FROM table alias" (the caller's joins and WHERE)
     */
    public static <T> Page<T> selectPagedResult(DSConf ds, Relation<T> relation, Pageable pageable, Map<String, String> allowedSortColumns,
            String orderAlias, String condition, Map<String, ?> params) {
        List<String> order = new ArrayList<>();
        for (Sort.Order o : pageable.getSort()) {
            String column = allowedSortColumns.get(o.getProperty());
            if (column == null) {
                throw new IllegalArgumentException("Sorting by " + o.getProperty() + " is not allowed");
            }
            order.add(orderAlias + "." + column + " " + o.getDirection());
        }
        order.add(orderAlias + ".id");
        String sql = condition + " ORDER BY " + String.join(", ", order);
        List<T> all = relation.selectMany(ds, sql, params);
        if (pageable.isUnpaged()) {
            return new PageImpl<>(all, pageable, all.size());
        }
        int from = (int) Math.min(all.size(), pageable.getOffset());
        List<T> content = new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageable.getPageSize())));
        return new PageImpl<>(content, pageable, all.size());
    }
}

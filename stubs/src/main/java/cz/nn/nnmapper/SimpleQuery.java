// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper;

import java.util.HashMap;
import java.util.Map;

public class SimpleQuery extends Query {

    private final Query base;
    private final String sql;
    private final Map<String, ?> params;

    public SimpleQuery(String sql) {
        this(null, sql, Map.of());
    }

    public SimpleQuery(String sql, Map<String, ?> params) {
        this(null, sql, params);
    }

    public SimpleQuery(Query query) {
        this(query, "", Map.of());
    }

    public SimpleQuery(Query query, String appendSql, Map<String, ?> params) {
        this.base = query;
        this.sql = appendSql == null ? "" : appendSql;
        this.params = params == null ? Map.of() : params;
    }

    @Override
    public String getSql() {
        if (base == null) {
            return sql;
        }
        String b = base.getSql();
        if (sql.isEmpty() || b.isEmpty() || Character.isWhitespace(sql.charAt(0)) || Character.isWhitespace(b.charAt(b.length() - 1))) {
            return b + sql;
        }
        return b + " " + sql;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> result = base == null ? new HashMap<>() : base.getParams();
        result.putAll(params);
        return result;
    }
}

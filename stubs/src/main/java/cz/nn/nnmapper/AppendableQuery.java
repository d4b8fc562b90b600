// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper;

import java.util.HashMap;
import java.util.Map;

/** Query whose conditions are appended with WHERE (first) and AND (next ones). */
public class AppendableQuery extends Query {

    private final StringBuilder sql;
    private final Map<String, Object> params = new HashMap<>();
    private boolean wherePresent;

    public AppendableQuery() {
        this("", Map.of(), false);
    }

    public AppendableQuery(String sql) {
        this(sql, Map.of(), false);
    }

    public AppendableQuery(String sql, Map<String, ?> params, boolean whereAlreadyPresent) {
        this.sql = new StringBuilder(sql == null ? "" : sql);
        if (params != null) {
            this.params.putAll(params);
        }
        this.wherePresent = whereAlreadyPresent;
    }

    public AppendableQuery appendCondition(String condition, Map<String, ?> params) {
        sql.append(wherePresent ? " AND " : " WHERE ").append(condition);
        wherePresent = true;
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    @Override
    public String getSql() {
        return sql.toString();
    }

    @Override
    public Map<String, Object> getParams() {
        return new HashMap<>(params);
    }
}

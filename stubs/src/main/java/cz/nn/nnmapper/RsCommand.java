// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper;

import cz.nn.nnmapper.EntityMeta.Col;
import cz.nn.nnmapper.handle.Handle;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** Plain SQL helpers with Spring-style named parameters. */
public final class RsCommand {

    private RsCommand() {
    }

    public static Map<String, Object> insertAndGetDefaults(Handle handle, String table, Map<String, ?> values, List<String> returning) {
        return insertAndGetDefaults(handle.getDsConf(), table, values, returning);
    }

    /** INSERT INTO table (keys) VALUES (values) [RETURNING columns]; returns the returned columns (empty map if none). */
    public static Map<String, Object> insertAndGetDefaults(DSConf ds, String table, Map<String, ?> values, List<String> returning) {
        Map<String, Object> params = new HashMap<>();
        List<String> cols = new ArrayList<>();
        List<String> names = new ArrayList<>();
        values.forEach((column, value) -> {
            cols.add(column);
            names.add(":" + EntityMeta.bind(params, value));
        });
        String sql = "INSERT INTO " + table + (cols.isEmpty() ? " DEFAULT VALUES"
                : " (" + String.join(", ", cols) + ") VALUES (" + String.join(", ", names) + ")");
        if (returning.isEmpty()) {
            ds.update(sql, params);
            return new LinkedHashMap<>();
        }
        List<LinkedHashMap<String, Object>> rows = ds.updateReturning(sql + " RETURNING " + String.join(", ", returning), params,
                RsCommand::vectors);
        return rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
    }

    /** Runs an INSERT/UPDATE/DELETE; returns the update count. */
    public static int execute(DSConf ds, String sql, Map<String, ?> params) {
        return ds.update(sql, params);
    }

    /** Maps every row onto a new cls; a column label matches the field whose snake_case name equals it. */
    public static <X> List<X> getManyFlat(DSConf ds, Class<X> cls, String sql, Map<String, ?> params) {
        EntityMeta meta = EntityMeta.of(cls);
        return ds.query(sql, params, rs -> {
            ResultSetMetaData md = rs.getMetaData();
            List<Col> cols = new ArrayList<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                cols.add(meta.byColumn.get(md.getColumnLabel(i).toLowerCase()));
            }
            List<X> result = new ArrayList<>();
            while (rs.next()) {
                @SuppressWarnings("unchecked")
                X x = (X) meta.newInstance();
                for (int i = 0; i < cols.size(); i++) {
                    if (cols.get(i) != null) {
                        cols.get(i).set(x, rs.getObject(i + 1));
                    }
                }
                result.add(x);
            }
            return result;
        });
    }

    public static <X> Optional<X> getOne(DSConf ds, Class<X> cls, String sql, Map<String, ?> params) {
        List<X> list = getManyFlat(ds, cls, sql, params);
        if (list.size() > 1) {
            throw new IllegalStateException("More than one row returned: " + sql);
        }
        return list.stream().findFirst();
    }

    /** Every row as a map column label to value. */
    public static List<LinkedHashMap<String, Object>> selectMultipleVectors(DSConf ds, String sql, Map<String, ?> params) {
        return ds.query(sql, params, RsCommand::vectors);
    }

    private static List<LinkedHashMap<String, Object>> vectors(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        List<LinkedHashMap<String, Object>> rows = new ArrayList<>();
        while (rs.next()) {
            LinkedHashMap<String, Object> row = new LinkedHashMap<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                row.put(md.getColumnLabel(i), rs.getObject(i));
            }
            rows.add(row);
        }
        return rows;
    }

    public static long selectNextSequence(DSConf ds, String sequence) {
        return ds.query("SELECT nextval(:seq)", Map.of("seq", sequence), rs -> {
            rs.next();
            return rs.getLong(1);
        });
    }

    /** The first column of the first row converted to cls; null if there is no row or the value is NULL. */
    @SuppressWarnings("unchecked")
    public static <X> X selectOneScalar(DSConf ds, Class<X> cls, String sql, Map<String, ?> params) {
        return ds.query(sql, params, rs -> rs.next() ? (X) EntityMeta.convert(rs.getObject(1), cls) : null);
    }
}

// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper;

import cz.nn.nnmapper.EntityMeta.Col;
import cz.nn.nnmapper.dbprofile.PostgresPagingAndSorting;
import cz.nn.nnmapper.exception.NoRecordException;
import cz.nn.nnmapper.key.PassedPrimaryKey;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * An entity class (the root, alias "_1" unless given) with a tree of joins.
 * <ul>
 * <li>load* generate a LEFT JOIN for every join from its {@link Assoc} and add their WHERE (or the caller's suffix);</li>
 * <li>select* append the caller's SQL (which writes the joins itself, using the join aliases) after "FROM table alias";</li>
 * <li>save inserts (null IDENTITY key, RETURNING copies the generated values back) or updates, inserting when no row was
 * updated, and cascades along ToOne/ToMany joins; delete cascades along them as well. ToOnePrim joins are never cascaded.</li>
 * </ul>
 * The with* methods mutate this relation and return it.
 */
public class Relation<T> {

    private final EntityMeta meta;
    private final List<Col> keys;
    private final boolean passedKey;
    private String alias;
    private final List<Join<?, ?>> joins = new ArrayList<>();
    private boolean nonInsertableNulls;
    private boolean nonUpdatableNulls;
    private final Set<String> nonInsertableFields = new HashSet<>();

    public Relation(Class<T> cls) {
        this.meta = EntityMeta.of(cls);
        this.keys = meta.keys;
        this.passedKey = false;
    }

    public Relation(Class<T> cls, PassedPrimaryKey key) {
        this.meta = EntityMeta.of(cls);
        this.keys = key.getColumns().stream().map(meta::column).collect(Collectors.toList());
        this.passedKey = true;
    }

    public Relation<T> withAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public Relation<T> withJoins(Join<?, ?>... joins) {
        this.joins.addAll(Arrays.asList(joins));
        return this;
    }

    public Relation<T> withNonInsertableNulls() {
        this.nonInsertableNulls = true;
        return this;
    }

    public Relation<T> withNonUpdatableNulls() {
        this.nonUpdatableNulls = true;
        return this;
    }

    public Relation<T> withNonInsertableFields(String... fields) {
        for (String f : fields) {
            nonInsertableFields.add(EntityMeta.snake(f));
        }
        return this;
    }

    // ---------------------------------------------------------------- join tree

    /** A table of the generated statement: the root or a join. parentCols[i] (parent table) = childCols[i] (this table). */
    private static final class Node {
        EntityMeta meta;
        List<Col> keys;
        boolean passedKey;
        Join<?, ?> join;
        String alias;
        Field field;
        List<String> parentCols = List.of();
        List<String> childCols = List.of();
        final List<Node> children = new ArrayList<>();
        int offset;

        boolean isIdentity(Col col) {
            return !passedKey && col.idType == IdType.IDENTITY && keys.contains(col);
        }
    }

    private Node tree() {
        Node root = new Node();
        root.meta = meta;
        root.keys = keys;
        root.passedKey = passedKey;
        root.alias = rootAlias();
        int[] counter = {1};
        addChildren(root, joins, counter);
        return root;
    }

    private static void addChildren(Node parent, List<Join<?, ?>> joins, int[] counter) {
        for (Join<?, ?> join : joins) {
            Node node = new Node();
            node.join = join;
            node.meta = EntityMeta.of(join.childClass);
            node.keys = node.meta.keys;
            node.alias = join.alias != null ? join.alias : "_" + (++counter[0]);
            node.field = parent.meta.assocField(join.childClass, join.kind == Join.Kind.MANY, join.fieldName);
            Assoc assoc = node.field.getAnnotation(Assoc.class);
            if (!assoc.fkThere().isEmpty()) {
                String[] parts = assoc.fkThere().split("=");
                node.childCols = names(parts[0]);
                node.parentCols = parts.length > 1 ? names(parts[1]) : columnNames(parent.keys);
            } else if (!assoc.fkHere().isEmpty()) {
                String[] parts = assoc.fkHere().split("=");
                node.parentCols = names(parts[0]);
                node.childCols = parts.length > 1 ? names(parts[1]) : columnNames(node.keys);
            } else {
                node.parentCols = names(assoc.value());
                node.childCols = node.parentCols.stream().allMatch(node.meta.byColumn::containsKey) ? node.parentCols : columnNames(node.keys);
            }
            parent.children.add(node);
            addChildren(node, join.joins, counter);
        }
    }

    private static List<String> names(String list) {
        return Arrays.stream(list.split(",")).map(String::trim).map(EntityMeta::snake).collect(Collectors.toList());
    }

    private static List<String> columnNames(List<Col> cols) {
        return cols.stream().map(c -> c.name).collect(Collectors.toList());
    }

    private static List<Node> flatten(Node root) {
        List<Node> all = new ArrayList<>();
        all.add(root);
        for (Node child : root.children) {
            all.addAll(flatten(child));
        }
        return all;
    }

    // ---------------------------------------------------------------- reading

    /** SELECT of all columns of all tables, depth first; records the column offsets. */
    private static String selectClause(Node root, List<Node> nodes) {
        List<String> cols = new ArrayList<>();
        for (Node node : nodes) {
            node.offset = cols.size() + 1;
            for (Col col : node.meta.columns) {
                cols.add(node.alias + ".\"" + col.name + "\"");
            }
        }
        return "SELECT " + String.join(", ", cols) + " FROM " + root.meta.table + " " + root.alias;
    }

    private static String joinClause(Node parent, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Node node : parent.children) {
            sb.append(" LEFT JOIN ").append(node.meta.table).append(' ').append(node.alias).append(" ON ");
            for (int i = 0; i < node.childCols.size(); i++) {
                sb.append(i > 0 ? " AND " : "").append(node.alias).append(".\"").append(node.childCols.get(i)).append("\" = ")
                        .append(parent.alias).append(".\"").append(node.parentCols.get(i)).append('"');
            }
            if (node.join.conditionSql != null) {
                sb.append(" AND (").append(node.join.conditionSql).append(')');
                params.putAll(node.join.conditionParams);
            }
            sb.append(joinClause(node, params));
        }
        return sb.toString();
    }

    private static String orderByKeys(List<Node> nodes) {
        List<String> order = new ArrayList<>();
        for (Node node : nodes) {
            for (Col key : node.keys) {
                order.add(node.alias + ".\"" + key.name + "\"");
            }
        }
        return order.isEmpty() ? "" : " ORDER BY " + String.join(", ", order);
    }

    /** load*: generated joins, then the condition (WHERE ... or the caller's suffix), then ordering. */
    private List<T> load(DSConf ds, String condition, Map<String, ?> conditionParams, boolean orderByKeys) {
        Node root = tree();
        List<Node> nodes = flatten(root);
        Map<String, Object> params = new HashMap<>();
        String sql = selectClause(root, nodes) + joinClause(root, params) + (condition.isEmpty() ? "" : " " + condition)
                + (orderByKeys ? orderByKeys(nodes) : "");
        params.putAll(conditionParams);
        return ds.query(sql, params, rs -> assemble(rs, root, nodes));
    }

    /** select*: the caller's SQL after "FROM table alias". */
    private List<T> select(DSConf ds, String suffix, Map<String, ?> params) {
        Node root = tree();
        List<Node> nodes = flatten(root);
        String sql = selectClause(root, nodes) + " " + suffix;
        return ds.query(sql, params, rs -> assemble(rs, root, nodes));
    }

    /** Rows to object graphs: roots in order of first appearance, children de-duplicated by key. */
    @SuppressWarnings("unchecked")
    private List<T> assemble(ResultSet rs, Node root, List<Node> nodes) throws SQLException {
        Map<Node, Map<List<Object>, Object>> identities = new HashMap<>();
        Map<Object, Set<Object>> listed = new IdentityHashMap<>();
        List<T> roots = new ArrayList<>();
        while (rs.next()) {
            Object entity = read(rs, root, identities, listed);
            if (entity != null && (root.keys.isEmpty() || identities.get(root).size() > roots.size())) {
                roots.add((T) entity);
            }
        }
        return roots;
    }

    private static Object read(ResultSet rs, Node node, Map<Node, Map<List<Object>, Object>> identities, Map<Object, Set<Object>> listed)
            throws SQLException {
        List<Object> values = new ArrayList<>(node.meta.columns.size());
        for (int i = 0; i < node.meta.columns.size(); i++) {
            values.add(rs.getObject(node.offset + i));
        }
        List<Object> key = new ArrayList<>();
        for (Col k : node.keys) {
            key.add(values.get(node.meta.columns.indexOf(k)));
        }
        if (node.keys.isEmpty()) {
            key = values;
        }
        if (key.stream().allMatch(v -> v == null) && node.join != null) {
            return null; // LEFT JOIN found nothing
        }
        Map<List<Object>, Object> identity = identities.computeIfAbsent(node, n -> new HashMap<>());
        Object entity = node.keys.isEmpty() && node.join == null ? null : identity.get(key);
        if (entity == null) {
            entity = node.meta.newInstance();
            for (int i = 0; i < values.size(); i++) {
                node.meta.columns.get(i).set(entity, values.get(i));
            }
            for (Node child : node.children) {
                if (child.join.kind == Join.Kind.MANY) {
                    set(child.field, entity, new ArrayList<>());
                }
            }
            identity.put(key, entity);
        }
        for (Node child : node.children) {
            Object childEntity = read(rs, child, identities, listed);
            if (childEntity == null) {
                continue;
            }
            if (child.join.kind == Join.Kind.MANY) {
                if (listed.computeIfAbsent(entity, e -> Collections.newSetFromMap(new IdentityHashMap<>())).add(childEntity)) {
                    ((List<Object>) get(child.field, entity)).add(childEntity);
                }
            } else {
                set(child.field, entity, childEntity);
            }
        }
        return entity;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <X> X single(List<X> list, String what) {
        if (list.isEmpty()) {
            throw new NoRecordException(what);
        }
        if (list.size() > 1) {
            throw new IllegalStateException("More than one record found: " + what);
        }
        return list.get(0);
    }

    /** WHERE of the root key; a single value on a composite key matches its IDENTITY column. */
    private String idCondition(String qualifier, Object id, Map<String, Object> params) {
        List<Col> idCols = keys;
        if (keys.size() > 1) {
            idCols = keys.stream().filter(k -> k.idType == IdType.IDENTITY).limit(1).collect(Collectors.toList());
        }
        if (idCols.isEmpty()) {
            throw new IllegalStateException("No key in " + meta.cls.getName());
        }
        return "WHERE " + qualifier + "\"" + idCols.get(0).name + "\" = :" + EntityMeta.bind(params, id);
    }

    private static String fieldsCondition(String qualifier, Map<String, ?> fields, Map<String, Object> params) {
        List<String> conditions = new ArrayList<>();
        for (Map.Entry<String, ?> e : fields.entrySet()) {
            String column = qualifier + "\"" + EntityMeta.snake(e.getKey()) + "\"";
            if (e.getValue() == null) {
                conditions.add(column + " IS NULL");
            } else {
                conditions.add(column + " = :" + EntityMeta.bind(params, e.getValue()));
            }
        }
        return conditions.isEmpty() ? "" : "WHERE " + String.join(" AND ", conditions);
    }

    public T loadOneById(DSConf ds, Object id) {
        return single(loadById(ds, id), "No record with id " + id + " in " + meta.table);
    }

    public Optional<T> loadOneByIdOpt(DSConf ds, Object id) {
        List<T> list = loadById(ds, id);
        return list.isEmpty() ? Optional.empty() : Optional.of(single(list, meta.table));
    }

    private List<T> loadById(DSConf ds, Object id) {
        Map<String, Object> params = new HashMap<>();
        String condition = idCondition(rootAlias() + ".", id, params);
        return load(ds, condition, params, true);
    }

    private String rootAlias() {
        return alias != null ? alias : "_1";
    }

    public List<T> loadManyAll(DSConf ds) {
        return load(ds, "", Map.of(), true);
    }

    public List<T> loadManyByFields(DSConf ds, Map<String, ?> fields) {
        Map<String, Object> params = new HashMap<>();
        String condition = fieldsCondition(rootAlias() + ".", fields, params);
        return load(ds, condition, params, true);
    }

    public List<T> loadMany(DSConf ds, String sql, Map<String, ?> params) {
        return load(ds, sql, params, false);
    }

    public List<T> loadMany(DSConf ds, Query query) {
        return load(ds, query.getSql(), query.getParams(), false);
    }

    public List<T> selectMany(DSConf ds, String sql) {
        return select(ds, sql, Map.of());
    }

    public List<T> selectMany(DSConf ds, String sql, Map<String, ?> params) {
        return select(ds, sql, params);
    }

    /** A PostgresPagingAndSorting query pages the root entities, not the joined rows. */
    public List<T> selectMany(DSConf ds, Query query) {
        if (query instanceof PostgresPagingAndSorting) {
            PostgresPagingAndSorting paging = (PostgresPagingAndSorting) query;
            List<T> all = select(ds, paging.getUnpagedSql(), paging.getParams());
            int from = (int) Math.min(all.size(), (long) paging.getPageNumber() * paging.getPageSize());
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + paging.getPageSize())));
        }
        return select(ds, query.getSql(), query.getParams());
    }

    public T selectOne(DSConf ds, String sql, Map<String, ?> params) {
        return single(select(ds, sql, params), "No record found in " + meta.table);
    }

    public Optional<T> selectOneOpt(DSConf ds, String sql, Map<String, ?> params) {
        List<T> list = select(ds, sql, params);
        return list.isEmpty() ? Optional.empty() : Optional.of(single(list, meta.table));
    }

    /** Counts the distinct root entities. */
    public long selectCount(DSConf ds, Query query) {
        String a = rootAlias();
        String counted = keys.isEmpty() ? "*"
                : "DISTINCT " + (keys.size() > 1 ? "(" : "") + keys.stream().map(k -> a + ".\"" + k.name + "\"").collect(Collectors.joining(", "))
                        + (keys.size() > 1 ? ")" : "");
        return count(ds, "SELECT count(" + counted + ") FROM " + meta.table + " " + a + " " + query.getSql(), query.getParams());
    }

    private static long count(DSConf ds, String sql, Map<String, ?> params) {
        return ds.query(sql, params, rs -> rs.next() ? rs.getLong(1) : 0L);
    }

    // ---------------------------------------------------------------- writing

    public void save(DSConf ds, T obj) {
        save(ds, tree(), obj);
    }

    private void save(DSConf ds, Node node, Object entity) {
        boolean root = node.join == null;
        boolean skipNulls = root ? nonInsertableNulls : node.join.nonInsertableNulls;
        if (node.keys.isEmpty() || node.keys.stream().anyMatch(k -> node.isIdentity(k) && k.get(entity) == null)
                || update(ds, node, entity, root && nonUpdatableNulls) == 0) {
            insert(ds, node, entity, skipNulls, root ? nonInsertableFields : Set.of());
        }
        for (Node child : node.children) {
            if (child.join.kind == Join.Kind.PRIM) {
                continue;
            }
            Object value = get(child.field, entity);
            if (value == null) {
                continue;
            }
            List<?> items = child.join.kind == Join.Kind.MANY ? (List<?>) value : List.of(value);
            for (Object item : items) {
                for (int i = 0; i < child.childCols.size(); i++) {
                    Col fk = child.meta.byColumn.get(child.childCols.get(i));
                    if (fk != null) {
                        fk.set(item, node.meta.column(child.parentCols.get(i)).get(entity));
                    }
                }
                save(ds, child, item);
            }
            if (child.join.deleteOrphan) {
                deleteOrphans(ds, node, child, entity, items);
            }
        }
    }

    private static int update(DSConf ds, Node node, Object entity, boolean skipNulls) {
        Map<String, Object> params = new HashMap<>();
        List<String> set = new ArrayList<>();
        for (Col col : node.meta.columns) {
            Object value = col.get(entity);
            if (col.updatable && !node.keys.contains(col) && !(skipNulls && value == null)) {
                set.add("\"" + col.name + "\" = :" + EntityMeta.bind(params, value));
            }
        }
        String where = keyCondition(node, entity, params);
        if (set.isEmpty()) {
            return (int) count(ds, "SELECT count(*) FROM " + node.meta.table + " " + where, params);
        }
        return ds.update("UPDATE " + node.meta.table + " SET " + String.join(", ", set) + " " + where, params);
    }

    private static void insert(DSConf ds, Node node, Object entity, boolean skipNulls, Set<String> skipFields) {
        Map<String, Object> params = new HashMap<>();
        List<String> cols = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (Col col : node.meta.columns) {
            Object value = col.get(entity);
            if (col.insertable && !skipFields.contains(col.name) && !(value == null && (skipNulls || node.isIdentity(col)))) {
                cols.add("\"" + col.name + "\"");
                values.add(":" + EntityMeta.bind(params, value));
            }
        }
        String returning = " RETURNING " + node.meta.columns.stream().map(c -> "\"" + c.name + "\"").collect(Collectors.joining(", "));
        String sql = "INSERT INTO " + node.meta.table + (cols.isEmpty() ? " DEFAULT VALUES"
                : " (" + String.join(", ", cols) + ") VALUES (" + String.join(", ", values) + ")") + returning;
        ds.updateReturning(sql, params, rs -> {
            if (rs.next()) {
                for (int i = 0; i < node.meta.columns.size(); i++) {
                    node.meta.columns.get(i).set(entity, rs.getObject(i + 1));
                }
            }
            return null;
        });
    }

    private static String keyCondition(Node node, Object entity, Map<String, Object> params) {
        List<String> conditions = new ArrayList<>();
        for (Col key : node.keys) {
            conditions.add("\"" + key.name + "\" = :" + EntityMeta.bind(params, key.get(entity)));
        }
        return "WHERE " + String.join(" AND ", conditions);
    }

    /** Deletes the children of entity (by FK) that are not among the saved items. */
    private static void deleteOrphans(DSConf ds, Node parent, Node child, Object entity, List<?> items) {
        Map<String, Object> params = new HashMap<>();
        List<String> conditions = new ArrayList<>();
        for (int i = 0; i < child.childCols.size(); i++) {
            conditions.add("\"" + child.childCols.get(i) + "\" = :" + EntityMeta.bind(params, parent.meta.column(child.parentCols.get(i)).get(entity)));
        }
        if (!items.isEmpty() && !child.keys.isEmpty()) {
            List<String> tuples = new ArrayList<>();
            for (Object item : items) {
                tuples.add("(" + child.keys.stream().map(k -> ":" + EntityMeta.bind(params, k.get(item))).collect(Collectors.joining(", ")) + ")");
            }
            conditions.add("(" + child.keys.stream().map(k -> "\"" + k.name + "\"").collect(Collectors.joining(", ")) + ") NOT IN ("
                    + String.join(", ", tuples) + ")");
        }
        deleteCascade(ds, child, "WHERE " + String.join(" AND ", conditions), params);
    }

    public void delete(DSConf ds, T obj) {
        Node root = tree();
        Map<String, Object> params = new HashMap<>();
        deleteCascade(ds, root, keyCondition(root, obj, params), params);
    }

    public void deleteOneById(DSConf ds, Object id) {
        Map<String, Object> params = new HashMap<>();
        deleteCascade(ds, tree(), idCondition("", id, params), params);
    }

    public void deleteManyByFields(DSConf ds, Map<String, ?> fields) {
        Map<String, Object> params = new HashMap<>();
        deleteCascade(ds, tree(), fieldsCondition("", fields, params), params);
    }

    /** Deletes the ToOne/ToMany children (depth first) of the rows selected by where, then the rows themselves. */
    private static void deleteCascade(DSConf ds, Node node, String where, Map<String, Object> params) {
        for (Node child : node.children) {
            if (child.join.kind != Join.Kind.PRIM) {
                String childWhere = "WHERE (" + child.childCols.stream().map(c -> "\"" + c + "\"").collect(Collectors.joining(", "))
                        + ") IN (SELECT " + child.parentCols.stream().map(c -> "\"" + c + "\"").collect(Collectors.joining(", "))
                        + " FROM " + node.meta.table + " " + where + ")";
                deleteCascade(ds, child, childWhere, params);
            }
        }
        ds.update("DELETE FROM " + node.meta.table + " " + where, params);
    }
}

// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A join of a child entity C to its parent P along the parent's {@link Assoc} field. The with* methods mutate and return this.
 */
public abstract class Join<P, C> {

    enum Kind {
        /** parent has one child, FK on the child (cascaded on save/delete) */
        ONE,
        /** parent references the child's key (never cascaded) */
        PRIM,
        /** parent has a list of children, FK on the children (cascaded on save/delete) */
        MANY
    }

    final Kind kind;
    final Class<C> childClass;
    final String fieldName;
    String alias;
    final List<Join<?, ?>> joins = new ArrayList<>();
    boolean nonInsertableNulls;
    boolean deleteOrphan;
    String conditionSql;
    Map<String, Object> conditionParams = Map.of();

    Join(Kind kind, Class<C> childClass, String fieldName) {
        this.kind = kind;
        this.childClass = childClass;
        this.fieldName = fieldName;
    }

    public Join<P, C> withAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public Join<P, C> withJoins(Join<?, ?>... joins) {
        this.joins.addAll(Arrays.asList(joins));
        return this;
    }

    public Join<P, C> withNonInsertableNulls() {
        this.nonInsertableNulls = true;
        return this;
    }

    public Join<P, C> withDeleteOrphan() {
        this.deleteOrphan = true;
        return this;
    }

    /** Extra ON condition of the generated join, added as "AND (condition)" (load* only; save ignores it). */
    public Join<P, C> withCondition(String condition) {
        this.conditionSql = condition;
        this.conditionParams = Map.of();
        return this;
    }

    public Join<P, C> withCondition(Query condition) {
        this.conditionSql = condition.getSql();
        this.conditionParams = condition.getParams();
        return this;
    }
}

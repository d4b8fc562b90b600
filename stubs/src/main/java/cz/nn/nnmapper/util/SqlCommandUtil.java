// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper.util;

import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.handle.Handle;

import java.util.Map;

/** DELETE/UPDATE statements with named parameters on the handle's connection. */
public final class SqlCommandUtil {

    private SqlCommandUtil() {
    }

    /** DELETE FROM table + whereClause (the clause starts with "where"). */
    public static int deleteWithNamedParams(Handle handle, String table, String whereClause, Map<String, ?> params) {
        return RsCommand.execute(handle.getDsConf(), "DELETE FROM " + table + " " + whereClause, params);
    }

    /** UPDATE table SET + setAndWhere ("col=:v where ..."). */
    public static int updateWithNamedParams(Handle handle, String table, String setAndWhere, Map<String, ?> params) {
        return RsCommand.execute(handle.getDsConf(), "UPDATE " + table + " SET " + setAndWhere, params);
    }
}

// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper.dbprofile;

/** Database dialect marker; only PostgreSQL is used, so the SQL is hard-wired. */
public interface DBProfile {
}

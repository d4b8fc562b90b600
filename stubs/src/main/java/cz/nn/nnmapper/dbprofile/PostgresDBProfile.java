// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper.dbprofile;

public class PostgresDBProfile implements DBProfile {
}

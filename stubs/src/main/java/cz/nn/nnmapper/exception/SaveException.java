// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper.exception;

import java.sql.SQLException;

public class SaveException extends RuntimeException {

    private final SQLException sqlException;

    public SaveException(String message, SQLException sqlException) {
        super(message, sqlException);
        this.sqlException = sqlException;
    }

    public SQLException getSqlException() {
        return sqlException;
    }
}

// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper.exception;

public class NoRecordException extends RuntimeException {

    public NoRecordException(String message) {
        super(message);
    }
}

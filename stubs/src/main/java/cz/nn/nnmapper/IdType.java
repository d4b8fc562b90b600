// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper;

public enum IdType {
    IDENTITY, PASSED
}

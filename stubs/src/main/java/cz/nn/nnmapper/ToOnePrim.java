// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper;

public class ToOnePrim<P, C> extends Join<P, C> {

    public ToOnePrim(Class<C> childClass) {
        super(Kind.PRIM, childClass, null);
    }

    public ToOnePrim(Class<C> childClass, String fieldName) {
        super(Kind.PRIM, childClass, fieldName);
    }
}

// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper;

public class ToMany<P, C> extends Join<P, C> {

    public ToMany(Class<C> childClass) {
        super(Kind.MANY, childClass, null);
    }
}

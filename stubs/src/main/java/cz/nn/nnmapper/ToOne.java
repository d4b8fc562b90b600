// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper;

public class ToOne<P, C> extends Join<P, C> {

    public ToOne(Class<C> childClass) {
        super(Kind.ONE, childClass, null);
    }
}

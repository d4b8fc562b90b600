// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper.handle;

import cz.nn.nnmapper.DSConf;

/** Thin wrapper of a DSConf: statements run on the Spring-managed connection, so close() has nothing to release. */
public class Handle implements AutoCloseable {

    private final DSConf dsConf;

    public Handle(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    public DSConf getDsConf() {
        return dsConf;
    }

    @Override
    public void close() {
    }
}

// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper.key;

import java.util.List;

public class PassedPrimaryKey {

    private final List<String> columns;

    public PassedPrimaryKey(String... columns) {
        this.columns = List.of(columns);
    }

    public List<String> getColumns() {
        return columns;
    }
}

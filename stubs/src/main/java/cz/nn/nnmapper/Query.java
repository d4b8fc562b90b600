// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper;

import java.util.Map;

/** SQL text (Spring-style :name parameters) plus its parameters. */
public abstract class Query {

    public abstract String getSql();

    public abstract Map<String, Object> getParams();
}

// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Association field. {@code fkThere="x[=y]"}: there.x = here.(y or key); {@code fkHere="x[=y]"}: here.x = there.(y or key);
 * {@code value="x"}: here.x = there.x if there has a column x, else there.key. Names are field names (snake_cased).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Assoc {
    String value() default "";

    String fkHere() default "";

    String fkThere() default "";
}

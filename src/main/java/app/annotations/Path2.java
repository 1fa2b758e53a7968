/*
 * Runtime annotation whose single value string must always be given.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Path2 {
    String value();
}

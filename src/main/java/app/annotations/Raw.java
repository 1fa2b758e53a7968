/*
 * Runtime annotation carrying one encoded flag, which defaults to false.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Raw {

    boolean encoded() default false;
}

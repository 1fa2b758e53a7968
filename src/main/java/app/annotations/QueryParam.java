/*
 * Runtime annotation with a required value string and an encoded flag, false by default.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface QueryParam {

    String value();

    boolean encoded() default false;
}

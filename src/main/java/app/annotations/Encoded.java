/*
 * Runtime annotation holding an encoding string, default "binary", and an optional value string.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Encoded {

    String encoding() default "binary";

    String value() default "";
}

/*
 * Runtime annotation carrying a required method string, an optional path, and a body flag
 * defaulting to false.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface HttpMethod {
    String method();

    String path() default "";

    boolean hasBody() default false;
}

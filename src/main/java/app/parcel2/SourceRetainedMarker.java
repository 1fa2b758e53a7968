/*
 * Annotation kept only in source, not in class files. Its Companion constant refers to the
 * SharedConstants singleton.
 */
package app.parcel2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceRetainedMarker {
    SharedConstants Companion = SharedConstants.INSTANCE;
}

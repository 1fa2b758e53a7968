/*
 * Holds a set of libraries plus a volatile static instance field that is visible across threads.
 */
package app.version;

import java.util.HashSet;
import java.util.LinkedHashSet;

public final class LibraryVersionSet {

    public static volatile LibraryVersionSet instance;
    public final HashSet libraries;

    public LibraryVersionSet(int type) {
        // Only type 1 keeps insertion order through a LinkedHashSet; any other value gets an
        // unordered HashSet.
        if (type != 1) {
            this.libraries = new HashSet();
        } else {
            this.libraries = new LinkedHashSet();
        }
    }
}

package support

import androidx.lifecycle.h1_2

/**
 * The copied lifecycle factory helper of AppHelpers (the library's lazily created shared
 * instance); nothing in the app calls it.
 */
object AppHelpersLibraryKinds {
        // Lazily creates the shared instance.
        fun sharedInstance(): h1_2 {
            // The field is read again after assignment because a mutable property of another class
            // cannot be smart-cast to non-null.
            if (h1_2.o == null) {
                h1_2.o = h1_2()
            }
            val o = h1_2.o
            return o!!
        }
}

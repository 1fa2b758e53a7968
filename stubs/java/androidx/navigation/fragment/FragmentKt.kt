// Stand-in for the navigation-fragment-ktx extension (that artifact is not served here):
// only the lookup that the app calls, through the served NavHostFragment.
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)

// Stand-in for the one extension of navigation-fragment-ktx that the code calls (the ktx
// artifact is not served here); it asks the served navigation-fragment for the controller.
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)

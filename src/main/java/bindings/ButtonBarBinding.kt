package bindings

import android.view.View

/**
 * Views of the home dashboard (home_dashboard_fargement): the scrolling root, the greeting
 * gradient and the module list. [kind] names the layout.
 */
class ButtonBarBinding(
    val root: View,
    val scrollView: View,
    val greetingGradientView: View,
    val rcvHomeModuleList: View,
    val kind: Int
)

package topicbinding

import android.view.View
import androidx.cardview.widget.CardView

/**
 * Views of a service topic row: its card, type icon, title and subtitle.
 */
class TopicBinding(
    val root: CardView,
    val iconView: View,
    val titleView: View,
    val subtitleView: View,
    val kind: Int
)

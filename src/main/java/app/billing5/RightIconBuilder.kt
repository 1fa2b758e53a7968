/*
 * Runs once per toolbar setup. For each entry of config.rightButtons it creates a TextView styled
 * from that entry and appends it to the container. It then gives the search cancel view its
 * closing listener.
 */
package app.billing5

import android.app.Activity
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.SearchBarClickListener
import app.ui.ToolbarConfig

/**
 * Puts the toolbar's right buttons into their container, one text icon a button. A button without
 * a listener opens the search bar; the cancel icon closes it.
 */
object RightIconBuilder {
    fun build(
        activity: Activity,
        container: LinearLayout,
        toolbarComponent: View,
        toolbarSearchComponent: View,
        searchCancel: TextView,
        autoComplete: AutoCompleteTextView,
        config: ToolbarConfig
    ) {
        // A null button list returns at once, so the cancel view's listener is left as it was.
        val buttons = config.rightButtons ?: return
        for (action in buttons) {
            val icon = TextView(activity)
            icon.text = action.text
            icon.setTextColor(action.tint)
            // Equal left and right padding of action.spacing, none above or below.
            icon.setPadding(action.spacing, 0, action.spacing, 0)
            icon.importantForAccessibility = action.iconRes
            icon.contentDescription = action.accessibilityText
            icon.setOnClickListener(
                action.listener ?: SearchBarClickListener(
                    autoComplete, activity, toolbarComponent, toolbarSearchComponent, 0
                )
            )
            // Appended in list order, after any children the container already holds.
            container.addView(icon)
        }
        searchCancel.setOnClickListener(
            SearchBarClickListener(autoComplete, activity, toolbarComponent, toolbarSearchComponent, 1)
        )
    }
}

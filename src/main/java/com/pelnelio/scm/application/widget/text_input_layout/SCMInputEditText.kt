/*
 * An edit text whose copy and paste menu actions, suggestions and paste cursor handle can be
 * switched off through two public flags. It dims itself through a helper when disabled. The flags
 * are read at the moment of each menu action or touch, so changing them affects later interaction
 * without rebuilding the view.
 */
package com.pelnelio.scm.application.widget.text_input_layout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import app.ui.util.UiHelper

open class SCMInputEditText(context: Context, attributeSet: AttributeSet?) :
    com.google.android.material.textfield.TextInputEditText(context, attributeSet) {
    var iscopypasteEnable = true

    var suggestionEnabled = true

    final override fun isSuggestionsEnabled(): Boolean {
        return suggestionEnabled
    }

    /**
     * When the copy and paste flag is off, cut and paste report unhandled (false), while copy,
     * share and select all report handled (true). In every one of these cases the platform action
     * is not run.
     */
    final override fun onTextContextMenuItem(id: Int): Boolean {
        return when (id) {
            android.R.id.cut -> if (iscopypasteEnable) super.onTextContextMenuItem(id) else false
            android.R.id.copy -> if (iscopypasteEnable) super.onTextContextMenuItem(id) else true
            android.R.id.paste -> if (iscopypasteEnable) super.onTextContextMenuItem(id) else false
            android.R.id.shareText -> if (iscopypasteEnable) super.onTextContextMenuItem(id) else true
            android.R.id.selectAll -> if (iscopypasteEnable) super.onTextContextMenuItem(id) else true
            else -> super.onTextContextMenuItem(id)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        // Checked only on ACTION_DOWN, the start of each gesture, before the normal touch handling
        // runs.
        if (event.action == MotionEvent.ACTION_DOWN && !iscopypasteEnable) {
            // Turns off the editor's insertion handle so text cannot be pasted at the cursor
            try {
                val field = TextView::class.java.getDeclaredField("mEditor").apply {
                    isAccessible = true
                }
                val editor = field.get(this)
                val cursorField =
                    Class.forName("android.widget.Editor").getDeclaredField("mInsertionControllerEnabled")
                        .apply {
                            isAccessible = true
                        }
                cursorField.set(editor, false)
            } catch (e: Exception) {

            }
        }
        return super.onTouchEvent(event)
    }


    /**
     * The helper updates appearance on every call, whether or not the enabled state actually
     * changes.
     */
    override fun setEnabled(status: Boolean) {
        UiHelper.setViewEnabledAlpha(this, status)
        super.setEnabled(status)
    }

}

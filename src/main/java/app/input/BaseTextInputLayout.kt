package app.input

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.pelnelio.intellismart.mgvcl.R
import styles.ViewStyleables

abstract class BaseTextInputLayout(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {
    var mlKey: String? = null

    /** The text of the field's edit text, or null before its layout is inflated. */
    val text: CharSequence?
        get() = findChild<EditText>(R.id.edNormalEditText)?.text

    /**
     * A child found by its layout id, or by that id plus this view's id once an
     * InputFieldController has offset the child ids.
     */
    private fun <T : View> findChild(childId: Int): T? = findViewById(childId) ?: findViewById(childId + id)

    fun setText(value: CharSequence?) {
        findChild<EditText>(R.id.edNormalEditText)?.setText(value)
    }

    /** The error shown under the field. */
    var error: CharSequence?
        get() = findChild<TextInputLayout>(R.id.scm_til)?.error
        set(value) {
            findChild<TextInputLayout>(R.id.scm_til)?.error = value
        }

    companion object {
        @JvmStatic
        fun getLayoutId(context: Context, attrs: AttributeSet?): Int {
            val typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.ExSCMBaseEditText)
            // Attribute index 5 picks the layout; when it is absent or unresolved the layout falls
            // back to include_til_default.
            var referencedId = if (typedArray.hasValue(5))
                typedArray.getResourceId(5, -1)
            else
                -1
            if (referencedId == -1) {
                referencedId = R.layout.include_til_default
            }
            typedArray.recycle()
            return referencedId
        }
    }

    init {
        // This open call runs during base construction, so an override runs before the subclass's
        // own property initializers.
        applyAttributes(context, attrs)
    }

    open fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.ExSCMBaseEditText)
        mlKey = typedArray.getString(4)
        // In the layout editor a placeholder with the hint text is shown instead.
        if (isInEditMode) {
            val hint = typedArray.getString(1)
            // Inflated without a root and then added, so the layout params of the placeholder's
            // root are not applied.
            val placeholder = inflate(context, R.layout.include_placeholder_til, null)
            addView(placeholder)
            // An empty hint leaves the placeholder's own text in place.
            if (!TextUtils.isEmpty(hint)) {
                (findViewById<View>(R.id.placeholder_hint_text) as TextView).text = hint
            }
        }
        typedArray.recycle()
    }
}

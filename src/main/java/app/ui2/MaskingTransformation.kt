/*
 * Password transformation that displays a field's text as asterisks by wrapping it in
 * MaskedCharSequence.
 */
package app.ui2

import android.text.method.PasswordTransformationMethod
import android.view.View

class MaskingTransformation : PasswordTransformationMethod() {
    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        return MaskedCharSequence(source)
    }
}

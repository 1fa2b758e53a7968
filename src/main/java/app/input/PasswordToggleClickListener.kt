/*
 * Handles clicks on a password field's eye icon. If the input captured at construction is
 * non-empty, it flips itemContentView's toggled state, matches the masking of parentView's edit
 * text to it, and refreshes the end icon. A login analytics event is tracked on every click that
 * has a callback.
 */
package app.input

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.TransformationMethod
import android.view.View
import app.login.PasswordResetCallback
import app.ui.BaseActivity
import app.ui2.MaskingTransformation

class PasswordToggleClickListener(
    val inputString: String?,
    val itemContentView: InputFieldController,
    val parentView: InputFieldController,
    val visible: Boolean,
    val analytics: PasswordResetCallback?
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (!TextUtils.isEmpty(inputString)) {
            itemContentView.setEndIconToggled(!itemContentView.isEndIconToggled())
            // Toggled means the password is shown: HideReturnsTransformationMethod leaves the
            // characters readable, while MaskingTransformation hides them.
            val transformation: TransformationMethod = if (itemContentView.isEndIconToggled()) {
                HideReturnsTransformationMethod.getInstance()
            } else {
                MaskingTransformation()
            }
            val editText = parentView.editText
            editText.transformationMethod = transformation
            val value = editText.text.toString()
            parentView.updateEndIcon(
                parentView,
                value,
                itemContentView.isEndIconToggled(),
                visible,
                analytics
            )
        }
        // This runs even when the input was empty and the toggle was left unchanged.
        analytics?.let { callback ->
            BaseActivity.trackEvent(
                callback.activity,
                "Login",
                "Login",
                "Click_Eyeicon_PasswordVisible",
                "LOG_00_01_06"
            )
        }
    }
}

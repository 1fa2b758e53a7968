package app.ui.util

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens activity T as the only screen of a new task; the screens below are closed.
 */
inline fun <reified T : Activity> Context.clearStackAndMoveTo() {
    val intent = Intent(this, T::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

/*
 * Holds a context and a lateinit binding assigned on each row bind.
 */
package app.services2

import android.content.Context
import com.google.android.gms.internal.measurement.k3_2
import http.HttpRequestImpl

class SavedFormModule(val context: Context) : k3_2() {
    lateinit var binding: HttpRequestImpl
}

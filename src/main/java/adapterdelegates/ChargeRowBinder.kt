/*
 * Writes a title and subtitle into the tvTitle and tvSubtitle TextViews of a charge row. A null
 * text shows as empty.
 */
package adapterdelegates

import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.internal.measurement.k3_2
import com.pelnelio.intellismart.mgvcl.R

class ChargeRowBinder : k3_2() {

    /**
     * A row without either id makes the cast of the null lookup throw before any text is set for
     * the missing view.
     */
    fun setFieldRow(view: android.view.View, title: String?, subtitle: String?) {
        (view.findViewById<android.view.View>(R.id.tvTitle) as TextView).text = title
        (view.findViewById<android.view.View>(R.id.tvSubtitle) as TextView).text = subtitle
    }

    companion object {
        /**
         * Does the same as setFieldRow but ignores its binder argument, so it works without an
         * instance.
         */
        @JvmStatic
        fun setTitleAndSubtitle(
            binder: ChargeRowBinder,
            view: LinearLayout,
            title: String?,
            subtitle: String?
        ) {
            (view.findViewById<android.view.View>(R.id.tvTitle) as TextView).text = title
            (view.findViewById<android.view.View>(R.id.tvSubtitle) as TextView).text = subtitle
        }
    }
}

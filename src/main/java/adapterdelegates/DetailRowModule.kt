/*
 * Holds a lateinit enrolled-autopay layout binding, which must be set before it is read, and
 * offers a helper that fills a title and subtitle row.
 */
package adapterdelegates

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import databinding.LayoutAutopayEnrolledBinding
import app.ui.util.AppUtils2
import com.google.android.gms.internal.measurement.k3_2
import com.pelnelio.intellismart.mgvcl.R

class DetailRowModule : k3_2() {
    lateinit var binding: LayoutAutopayEnrolledBinding

    companion object {
        /**
         * view must contain TextViews with the ids tvTitle and tvSubtitle, or a cast throws; the
         * grey theme background is set only when isHighlighted is true, and the subtitle is made
         * bold in every case.
         */
        fun bindTitleSubtitle(
            view: LinearLayout,
            title: String?,
            subtitle: String?,
            isHighlighted: Boolean
        ) {
            val tvTitle = view.findViewById<View>(R.id.tvTitle) as TextView
            val tvSubtitle = view.findViewById<View>(R.id.tvSubtitle) as TextView
            tvTitle.text = title
            tvSubtitle.text = subtitle
            if (isHighlighted) view.setBackgroundColor(
                AppUtils2.resolveThemeColor(
                    view.context,
                    R.attr.uiBackgroundGrey
                )
            )
            tvSubtitle.setTypeface(null, Typeface.BOLD)
        }
    }
}

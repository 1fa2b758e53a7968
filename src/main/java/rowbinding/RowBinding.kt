package rowbinding

import android.view.ViewGroup
import com.pelnelio.scm.application.widget.passcodeview.PassCodeView

/**
 * Root and five views of one list row, kept in the order they were found. [kind] names the
 * layout: 12 the MFA code row (cell_mfa_step_2), 24 the usage row.
 */
class RowBinding(
    @JvmField val root: ViewGroup,
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val third: Any,
    @JvmField val fourth: Any,
    @JvmField val fifth: Any,
    @JvmField val kind: Int
) {
    /**
     * The code entry of the MFA code row (kind 12).
     */
    val passCodeView: PassCodeView
        get() = first as PassCodeView

    /**
     * The same code entry, as the pass code task reads it.
     */
    val unScheduledPassCodeView: Any
        get() = first
}

package app.adapter

/**
 * Module of an upcoming/active event row.
 */
class DrEventItemModule {

    companion object {
        /**
         * The opt switch can be used only when the move it offers is enabled: opting out from a
         * checked switch, opting in from an unchecked one.
         */
        @JvmStatic
        fun isSwitchInteractive(optInEnabled: Boolean, optOutEnabled: Boolean, isChecked: Boolean): Boolean {
            return if (isChecked) optOutEnabled else optInEnabled
        }
    }
}

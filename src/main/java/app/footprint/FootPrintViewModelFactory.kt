/*
 * Supplies a new, empty LabelData2 each time it is invoked.
 */
package app.footprint

import ui.modules.LabelData2

object FootPrintViewModelFactory : () -> LabelData2 {
    override fun invoke(): LabelData2 {
        return LabelData2()
    }
}

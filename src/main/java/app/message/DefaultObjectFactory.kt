/*
 * Supplies a new LabelData2 on each call, usable as a zero-argument function.
 */
package app.message

import ui.modules.LabelData2

object DefaultObjectFactory : () -> LabelData2 {
    override fun invoke(): LabelData2 = LabelData2()
}

/*
 * Does nothing when called: every kind returns Unit with no other effect. The companion holds
 * three named instances, with kinds 0, 1 and 2.
 */
package app.ui

class UnitLambda(val kind: Int) : Function0<Unit> {
    override fun invoke(): Unit = when (kind) {
        0 -> Unit
        1 -> Unit
        else -> Unit
    }

    companion object {
        val RESET_MENU: UnitLambda = UnitLambda(0)
        val UNREGISTER_BROADCAST: UnitLambda = UnitLambda(1)
        val DO_NOTHING: UnitLambda = UnitLambda(2)
    }
}

/*
 * Scores an entry from valueData's email when usePrimary is true and from its phone otherwise,
 * converting with toFloat on every read; entries compare by that score.
 */
package app.efficiency.report

import app.model2.Scorable

class RankedValueItem(
    val valueData: Profile,
    value: String,
    val label: String?,
    position: String?,
    val unit: String?,
    private val usePrimary: Boolean
) : Scorable {
    var index: Int = 0

    override val value: Float
        public get() {
            var valueData: Profile = valueData
            return (if (usePrimary) valueData.email else valueData.phone).toFloat()
        }

    override fun compareTo(other: Scorable): Int {
        return value.compareTo(other.value)
    }
}

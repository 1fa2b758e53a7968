/*
 * A chart entry whose value is parsed from its text, while every comparison between entries
 * reports them as equal.
 */
package app.model2

import app.ui.util.parseFloatSafe

class ValueTextEntry : Scorable {
    lateinit var label: String
    lateinit var valueText: String
    lateinit var unit: String
    lateinit var color: String
    lateinit var kind: String
    lateinit var stamp: String
    lateinit var note: String

    override fun compareTo(other: Scorable): Int {
        // All entries compare equal, so sorting keeps insertion order
        return 0
    }

    /**
     * valueText must be assigned first, because reading an unset lateinit property throws.
     */
    override val value: Float
        get() = parseFloatSafe(valueText)
}

/*
 * Pairs a pattern string with an array of pins. equals and hashCode compare the array by content,
 * because a data class would otherwise compare arrays by reference.
 */
package app.network2

data class CertificatePinData(@JvmField val pattern: String, @JvmField val pins: Array<String>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CertificatePinData
        if (pattern != other.pattern) return false
        if (!pins.contentEquals(other.pins)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = pattern.hashCode()
        result = 31 * result + pins.contentHashCode()
        return result
    }
}

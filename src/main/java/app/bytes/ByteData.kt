package app.bytes

/**
 * Shared empty byte buffer.
 */
object ByteData {
    @JvmField
    val bytes = ByteArray(0)
}

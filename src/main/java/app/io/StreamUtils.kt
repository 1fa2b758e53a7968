package app.io

import java.io.InputStream

object StreamUtils {

    /**
     * Reads the stream to its end and closes it.
     */
    @JvmStatic
    fun toByteArray(stream: InputStream): ByteArray {
        return stream.use { it.readBytes() }
    }
}

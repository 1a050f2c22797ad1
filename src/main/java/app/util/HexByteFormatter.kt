package app.util

/**
 * Formats a byte to a two-digit hexadecimal string (e.g., 0x1A -> "1a").
 */
object HexByteFormatter : (Number) -> String {
    override fun invoke(byte: Number): String {
        // Values outside the byte range wrap first, so 256 formats as "00" and -1 as "ff".
        return "%02x".format(byte.toByte())
    }
}

package text

/** Joins texts. */
object TextUtils2 {
    /** The [parts] one after the other, e.g. an ingest address, "/" and a stream name. */
    fun join(vararg parts: String?): String = parts.joinToString("") { it.orEmpty() }

    /** Appends [text] and [end] to [sb] and returns the whole text, as a data class's toString ends. */
    @JvmStatic
    fun append(sb: StringBuilder, text: String?, end: String): String = sb.append(text).append(end).toString()
}

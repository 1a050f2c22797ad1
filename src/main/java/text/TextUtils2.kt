package text

/** Joins texts. */
object TextUtils2 {
    /** The [parts] one after the other, e.g. an ingest address, "/" and a stream name. */
    fun join(vararg parts: String?): String = parts.joinToString("") { it.orEmpty() }
}

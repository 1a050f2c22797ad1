package app.messages

import java.util.Locale

// kind 0 and 1 produce a log message about value; any other kind yields value itself
class MessageSupplier(val value: Any?, val kind: Int) : () -> Any? {

    /**
     * Acts as a lazy supplier, so the message string is only built when invoked.
     */
    override fun invoke(): Any? = when (kind) {
        0, 1 -> describe()
        else -> value
    }

    fun describe(): String = when (kind) {
        0 -> "Dropped item in BackPressuredBlockingQueue queue: $value"
        else -> String.format(Locale.US, "Error serializing %s model", value!!.javaClass.simpleName)
    }
}

/*
 * Forwards each function straight to the matching method of one Logger2 instance; @JvmField
 * exposes that instance to Java as a plain static field.
 */
package logging

/**
 * Holds the app's shared [Logger2].
 */
object Log2 {
    @JvmField
    val logger = Logger2()

    /** An error message, to the shared logger. */
    fun e(message: String?) = logger.error(message)

    fun error(message: String?) = logger.error(message)

    fun error(t: Throwable) = logger.error(t)

    fun info(message: String?) = logger.info(message)
}

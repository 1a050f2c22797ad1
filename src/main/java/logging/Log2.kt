package logging

/**
 * Holds the app's shared [Logger2].
 */
object Log2 {
    @JvmField
    val logger = Logger2()

    /** [Logger2.info] and [Logger2.error] of [logger]. */
    fun info(message: String?) = logger.info(message)

    fun error(message: String?) = logger.error(message)
}

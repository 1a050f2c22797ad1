package logging

/**
 * Holds the app's shared [Logger2].
 */
object Log2 {
    @JvmField
    val logger = Logger2()
}

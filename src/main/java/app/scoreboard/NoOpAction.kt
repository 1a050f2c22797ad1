/*
 * A shared function object whose invoke does nothing.
 */
package app.scoreboard

object NoOpAction : () -> Unit {
    override fun invoke() {}
}

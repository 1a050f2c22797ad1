/*
 * A no-argument callable that does nothing, with one shared instance.
 */
package app.capsule2

class EmptyAction : () -> Unit {
    companion object {
        val noop = EmptyAction()
    }

    override fun invoke() {
    }
}

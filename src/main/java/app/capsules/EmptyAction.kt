/*
 * An action that does nothing whatever its kind; the companion shares two instances.
 */
package app.capsules

class EmptyAction(kind: Int) : Function0<Unit> {

    override fun invoke() {
    }

    companion object {
        val noop: EmptyAction = EmptyAction(0)
        val noopAlt: EmptyAction = EmptyAction(1)
    }
}

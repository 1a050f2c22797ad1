/*
 * A zero-argument function that does nothing; DEFAULT and ALTERNATE are two shared instances with
 * the same no-op behavior.
 */
package app.ui.actions

import kotlin.jvm.internal.Lambda

// The constructor argument is not used.
class UnitFunction(type: Int) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {}

    companion object {
        @JvmField
        val DEFAULT: UnitFunction = UnitFunction(0)

        @JvmField
        val ALTERNATE: UnitFunction = UnitFunction(1)
    }
}

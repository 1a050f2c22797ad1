package app.filter

import descriptors.Descriptor
import holders.ConcreteHolder

/**
 * Predicate over holders, usable anywhere a (ConcreteHolder) -> Boolean function is expected.
 */
object TypeMatchFilter : (ConcreteHolder) -> Boolean {
    // Matches holders whose target is a descriptor
    override fun invoke(holder: ConcreteHolder): Boolean = holder.target() is Descriptor
}

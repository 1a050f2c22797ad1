/*
 * Shared default lambdas: a no-op and a CapsuleOutput factory.
 */
package app.broadcast

import com.velvetro.capsule.CapsuleOutput

val EmptyAction: () -> Unit = { Unit }
/**
 * Each invocation constructs a new instance.
 */
val OutputAction: () -> CapsuleOutput = {
    CapsuleOutput()
}

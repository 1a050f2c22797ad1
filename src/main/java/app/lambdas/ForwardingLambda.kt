/*
 * Re-invokes the back-handler composable with the same enabled flag, action and flags each time it
 * is called with a composer.
 */
package app.lambdas

import composeutil.CommonUi
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer

/**
 * Calls [CommonUi.backHandler] again with the captured arguments,
 * setting the lowest bit of the changed flags.
 */
class ForwardingLambda(
    @JvmField val enabled: Boolean,
    @JvmField val lambda: Function0<Unit>,
    @JvmField val arg2: Int,
    @JvmField val arg3: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val m = p1 as Composer
        // p2 is never read, and arg3 is passed through unchanged.
        CommonUi.backHandler(enabled, lambda, m, arg2 or 1, arg3)
        return Unit
    }
}

package app.lambdas

import base.UnitValue
import composeutil.CommonUi
import app.live.functions.NoArgFunction
import app.live.functions.TwoArgFunction
import kotlin.jvm.internal.Lambda
import runtime.Composer

/**
 * Calls [CommonUi.backHandler] again with the captured arguments,
 * setting the lowest bit of the changed flags.
 */
class ForwardingLambda(
    @JvmField val enabled: Boolean,
    @JvmField val lambda: NoArgFunction<UnitValue>,
    @JvmField val arg2: Int,
    @JvmField val arg3: Int,
) : Lambda<Any?>(2), TwoArgFunction<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val m = p1 as Composer
        CommonUi.backHandler(enabled, lambda, m, arg2 or 1, arg3)
        return UnitValue.INSTANCE
    }
}

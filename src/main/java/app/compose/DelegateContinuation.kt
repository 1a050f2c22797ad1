/*
 * Keeps the callbacks, events, offset reference and state label of a suspended call, so that on
 * resumption invokeSuspend stores the result and passes this object back to L_2.d with null and
 * zero for the other arguments.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.compose

import app.compose.L_2

/** Holds the suspended state of [L_2.d]. */
class DelegateContinuation(completion: kotlin.coroutines.Continuation<Any?>?) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    @JvmField
    var firstCallback: Function1<Any?, Any?>? = null

    @JvmField
    var secondCallback: Function1<Any?, Any?>? = null

    @JvmField
    var initialEvent: n0.a_2? = null

    @JvmField
    var currentEvent: n0.a_2? = null

    @JvmField
    var offsetRef: kotlin.jvm.internal.Ref.LongRef? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the sign bit but keeps the low bits, so the saved label can still be read after
        // masking.
        label = label or Int.MIN_VALUE
        return L_2.d(null, null, 0L, null, this)
    }
}

package app.compose

import app.compose.L_2

/** Holds the suspended state of [L_2.d]. */
class DelegateContinuation(completion: uc.f_2?) : wc.c_2(completion) {
    @JvmField
    var firstCallback: Cc.k_2? = null

    @JvmField
    var secondCallback: Cc.k_2? = null

    @JvmField
    var initialEvent: n0.a_2? = null

    @JvmField
    var currentEvent: n0.a_2? = null

    @JvmField
    var offsetRef: kotlin.jvm.internal.x_2? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit marks this as a resumption for the call below, which can clear it
        // to recover the real label.
        label = label or Int.MIN_VALUE
        return L_2.d(null, null, 0L, null, this)
    }
}

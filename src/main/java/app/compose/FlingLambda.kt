/*
 * Callback for each pointer change: it passes the change to o0.e_2.a with tracker, and when k_2.f
 * returns false it calls change.a() and sends A_2 wrapping the delta, negated when reverse is set.
 */
package app.compose

import app.compose.A_2

class FlingLambda(
    @JvmField val tracker: o0.d_2,
    channel: kotlinx.coroutines.channels.Channel<Any?>,
    @JvmField val reverse: Boolean,
) : kotlin.jvm.internal.Lambda<Any?>(1), Function1<Any?, Any?> {
    @JvmField
    val events: kotlinx.coroutines.channels.SendChannel<Any?> = channel

    override fun invoke(p1: Any?): Any? {
        val change = p1 as n0.r_2
        o0.e_2.a(tracker, change)
        if (!kotlin.jvm.internal.k_2.f(change)) {
            val delta = kotlin.jvm.internal.k_2.q(change, false)
            change.a()
            val event = A_2(if (reverse) c0.c_2.h(-1.0f, delta) else delta)
            // trySend does not suspend; if the channel is full or closed, the event is dropped and
            // the failed result is ignored.
            events.trySend(event)
        }
        return Unit
    }
}

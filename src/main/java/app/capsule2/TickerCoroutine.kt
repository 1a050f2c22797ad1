/*
 * Emits a value every period, counting up or down from startDelay; a countdown cancels and clears
 * owner.job once it has emitted zero.
 */
package app.capsule2

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class TickerCoroutine(
    private val startDelay: Long,
    private val repeating: Boolean,
    private val owner: TimerState,
    private val period: Long
) {
    suspend fun run(collector: FlowCollector<Long>) {
        var value = startDelay
        collector.emit(value)

        while (true) {
            if (!repeating && value == 0L) {
                owner.job?.cancel()
                owner.job = null
            }

            // A countdown is clamped at zero: startDelay 2500 with period 1000 emits 2500, 1500,
            // 500, 0.
            val next = if (repeating) {
                value + period
            } else {
                (value - period).coerceAtLeast(0L)
            }

            value = next
            delay(period)
            collector.emit(value)
        }
    }
}

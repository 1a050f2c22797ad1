package app.capsule2

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The studio's match clock. While [job] runs it moves once a second, up from the start time or down to zero
 * (TickerCoroutine), and publishes the time in milliseconds in [elapsedTime].
 */
class TimerState {
    val elapsedTime = MutableLiveData(0L)
    var job: Job? = null

    /** The clock's time in milliseconds. */
    fun currentTime(): Long = elapsedTime.value ?: 0L

    /** Sets the clock to the given number of seconds, as picked in the time picker. */
    fun setScore(seconds: Long) {
        elapsedTime.value = seconds * 1000
    }

    /** Starts the clock again from [startTime], counting down when [isCountdown]; [onTick] gets every time. */
    fun updateTimer(startTime: Long, isCountdown: Boolean, scope: CoroutineScope, onTick: (Long) -> Unit) {
        job?.cancel()
        job = scope.launch {
            flow<Long> { TickerCoroutine(startTime, !isCountdown, this@TimerState, 1000L).run(this) }
                .collect {
                    elapsedTime.value = it
                    onTick(it)
                }
        }
    }
}

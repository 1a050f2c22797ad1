/*
 * Integer division truncates: 59 999 ms gives 0 minutes and 59 seconds.
 */
package time

/**
 * Splits a duration in milliseconds into whole minutes and the seconds left over; for example
 * 125 000 ms gives 2 and 5.
 */
fun Long.toMinutesAndSeconds(): Pair<Long, Long> {
    val seconds = this / 1000
    return Pair(seconds / 60, seconds % 60)
}

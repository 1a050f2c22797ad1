package app.util

import java.util.Locale

/** This duration in milliseconds as a media time, HH:MM:SS.mmm (90500 gives "00:01:30.500"). */
fun Long.format(): String = String.format(
    Locale.ROOT, "%02d:%02d:%02d.%03d", this / 3_600_000, this / 60_000 % 60, this / 1000 % 60, this % 1000
)

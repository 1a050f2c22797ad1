/*
 * Forwards every level to Timber's matching call, so where lines end up depends on the Timber
 * trees planted elsewhere; the internal constructor keeps new instances within the module.
 */
package logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * The app's logger, over Timber: [tag] names the next line only; [report] also sends the line and
 * the error to the crash reporter. The shared instance is [Log2.logger].
 */
class Logger2 internal constructor() {

    /** Tags the next line logged on this thread. */
    fun tag(tag: String) {
        Timber.tag(tag)
    }

    /** A debug line; [args] fill the %s of [message]. */
    fun log(message: String?, vararg args: Any?) {
        Timber.d(message, *args)
    }

    /** A debug line, as [log] without arguments. */
    fun debug(message: String?) = log(message)

    fun info(message: String?) {
        Timber.i(message)
    }

    /** A warning; [args] fill the %s of [message]. */
    fun warn(message: String?, vararg args: Any?) {
        Timber.w(message, *args)
    }

    /** A warning without arguments, as [warn]. */
    fun warning(message: String?) = warn(message)

    fun error(message: String?) {
        Timber.e(message)
    }

    fun error(t: Throwable) {
        Timber.e(t)
    }

    /** Logs [message] with [t] and records both in the crash reports. */
    fun report(message: String, t: Throwable) {
        // The line goes to Timber first; then Crashlytics receives the message as a log entry and
        // the throwable as a recorded non-fatal exception.
        Timber.e(t, message)
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log(message)
        crashlytics.recordException(t)
    }
}

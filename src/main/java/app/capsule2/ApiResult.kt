package app.capsule2

/**
 * The outcome of a repository call or a background job: a [Success] with its value, a [Failure]
 * with what went wrong, or [Loading] while the work is still running.
 */
sealed class ApiResult<out T>

/** A finished call and the value it produced. */
data class Success<out T>(val value: T) : ApiResult<T>() {
    /** The observers' name of [value]. */
    val data: T get() = value
}

/**
 * A failed call: [code] says what went wrong (an error code such as an [AuthErrorType] or a
 * string, or the caught Throwable), [message] is the text to log or show.
 */
data class Failure(val code: Any? = null, val message: String? = null) : ApiResult<Nothing>()

/** A call that has not finished yet. */
object Loading : ApiResult<Nothing>()

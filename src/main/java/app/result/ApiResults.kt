/*
 * Unwraps an ApiResult into its value or throws, so callers use try/catch instead of matching each
 * case. A Failure's code becomes the exception's cause only when it is a Throwable, otherwise
 * null.
 */
package app.result

import app.capsule2.ApiResult
import app.capsule2.Failure
import app.capsule2.Loading
import app.capsule2.Success
import com.velvetro.swishLive.utils.SwishResultException

/**
 * The value of a [Success]; a [Failure] (or a result still [Loading]) throws a
 * [SwishResultException], so several calls can be chained in one try block.
 */
fun <T> ApiResult<T>.getOrThrow(): T = when (this) {
    is Success -> value
    is Failure -> throw SwishResultException(message, code as? Throwable)
    // Loading is matched as a single object rather than as a type.
    Loading -> throw SwishResultException("The result is not ready yet.")
}

package callable

import com.google.android.gms.tasks.Task
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import tasks.config.TimeoutConfig

/**
 * One callable cloud function of [functions], called by [name] with the call options [options].
 */
class CallableReference(
    private val functions: FirebaseFunctions,
    private val name: String,
    private val options: TimeoutConfig
) {
    /** Calls the function without data. */
    fun call(): Task<HttpsCallableResult> = functions.getHttpsCallable(name).call()
}

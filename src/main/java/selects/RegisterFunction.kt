/*
 * A function reference to SelectTimeout.register, shared as INSTANCE, that registers a timeout
 * clause on a select. When timeMillis is positive, a ResultRunnable is scheduled after that many
 * milliseconds through the Delay of the select's context. The returned handle is stored in the
 * select's f field.
 */
package selects

import app.delay.DelayUtils
import websocket.ResultRunnable
import kotlin.jvm.internal.FunctionReferenceImpl

class RegisterFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (SelectTimeout, SelectInstance<*>, Any?) -> Unit {

    override fun invoke(timeout: SelectTimeout, select: SelectInstance<*>, param: Any?) {
        val timeMillis = timeout.timeMillis
        if (timeMillis <= 0L) {
            // No delay: the result is set right away.
            (select as SelectImplementation<*>).h = Unit
        } else {
            val action = ResultRunnable(select, timeout, 8)
            val implementation = select as SelectImplementation<*>
            // The same context d is used both to look up the Delay and as the context the action
            // is scheduled in.
            val context = implementation.d
            implementation.f = DelayUtils.delayOf(context).scheduleTimeout(timeMillis, action, context)
        }
    }

    companion object {
        @JvmField
        val INSTANCE: RegisterFunction = RegisterFunction(
            3, SelectTimeout::class.java, "register",
            "register(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0
        )
    }
}

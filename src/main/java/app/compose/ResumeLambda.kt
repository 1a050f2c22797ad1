/*
 * Runs block as a coroutine with scope and a position built from change.c, returning Unit when
 * block finishes and passing COROUTINE_SUSPENDED on when it suspends. invoke makes a fresh copy
 * through create before running it, and label records whether block has already started.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.compose

import app.compose.d0_2

class ResumeLambda(
    @JvmField val block: Function3<Any?, Any?, Any?, Any?>,
    @JvmField val scope: d0_2,
    @JvmField val change: n0.r_2,
    completion: kotlin.coroutines.Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    public override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<Unit> {
        return ResumeLambda(block, scope, change, completion as kotlin.coroutines.Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as kotlin.coroutines.Continuation<*>) as ResumeLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // On resumption, a failed result from block is rethrown here; a success is ignored and
            // Unit is returned.
            result.throwOnFailure()
        } else {
            result.throwOnFailure()
            val position = c0.c_2(change.c)
            // The label is set before block is called, so if block suspends and this object is
            // resumed later, the label 1 branch runs instead of calling block a second time.
            label = 1
            if (block.invoke(scope, position, this) == suspended) {
                return suspended
            }
        }
        return Unit
    }
}

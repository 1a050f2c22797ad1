package app.compose

import app.compose.d0_2

class ResumeLambda(
    @JvmField val block: Cc.o_2,
    @JvmField val scope: d0_2,
    @JvmField val change: n0.r_2,
    completion: uc.f_2?,
) : wc.i_2(2, completion), Cc.n_2 {
    @JvmField
    var label: Int = 0

    public override fun create(value: Any?, completion: uc.f_2): uc.f_2 {
        return ResumeLambda(block, scope, change, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Each call builds a fresh instance, so state never carries over between invocations.
        return (create(p1, p2 as uc.f_2) as ResumeLambda).invokeSuspend(qc.w_2.a)
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val suspended = vc.a_2.COROUTINE_SUSPENDED
        // Label 0 means first entry and label 1 means resumed after the block suspended. Any other
        // value means resume was called without invoke.
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            c3.p_2.P0(result)
        } else {
            c3.p_2.P0(result)
            val position = c0.c_2(change.c)
            // The label is set before the call, so resuming after a suspension takes the label 1
            // path.
            label = 1
            if (block.invoke(scope, position, this) == suspended) {
                return suspended
            }
        }
        return qc.w_2.a
    }
}

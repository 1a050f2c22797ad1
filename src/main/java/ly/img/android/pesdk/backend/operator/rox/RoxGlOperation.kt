/*
 * Base for GL render operations: the abstract doOperation returns a frame, and the adapter
 * overload stores that frame in the RequestResult with state 3. An incomplete flag is reset on
 * each call and set whenever an upstream answer comes back unreleased. That flag decides whether
 * the result is marked released.
 */
package ly.img.android.pesdk.backend.operator.rox

import app.render.request.RenderEvent
import request.RequestAnswer
import request.RequestOutput
import app.render.request.RequestResult
import request.SourceRequest
import app.media.render.FrameInfo

abstract class RoxGlOperation : AdapterBase() {
    private var incomplete = false

    val isIncomplete: Boolean get() = incomplete

    abstract fun doOperation(requested: RenderEvent): FrameInfo?

    override fun doOperation(requested: RenderEvent, result: RequestOutput) {
        incomplete = false
        val frameBufferObject = doOperation(requested)
        if (frameBufferObject != null) {
            val output = result as RequestResult
            output.texture = frameBufferObject
            output.state = 3
        }

        (result as RequestResult).released = !incomplete
    }

    open fun glSetup(): Boolean {
        return true
    }

    override fun setup() {
        glSetup()
    }

    override fun requestSourceAsTextureOrNull(requestI: SourceRequest): FrameInfo? {
        val answer = requestSourceAnswer(requestI) as RequestResult
        // An answer in state 1 yields no frame, and the answer is recycled once its result has
        // been read.
        val fbo: FrameInfo? = if (answer.state != 1) answer.getResult() else null
        answer.recycle2()
        return fbo
    }

    override fun requestSourceAnswer(requestI: SourceRequest): RequestAnswer {
        val answer = super.requestSourceAnswer(requestI)
        // Marks this operation incomplete so that its own result is not marked released either.
        if (!(answer as RequestResult).released) {
            flagAsIncomplete()
        }
        return answer
    }

    fun flagAsIncomplete() {
        incomplete = true
    }

    override fun toString(): String {
        return "RoxGlOperation{id=" + javaClass.name + '}'
    }
}

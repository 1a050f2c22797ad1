// Stand-in for the img.ly editor SDK's render operation base (RoxOperation; not served by any registry).
package ly.img.android.pesdk.backend.operator.rox

import app.media.render.FrameInfo
import app.render.request.RequestFactory
import app.render.request.RequestResult
import app.settingslist.StateHandler
import request.RequestAnswer
import request.RequestOutput
import request.SourceRequest

/**
 * One step of the editor's render chain: it renders a request into a pooled result, asking its
 * [source] step for the input first. The GL objects of its [SetupDelegate]s are built, and
 * [setup] runs, before the first render on the GL thread.
 */
abstract class AdapterBase {
    lateinit var stateHandler: StateHandler

    /** The step whose output this one reads; null for the first step. */
    var source: AdapterBase? = null

    val setupBlocks: MutableList<SetupDelegate<*>> = ArrayList()

    private var isSetUp = false

    abstract fun doOperation(requested: app.render.request.RenderEvent, result: RequestOutput)

    open fun setup() {
    }

    open fun getEstimatedMemoryConsumptionFactor(): Float = 1f

    open fun flagAsDirty() {
    }

    open fun onRelease() {
    }

    open fun onOperatorReleased() {
    }

    /** Renders [requested] into a pooled result, setting the step up first when needed. */
    fun render(requested: SourceRequest): RequestAnswer {
        if (!isSetUp) {
            for (block in setupBlocks) {
                block.value = block.initializer()
            }
            setup()
            isSetUp = true
        }
        val result = RequestFactory.RESULT.invoke() as RequestResult
        doOperation(requested, result)
        return result
    }

    /** The source step's answer for the request; an empty answer when there is no source. */
    open fun requestSourceAnswer(requestI: SourceRequest): RequestAnswer =
        source?.render(requestI) ?: RequestFactory.RESULT.invoke() as RequestResult

    open fun requestSourceAsTextureOrNull(requestI: SourceRequest): FrameInfo? {
        val answer = requestSourceAnswer(requestI) as RequestResult
        val texture = if (answer.state != 1) answer.getResult() else null
        answer.recycle2()
        return texture
    }

    fun requestSourceAsTexture(requestI: SourceRequest): FrameInfo =
        requestSourceAsTextureOrNull(requestI) ?: throw IllegalStateException("Source of $this rendered no texture")
}

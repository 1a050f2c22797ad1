// Stand-in for the img.ly editor SDK's render operation base (RoxOperation; not served by any registry).
package ly.img.android.pesdk.backend.operator.rox

import app.media.render.FrameInfo
import app.render.request.RenderEvent
import app.render.request.Request
import app.render.request.RequestFactory
import app.render.request.RequestResult
import app.settingslist.StateHandler
import app.settingslist.StateHolder
import authorization.SdkContext
import kotlin.reflect.KClass
import request.RequestAnswer
import request.RequestOutput
import request.SourceRequest

/**
 * One step of the editor's render chain: it renders a request into a pooled result, asking its
 * [source] step for the input first. The GL objects of its [SetupDelegate]s are built, and
 * [setup] runs, before the first render on the GL thread.
 */
abstract class AdapterBase {
    /**
     * Must be assigned before get is called; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stateHandler: StateHandler

    /** The step whose output this one reads; null for the first step. */
    var source: AdapterBase? = null

    /**
     * At the first render each delegate's initializer runs once, in list order, and its result is
     * stored back into that delegate.
     */
    val setupBlocks: MutableList<SetupDelegate<*>> = ArrayList()

    /**
     * Set by render only after the initializers and setup() have finished; needSetup reads its
     * inverse.
     */
    private var isSetUp = false

    /**
     * Each step draws for requested into result; render takes result from the pool and hands it to
     * the caller.
     */
    abstract fun doOperation(requested: app.render.request.RenderEvent, result: RequestOutput)

    open fun setup() {
    }

    /**
     * Returns 1 unless a step overrides it.
     */
    open fun getEstimatedMemoryConsumptionFactor(): Float = 1f

    open fun flagAsDirty() {
    }

    open fun onRelease() {
    }

    open fun onOperatorReleased() {
    }

    /** Renders [requested] into a pooled result, setting the step up first when needed. */
    fun render(requested: SourceRequest): RequestAnswer {
        // The flag is set only after all setup has completed. If an initializer or setup() throws,
        // the next render runs the whole setup again.
        if (!isSetUp) {
            for (block in setupBlocks) {
                // The initializers run before setup(), so setup can already use the objects they
                // built.
                block.value = block.initializer()
            }
            setup()
            isSetUp = true
        }
        // The caller owns the returned result. requestSourceAsTextureOrNull, for example, recycles
        // it once it has read the texture.
        val result = RequestFactory.RESULT.invoke() as RequestResult
        doOperation(requested, result)
        return result
    }

    /** The source step's answer for the request; an empty answer when there is no source. */
    open fun requestSourceAnswer(requestI: SourceRequest): RequestAnswer =
        source?.render(requestI) ?: RequestFactory.RESULT.invoke() as RequestResult

    /**
     * Yields null when the answer's state is 1, and otherwise the answer's result. The answer is
     * recycled in both cases before the texture is returned.
     */
    open fun requestSourceAsTextureOrNull(requestI: SourceRequest): FrameInfo? {
        val answer = requestSourceAnswer(requestI) as RequestResult
        val texture = if (answer.state != 1) answer.getResult() else null
        // Recycled here, so the pooled answer never reaches the caller; only the texture does.
        answer.recycle2()
        return texture
    }

    /**
     * Throws IllegalStateException in every case where requestSourceAsTextureOrNull yields null,
     * so the caller never gets null.
     */
    fun requestSourceAsTexture(requestI: SourceRequest): FrameInfo =
        requestSourceAsTextureOrNull(requestI) ?: throw IllegalStateException("Source of $this rendered no texture")

    // w5-rox-render:
    /** Whether the step's last result may be reused; steps that follow live input switch it off. */
    var canCache: Boolean = true

    /** Display density, for sizes the steps give in dp. */
    val uiDensity: Float by lazy { SdkContext.getResources().displayMetrics.density }

    /** The state model of [type] from this step's state handler. */
    fun <T : StateHolder> get(type: KClass<T>): T = stateHandler.getStateModel(type.java)

    /** The source step's texture for the same request; null when this step has no source. */
    fun sourceTextureAsRequestedOrNull(dependOn: RenderEvent): FrameInfo? {
        // Checked first, so a step without a source takes no request from the tracker.
        if (source == null) return null
        // The tracker request carries dependOn as its dependency. It is released right after the
        // source has rendered, and the returned texture is kept past that release.
        val request = Request.TRACKER.obtainWithDependency(dependOn)
        val texture = requestSourceAsTextureOrNull(request)
        request.release()
        return texture
    }

    /** Set for an export with no preview surface; such a step runs without the GL render lock. */
    private var headlessRendered = false

    fun isHeadlessRendered(): Boolean = headlessRendered

    /**
     * A plain setter; it changes neither the setup state nor anything about the next render.
     */
    fun setHeadlessRendered(headlessRendered: Boolean) {
        this.headlessRendered = headlessRendered
    }

    /** Called on the GL thread after its context was recreated. */
    open fun onRebound() {
    }

    // w6-videocomp:
    /** True until the step was set up (before its first render). */
    val needSetup: Boolean get() = !isSetUp
}

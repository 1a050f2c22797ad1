// Stand-in for the img.ly editor SDK's requested-region contract (Requested; not served by any registry).
package app.render.request

import ly.img.pool.PooledMatrix
import ly.img.pool.PooledRect

/** What an operation is asked to render: the region, its transformation, and whether it is a preview frame. */
interface RenderEvent {
    /**
     * Read-only properties only. Implementations decide how each is computed, and this contract
     * fixes no units or ranges.
     */
    val region: PooledRect

    val isPreviewMode: Boolean

    val transformation: PooledMatrix

    val sampleWidth: Int

    val sampleHeight: Int
}

/*
 * Zero-argument factories that build either a new Request or a new RequestResult.
 */
package app.render.request

import kotlin.jvm.internal.Lambda

class RequestFactory(private val kind: Int) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> Request()
            else -> RequestResult().apply {
                state = 1
                released = true
            }
        }
    }

    companion object {
        // REQUEST -> Request(); RESULT -> RequestResult().apply { state = 1; released = true }
        @JvmField val REQUEST = RequestFactory(0)
        @JvmField val RESULT = RequestFactory(1)
    }
}

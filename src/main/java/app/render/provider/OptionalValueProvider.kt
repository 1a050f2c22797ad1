/*
 * Zero-argument providers chosen by kind: kind 0 returns null and any other kind returns
 * ProviderDefaults.DEFAULT. There is one shared instance for each case.
 */
package app.render.provider

import kotlin.jvm.internal.Lambda

class OptionalValueProvider(private val kind: Int) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> null
            else -> ProviderDefaults.DEFAULT
        }
    }

    companion object {
        @JvmField val NULL_PROVIDER = OptionalValueProvider(0)
        @JvmField val VALUE_PROVIDER = OptionalValueProvider(1)
    }
}

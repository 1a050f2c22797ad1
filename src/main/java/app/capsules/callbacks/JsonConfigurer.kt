/*
 * Configures a kotlinx.serialization Json builder to read lenient input with unknown keys, encode
 * defaults, omit explicit nulls and use array polymorphism.
 */
package app.capsules.callbacks

import kotlinx.serialization.json.JsonBuilder

object JsonConfigurer : Function1<JsonBuilder, Unit> {
    override fun invoke(arg: JsonBuilder) {
        arg.isLenient = true
        arg.ignoreUnknownKeys = true
        arg.useAlternativeNames = true
        arg.useArrayPolymorphism = true
        arg.encodeDefaults = true
        arg.explicitNulls = false
    }
}

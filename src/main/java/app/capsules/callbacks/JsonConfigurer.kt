package app.capsules.callbacks

import kotlinx.serialization.json.JsonBuilder

object JsonConfigurer : Function1<JsonBuilder, Unit> {
    /**
     * Used as a Json builder block; the same flags are set on every call.
     */
    override fun invoke(arg: JsonBuilder) {
        arg.d = true
        arg.c = true
        arg.l = true
        arg.i = true
        arg.a = true
        arg.b = false
    }
}

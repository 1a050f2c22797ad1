/*
 * Adapts ResourceLoader.loadResource to OneArgFunction by casting its single argument to String
 * first.
 */
package app.resource

import app.live.functions.OneArgFunction

/**
 * Function reference to [ResourceLoader.loadResource].
 */
class ResourceLoaderReference : OneArgFunction {
    override fun invoke(p1: Any?): Any? {
        p1 as String
        return ResourceLoader.loadResource(p1)
    }
}

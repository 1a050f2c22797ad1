package app.live.functions;

import kotlin.Function;

/**
 * A kotlin.Function taking one untyped argument and returning an untyped result.
 */
public interface OneArgFunction extends Function {
    Object invoke(Object p0);
}

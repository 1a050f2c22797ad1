package app.live.functions;

import kotlin.Function;

/**
 * A kotlin.Function taking three untyped arguments and returning an untyped result.
 */
public interface ThreeArgFunction extends Function {
    Object invoke(Object p0, Object p1, Object p2);
}

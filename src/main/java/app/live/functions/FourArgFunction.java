package app.live.functions;

import kotlin.Function;

/**
 * A kotlin.Function taking four untyped arguments and returning an untyped result.
 */
public interface FourArgFunction extends Function {
    Object invoke(Object p0, Object p1, Object p2, Object p3);
}

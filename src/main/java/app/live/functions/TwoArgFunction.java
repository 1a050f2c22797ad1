package app.live.functions;

import kotlin.Function;

/**
 * A kotlin.Function taking two untyped arguments and returning an untyped result.
 */
public interface TwoArgFunction extends Function {
    Object invoke(Object p0, Object p1);
}

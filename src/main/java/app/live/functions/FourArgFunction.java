package app.live.functions;

import app.live.base.BaseFunction;

/**
 * A BaseFunction taking four untyped arguments and returning an untyped result.
 */
public interface FourArgFunction extends BaseFunction {
    Object invoke(Object p0, Object p1, Object p2, Object p3);
}

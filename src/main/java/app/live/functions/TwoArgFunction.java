package app.live.functions;

import app.live.base.BaseFunction;

/**
 * A BaseFunction taking two untyped arguments and returning an untyped result.
 */
public interface TwoArgFunction extends BaseFunction {
    Object invoke(Object p0, Object p1);
}

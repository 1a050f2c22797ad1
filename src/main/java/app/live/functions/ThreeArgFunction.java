package app.live.functions;

import app.live.base.BaseFunction;

/**
 * A BaseFunction taking three untyped arguments and returning an untyped result.
 */
public interface ThreeArgFunction extends BaseFunction {
    Object invoke(Object p0, Object p1, Object p2);
}

package app.live.functions;

import app.live.base.BaseFunction;

/**
 * A BaseFunction taking one untyped argument and returning an untyped result.
 */
public interface OneArgFunction extends BaseFunction {
    Object invoke(Object p0);
}

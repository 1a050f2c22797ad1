package app.live.functions;

import app.live.base.BaseFunction;

/**
 * A BaseFunction taking no arguments and returning an untyped result.
 */
public interface NoArgFunction extends BaseFunction {
    Object invoke();
}

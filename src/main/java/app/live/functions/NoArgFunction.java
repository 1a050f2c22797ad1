package app.live.functions;

import kotlin.Function;

/**
 * A kotlin.Function taking no arguments and returning an untyped result.
 */
public interface NoArgFunction extends Function {
    Object invoke();
}

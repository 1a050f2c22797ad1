package app.live.functions;

import app.live.base.BaseFunction;

/**
 * Declares no members beyond BaseFunction.
 */
public interface FunctionMarkerZeta extends BaseFunction {
}

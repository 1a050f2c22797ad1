package app.live.functions;

import kotlin.Function;

/**
 * Declares no members beyond kotlin.Function.
 */
public interface FunctionMarkerEta extends Function {
}

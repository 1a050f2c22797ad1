// Stand-in for the img.ly editor SDK's animation end callback (not served by any registry).
package callbacks;

import app.live.functions.NoArgFunction;

/** What an animator listener runs when its animation ends (CallbackAnimatorListener). */
public interface EndCallback extends NoArgFunction {
}

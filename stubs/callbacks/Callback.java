// Stand-in for the img.ly editor SDK's overlay result callback (not served by any registry).
package callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds the function an overlay widget (hint, message) calls with its result when it closes.
 */
public final class Callback {
    public final Function1<? super Boolean, Unit> onResult;

    public Callback(Function1<? super Boolean, Unit> onResult) {
        this.onResult = onResult;
    }
}

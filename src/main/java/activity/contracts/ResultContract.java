package activity.contracts;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

public abstract class ResultContract {
    public abstract Intent createIntent(Context context, Object output);

    /**
     * By default there is never a synchronous result, so the caller always launches. Only context
     * is null-checked.
     */
    public StreamMode getSynchronousResult(Context context, Object text) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    public abstract Object parseResult(int streamView, Intent intent);
}

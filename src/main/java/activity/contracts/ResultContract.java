/*
 * Base for the untyped contracts here: input and output are both Object, so subclasses cast per
 * case, and the default getSynchronousResult only checks the context for null and returns null,
 * meaning the activity is launched.
 */
package activity.contracts;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public abstract class ResultContract extends ActivityResultContract<Object, Object> {
    public abstract Intent createIntent(Context context, Object output);

    public SynchronousResult<Object> getSynchronousResult(Context context, Object text) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    public abstract Object parseResult(int streamView, Intent intent);
}

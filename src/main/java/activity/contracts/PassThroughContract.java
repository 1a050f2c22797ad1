/*
 * Contract that launches the given Intent as is and returns the raw result code and data intent
 * wrapped in an ActivityResult; a null context or intent throws, and a non-Intent input fails the
 * cast.
 */
package activity.contracts;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class PassThroughContract extends ResultContract {
    @Override
    public final Intent createIntent(Context context, Object object) {
        Intent intent = (Intent) object;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "input");
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}

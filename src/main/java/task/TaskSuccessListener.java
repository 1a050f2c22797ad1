/*
 * Success callback whose behaviour depends on kind. For kind 0 it converts a config update into a
 * RolloutsState and hands delivery to the listener's executor through UpdateTask. For any other
 * kind it runs a continuation on a storage result and relays the resulting task's outcome to a
 * TaskCompletionSource. The three object fields are cast differently in each branch, so the
 * constructor arguments must match the kind passed with them.
 */
package task;

import android.util.Log;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.storage.CancelListener;
import com.google.firebase.storage.SetExceptionListener;
import com.google.firebase.storage.SetResultListener;
import com.google.firebase.storage.StorageCache;
import com.google.firebase.storage.StorageResult;

import config.ConfigUpdate;

import rollouts.RolloutsState;

import listeners.RolloutsListener;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;

import subscribers.RolloutsStateSubscriber;

import encoding.ReedSolomonEncoder;

public final class TaskSuccessListener implements OnSuccessListener {
    public final Object target;

    public final Object completion;

    /**
     * Zero selects the rollouts branch; any other value selects the continuation branch.
     */
    public final int kind;

    public final Object payload;

    public TaskSuccessListener(int i, Object p2, Object p3, Object p4) {
        this.kind = i;
        this.target = p2;
        this.completion = p3;
        this.payload = p4;
    }

    @Override
    public final void onSuccess(Object p1) {
        switch (this.kind) {
            case 0:
                RolloutsListener rolloutsListener = (RolloutsListener) this.target;
                Task task = (Task) this.completion;
                RolloutsStateSubscriber feedback = (RolloutsStateSubscriber) this.payload;
                ConfigUpdate configUpdate = (ConfigUpdate) p1;
                rolloutsListener.getClass();
                try {
                    // The converted value is read from the stored task's result.
                    ConfigUpdate configUpdate2 = (ConfigUpdate) task.getResult();
                    // A null result publishes nothing.
                    if (configUpdate2 != null) {
                        // Delivery to the subscriber runs on the listener's executor rather than
                        // on the callback thread.
                        RolloutsState rolloutsState = ((ReedSolomonEncoder) rolloutsListener.converter).convert(configUpdate2);
                        ((Executor) rolloutsListener.executor).execute(new UpdateTask(feedback, rolloutsState, 0));
                    }
                    return;
                } catch (FirebaseRemoteConfigException th) {
                    Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.", th);
                    return;
                }
            default:
                SuccessContinuation successContinuation = (SuccessContinuation) this.target;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.completion;
                CancellationTokenSource cancellationTokenSource = (CancellationTokenSource) this.payload;
                StorageResult storageResult = (StorageResult) p1;
                HashMap hashMap = StorageCache.entries;
                Task then;
                try {
                    // The continuation produces the next task; if it throws, that task never
                    // exists and the source fails immediately.
                    then = successContinuation.then(storageResult);
                } catch (RuntimeExecutionException e) {
                    // Unwraps the failure: the cause is passed on when it is an Exception, and
                    // otherwise the wrapper itself is passed, for example when the cause is an
                    // Error.
                    if (e.getCause() instanceof Exception) {
                        taskCompletionSource.setException((Exception) e.getCause());
                        return;
                    } else {
                        taskCompletionSource.setException(e);
                        return;
                    }
                } catch (Exception e2) {
                    taskCompletionSource.setException(e2);
                    return;
                }
                Objects.requireNonNull(taskCompletionSource);
                // The continuation task's success and failure callbacks are wired to listeners
                // holding the completion source, and its cancel callback to the cancellation token
                // source. This makes the outer task follow the inner one's outcome.
                then.addOnSuccessListener(new SetResultListener(0, taskCompletionSource));
                then.addOnFailureListener(new SetExceptionListener(0, taskCompletionSource));
                Objects.requireNonNull(cancellationTokenSource);
                then.addOnCanceledListener(new CancelListener(cancellationTokenSource, 0));
                return;
        }
    }
}

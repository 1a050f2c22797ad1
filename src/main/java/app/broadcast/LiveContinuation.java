/*
 * Keeps LiveViewModel.refreshLiveUuid's state between suspensions: the saved view model and live,
 * the resume result and a state index. On resume it stores the result, sets the index's top bit
 * and calls refreshLiveUuid again.
 */
package app.broadcast;

import com.velvetro.swishLive.models.Live;

import org.json.JSONException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LiveContinuation extends ContinuationImpl {
    public LiveViewModel repo;
    public Live live;
    public final LiveViewModel viewModel;
    public Object result;
    public int stateIndex;

    public LiveContinuation(LiveViewModel liveViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = liveViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateIndex |= Integer.MIN_VALUE;
        return LiveViewModel.refreshLiveUuid(this.viewModel, this);
    }
}

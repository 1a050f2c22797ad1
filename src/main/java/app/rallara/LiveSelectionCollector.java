/*
 * Kotlin suspend lambda that handles paging load events for RallaRaLiveSelectionFragment. create
 * makes a fresh copy bound to the same fragment and adapter and stores the incoming event. invoke
 * builds that copy and runs invokeSuspend once, then returns Unit. When refresh is a LoadingState,
 * append has reached its end and the adapter holds no items, the fragment's progress bar is hidden
 * and its text view is shown.
 */
package app.rallara;

import paging.LoadEvent;
import paging.LoadingState;

import android.widget.ProgressBar;
import android.widget.TextView;

import app.callbacks.KotlinUtils;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import com.velvetro.swishLive.ui.staylivesetup.RallaRaLiveSelectionFragment;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import layouts.EglContextList;

public final class LiveSelectionCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create before invokeSuspend reads it; invokeSuspend casts it to LoadEvent.
     */
    public Object event;
    public final EventListAdapter adapter;
    public final RallaRaLiveSelectionFragment fragment;

    public LiveSelectionCollector(RallaRaLiveSelectionFragment fragment,
                                   EventListAdapter adapter,
                                   Continuation completion) {
        // Arity 2 matches the two arguments of Function2.invoke.
        super(2, completion);
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        LiveSelectionCollector cold =
            new LiveSelectionCollector(this.fragment, this.adapter, completion);
        cold.event = value;
        return cold;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LiveSelectionCollector liveSelectionFragment$collectPagedDataLoadState$2 = (LiveSelectionCollector) create((LoadEvent) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        liveSelectionFragment$collectPagedDataLoadState$2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value it is resumed with is a failure, before any view is touched.
        ResultKt.throwOnFailure(result);
        LoadEvent loadEvent = (LoadEvent) this.event;
        // An empty list after loading finished: hide the progress bar and show the empty text.
        if ((loadEvent.refresh instanceof LoadingState) && loadEvent.append.endReached && this.adapter.getItemCount() < 1) {
            RallaRaLiveSelectionFragment rallaRaLiveSelectionFragment = this.fragment;
            // The binding is read and null-checked separately for each view, so a null binding
            // skips that step without throwing.
            EglContextList eglContextList = rallaRaLiveSelectionFragment.binding;
            if (eglContextList != null) {
                ProgressBar progressBar = (ProgressBar) eglContextList.thirdView;
                if (progressBar != null) {
                    KotlinUtils.setVisible(progressBar, false);
                }
            }
            EglContextList eglContextList2 = rallaRaLiveSelectionFragment.binding;
            if (eglContextList2 != null) {
                TextView textView = (TextView) eglContextList2.firstView;
                if (textView != null) {
                    KotlinUtils.setVisible(textView, true);
                }
            }
        }
        return Unit.INSTANCE;
    }
}

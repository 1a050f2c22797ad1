/*
 * Keeps AssetViewModel.loadAsset's state between suspensions: the saved view model and inlay type,
 * the resume result and a state index. On resume it records the result, sets the index's top bit
 * and calls loadAsset again.
 */
package app.broadcast;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ServiceContinuation extends ContinuationImpl {
    public AssetViewModel service;
    public InlayPartnerType inlayType;
    public final AssetViewModel viewModel;
    public Object result;
    public int stateIndex;

    public ServiceContinuation(AssetViewModel assetViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = assetViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateIndex |= Integer.MIN_VALUE;
        return AssetViewModel.loadAsset(null, this.viewModel, null, this);
    }
}

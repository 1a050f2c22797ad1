package app.broadcast;

/**
 * Resumes loadAsset, holding its state across suspension.
 */
public final class ServiceContinuation extends wc.c_2 {
    public AssetViewModel service;
    public InlayPartnerType inlayType;
    public final AssetViewModel viewModel;
    public Object result;
    public int stateIndex;

    public ServiceContinuation(AssetViewModel assetViewModel, uc.f_2 continuation) {
        super(continuation);
        this.viewModel = assetViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resume, so loadAsset reads its stored state instead of the null
        // arguments.
        this.stateIndex |= Integer.MIN_VALUE;
        return AssetViewModel.loadAsset(null, this.viewModel, null, this);
    }
}

package app.broadcast;

/**
 * Wraps the view model so it can be passed as a single reference.
 */
public final class ViewModelHolder {
    public final LivePagesViewModel viewModel;

    public ViewModelHolder(LivePagesViewModel livePagesViewModel) {
        this.viewModel = livePagesViewModel;
    }
}

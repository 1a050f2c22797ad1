/*
 * A base preview layer that keeps a copy of the show state's transform matrix and schedules update
 * work on the main thread. release does the work only while dirty is set. It clears the flag,
 * invalidates the overlay when the layer draws UI, dispatches PREVIEW_DIRTY with false, and posts
 * updateRunnable to the main handler. When the layer is not dirty, release only sets
 * pendingRedraw. Both flags are volatile, so a write on one thread is seen by the others.
 */
package app.preview;

import app.settingslist.StateHandler;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.layer.base.LayerBase;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

import kotlin.jvm.internal.Intrinsics;

import app.media.render.TaskRunnable;

import kotlin.Lazy;

import ly.img.pool.PooledMatrix;

import app.reflect2.SourceLoadCallback;

import kotlin.LazyKt;

public abstract class PreviewLayer extends LayerBase {

    /**
     * This initializer runs after the LayerBase constructor, so getShowState() is already usable.
     * The matrix it returns is kept, not recycled.
     */
    public PooledMatrix stateReference = getShowState().getTransformMatrix();
    

    public final Lazy lazyState = LazyKt.lazy(new SourceLoadCallback(this, 16));
    public volatile boolean dirty = true;
    public volatile boolean pendingRedraw;
    public final TaskRunnable updateRunnable = new TaskRunnable(this, 1);
    public final ArrayList layerList = new ArrayList<>();

    public PreviewLayer(StateHandler stateHandler) {
        super(stateHandler);
        Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");
    }


    /**
     * The incoming matrix is copied into stateReference and then recycled, so the pooled temporary
     * never outlives this call.
     */
    public void setShowState(EditorShowState state) {
        PooledMatrix editorShowStateMatrix = state.getTransformMatrix();
        this.stateReference.set(editorShowStateMatrix);
        editorShowStateMatrix.recycle2();
    }

    public abstract boolean init();

    public void release() {
        // Clearing dirty before posting means repeated calls post updateRunnable only once until
        // something sets dirty again.
        if (this.dirty) {
            this.dirty = false;
            if (this.willDrawUi) {
                invalidateOverlay();
            }
            getShowState().dispatchEvent("EditorShowState.PREVIEW_DIRTY", false);
            ThreadUtils.Companion companion = ThreadUtils.Companion;
            TaskRunnable runnable = this.updateRunnable;
            companion.getClass();
            Intrinsics.checkNotNullParameter(runnable, "runnable");
            ThreadUtils.mainHandler.post(runnable);
        } else {
            this.pendingRedraw = true;
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

}

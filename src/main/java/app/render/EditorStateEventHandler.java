/*
 * Routes one event callback to its receiver, with the case chosen by the index fixed at
 * construction. Each case casts the object argument to the type it expects and, where it needs
 * state, casts the source to EventSet and reads the current EditorShowState, TransformSettings or
 * LoadState from its state handler. The batched cases check eventSet.eventNames and act only for
 * the names listed, and some post work to the main thread instead of doing it inline. The audio
 * cases pass all arguments on unchanged, and the render-loop cases act only on non-delayed calls.
 */
package app.render;

import ly.img.android.pesdk.backend.decoder.sound.$AudioCompositionPCMData_EventAccessor;
import ly.img.android.pesdk.backend.decoder.sound.$AudioSourcePlayer_EventAccessor;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import events.ActionListener;
import events.EventSource;

import eventset.EventSet;

import layers.CropLayer;
import layers.ImageRectLayer;
import layers.LayerRunnable;
import layers.StateRunnable;
import layers.TransformLayer;

import overlays.FrameOverlay;
import overlays.PreviewOverlay;

import statecalls.EditorShowStateCalls;

public final class EditorStateEventHandler implements ActionListener {
    /**
     * Read on every dispatch. Values 0 to 28 select a named case, and any other value falls to the
     * HistoryState branch.
     */
    public final int index;

    public EditorStateEventHandler(int index) {
        this.index = index;
    }

    /**
     * The object must match the type that the selected case casts to, or a ClassCastException is
     * thrown. The delayed flag gates only cases 0 and 1 here, while the audio cases forward it.
     */
    @Override // events.ActionListener
    public final void dispatch(EventSource source, Object object, boolean delayed) {
        switch (this.index) {
            case 0: {
                RenderLoop loop = (RenderLoop) object;
                // Only the immediate call stops the loop, and a delayed delivery of the same event
                // leaves it running.
                if (!delayed) {
                    loop.active = false;
                }
                return;
            }
            case 1: {
                RenderLoop loop = (RenderLoop) object;
                // Active is set before the refresh, so the refresh runs with the loop already
                // marked active.
                if (!delayed) {
                    loop.active = true;
                    loop.refresh(true);
                }
                return;
            }
            case 2:
                return;
            case 3:
                // Cases 3 to 9 forward all three arguments unchanged. The accessor letters are not
                // in index order: 3 maps to b, 4 to a and 7 to e.
                $AudioCompositionPCMData_EventAccessor.b(source, object, delayed);
                return;
            case 4:
                $AudioCompositionPCMData_EventAccessor.a(source, object, delayed);
                return;
            case 5:
                $AudioSourcePlayer_EventAccessor.a(source, object, delayed);
                return;
            case 6:
                $AudioSourcePlayer_EventAccessor.b(source, object, delayed);
                return;
            case 7:
                $AudioSourcePlayer_EventAccessor.e(source, object, delayed);
                return;
            case 8:
                $AudioSourcePlayer_EventAccessor.c(source, object, delayed);
                return;
            case 9:
                $AudioSourcePlayer_EventAccessor.d(source, object, delayed);
                return;
            // This is the unconditional form. It fetches the current EditorShowState and passes it
            // on whichever event fired.
            case 10:
                ((ImageRectLayer) object).onImageRectChanged((EditorShowState) ((EventSet) source).stateHandler.getState(EditorShowState.class));
                return;
            case 11: {
                ImageRectLayer layer = (ImageRectLayer) object;
                EventSet eventSet = (EventSet) source;
                // This is the batched form of case 10. The layer updates only when the image-rect
                // event is among the names in this set.
                if (eventSet.eventNames.contains("EditorShowState.IMAGE_RECT")) {
                    layer.onImageRectChanged((EditorShowState) eventSet.stateHandler.getState(EditorShowState.class));
                }
                return;
            }
            case 12:
                ((TransformLayer) object).onTransformChanged((TransformSettings) ((EventSet) source).stateHandler.getState(TransformSettings.class));
                return;
            case 13:
                ((TransformLayer) object).onShowStateChanged((EditorShowState) ((EventSet) source).stateHandler.getState(EditorShowState.class));
                return;
            case 14: {
                TransformLayer layer = (TransformLayer) object;
                EventSet eventSet = (EventSet) source;
                // The two checks are independent, so a set holding both names triggers both. The
                // show-state work is posted to the main thread through StateRunnable selector 0,
                // while the flip update runs on the calling thread.
                if (eventSet.eventNames.contains("EditorShowState.TRANSFORMATION")) {
                    ThreadUtils.runOnMainThread(new StateRunnable(layer, eventSet, 0));
                }
                if (eventSet.eventNames.contains("TransformSettings.HORIZONTAL_FLIP")) {
                    layer.onTransformChanged((TransformSettings) eventSet.stateHandler.getState(TransformSettings.class));
                }
                return;
            }
            case 15:
                ((CropLayer) object).onShowStateChanged((EditorShowState) ((EventSet) source).stateHandler.getState(EditorShowState.class));
                return;
            case 16: {
                CropLayer layer = (CropLayer) object;
                // A layer that is visible and not suppressed gets setVisible with true. Otherwise
                // suppressed is cleared and setVisible gets false; for example, suppressed=true
                // and visible=true becomes suppressed=false and setVisible(true, false). Both
                // branches then refresh.
                if (!layer.suppressed && layer.visible) {
                    layer.setVisible(layer.visible, true);
                } else {
                    layer.suppressed = false;
                    layer.setVisible(layer.visible, false);
                }
                layer.refresh();
                return;
            }
            case 17:
                ((CropLayer) object).refresh();
                return;
            case 18: {
                CropLayer layer = (CropLayer) object;
                EventSet eventSet = (EventSet) source;
                // These are three independent checks. The transformation update runs inline, while
                // aspect and rotation changes post LayerRunnable selectors 0 and 1 to the main
                // thread.
                if (eventSet.eventNames.contains("EditorShowState.TRANSFORMATION")) {
                    layer.onShowStateChanged((EditorShowState) eventSet.stateHandler.getState(EditorShowState.class));
                }
                if (eventSet.eventNames.contains("TransformSettings.ASPECT")) {
                    ThreadUtils.runOnMainThread(new LayerRunnable(layer, 0));
                }
                if (eventSet.eventNames.contains("TransformSettings.ROTATION")) {
                    ThreadUtils.runOnMainThread(new LayerRunnable(layer, 1));
                }
                return;
            }
            case 19:
                ((PreviewOverlay) object).onShowStateChanged((EditorShowState) ((EventSet) source).stateHandler.getState(EditorShowState.class));
                return;
            case 20: {
                PreviewOverlay overlay = (PreviewOverlay) object;
                EventSet eventSet = (EventSet) source;
                if (eventSet.eventNames.contains("EditorShowState.TRANSFORMATION")) {
                    // Only the transformation event is handled, and it goes through StateRunnable
                    // selector 1 on the main thread.
                    ThreadUtils.runOnMainThread(new StateRunnable(overlay, eventSet, 1));
                }
                return;
            }
            case 21:
                ((FrameOverlay) object).onShowStateChanged((EditorShowState) ((EventSet) source).stateHandler.getState(EditorShowState.class));
                return;
            case 22: {
                FrameOverlay overlay = (FrameOverlay) object;
                EventSet eventSet = (EventSet) source;
                // Unlike the preview overlay, this overlay handles the transformation event
                // directly on the calling thread.
                if (eventSet.eventNames.contains("EditorShowState.TRANSFORMATION")) {
                    overlay.onShowStateChanged((EditorShowState) eventSet.stateHandler.getState(EditorShowState.class));
                }
                return;
            }
            // The update is deferred rather than run now: the event set's schedule receives 30,
            // the state and EditorShowStateCalls.updateCall.
            case 23: {
                EditorShowState state = (EditorShowState) object;
                ((EventSet) source).schedule(30, state, EditorShowStateCalls.updateCall);
                return;
            }
            // Cases 24 and 25 have the same body, as do 26 and 27. Each fetches the current
            // TransformSettings or LoadState and passes it to the state.
            case 24:
                ((EditorShowState) object).v((TransformSettings) ((EventSet) source).stateHandler.getState(TransformSettings.class));
                return;
            case 25:
                ((EditorShowState) object).v((TransformSettings) ((EventSet) source).stateHandler.getState(TransformSettings.class));
                return;
            case 26:
                ((EditorShowState) object).s((LoadState) ((EventSet) source).stateHandler.getState(LoadState.class));
                return;
            case 27:
                ((EditorShowState) object).s((LoadState) ((EventSet) source).stateHandler.getState(LoadState.class));
                return;
            case 28: {
                EditorShowState state = (EditorShowState) object;
                EventSet eventSet = (EventSet) source;
                // Either rotation or horizontal flip posts StateRunnable selector 2, and having
                // both names still posts it once.
                if (eventSet.eventNames.contains("TransformSettings.ROTATION")
                        || eventSet.eventNames.contains("TransformSettings.HORIZONTAL_FLIP")) {
                    ThreadUtils.runOnMainThread(new StateRunnable(state, eventSet, 2));
                }
                // A size change or new source info reapplies the current LoadState synchronously,
                // on the calling thread.
                if (eventSet.eventNames.contains("EditorShowState.CHANGE_SIZE") || eventSet.eventNames.contains("LoadState.SOURCE_INFO")) {
                    state.s((LoadState) eventSet.stateHandler.getState(LoadState.class));
                }
                // A reverted transform takes the same deferred update path as case 23.
                if (eventSet.eventNames.contains("TransformSettings.STATE_REVERTED")) {
                    eventSet.schedule(30, state, EditorShowStateCalls.updateCall);
                }
                return;
            }
            // Any index outside 0 to 28 lands here, so the object must be a HistoryState. The
            // steps run in order and end by calling a with the history-created name and false.
            default: {
                HistoryState state = (HistoryState) object;
                state.v.get(0).clear();
                state.u.put(0, 0);
                state.x.a.clear();
                state.a("HistoryState.HISTORY_CREATED", false);
                return;
            }
        }
    }
}

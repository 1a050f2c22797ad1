/*
 * Dispatches state events to preview operations and the video player view by a numeric opcode.
 * Registry classes such as PreviewDirtyCalls, VideoCalls and WatermarkCalls build OperationCall
 * objects with fixed opcodes and store them under event names. When an event fires, onEvent
 * receives the observed settings holder, the target object and a delayed flag, and the switch
 * casts the target to the type that opcode expects. Init calls read the holder's initStates and
 * act only for the event names that set contains. A new case needs an unused opcode and a matching
 * registry entry, because a wrong target type throws ClassCastException.
 */
package ly.img.android.pesdk.backend.operator.rox;

import java.util.TreeMap;

import editor.VideoPlayerCalls;
import editor.VideoPlayerTask;
import app.editor.VideoPlayerView;
import app.editor2.ColorPipetteRunnable;
import callbacks.ActionListener;
import events.EventSource;
import kotlin.jvm.internal.Intrinsics;
import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.utils.ThreadUtils;
import callbacks.PanelActions;
import ly.img.pool.PooledMatrix;
import render.RenderView;
import app.settingslist.ObservedSettingsHolder;

public final class OperationCall implements ActionListener {
  /**
   * Selects the switch branch in onEvent; it is fixed at construction, so one instance always
   * performs the same action.
   */
  public final int opcode;

  public OperationCall(int opcode) {
    this.opcode = opcode;
  }

  /**
   * The container must be the type the chosen branch casts to, and isDelayed is read only by
   * opcodes 19 and 25.
   */
  @Override
  public final void onEvent(EventSource settingsHolder, Object container, boolean isDelayed) {
    switch (opcode) {
    // Opcode 0 runs on EditorShowState.PREVIEW_DIRTY and only marks the operation for re-render.
    case 0: /* PreviewDirtyCalls.synchronyCalls */ {
      ((RoxScreenOperation) container).flagAsDirty();
      break;
    }
    case 1: /* PreviewDirtyCalls.initCall */ {
      // This is the init variant of opcode 0: it flags the operation dirty only when PREVIEW_DIRTY
      // is among initStates, so an unset state causes no render.
      if (((ObservedSettingsHolder) settingsHolder).initStates.contains("EditorShowState.PREVIEW_DIRTY")) { ((RoxScreenOperation) container).flagAsDirty(); }
      break;
    }
    case 2: /* VideoCalls.workerThreadCalls */ {
      final PanelActions videoCalls = VideoCalls.defaultCall;
      final RoxVideoCompositionOperation roxVideoCompositionOperation = ((RoxVideoCompositionOperation) container);
      // On EditorShowState.RESUME this acts only with an active video that is not exporting: the
      // current part texture gets its own video part again, and audio playback is updated with
      // false.
      if (roxVideoCompositionOperation.isVideoActive() && !roxVideoCompositionOperation.isExporting()) {
        roxVideoCompositionOperation.currentPartTexture().setVideoPart(roxVideoCompositionOperation.currentPartTexture().getVideoPart());
        roxVideoCompositionOperation.updateAudioPlayback(false);
      }
      break;
    }
    case 3: /* VideoCalls.workerThreadCalls */ {
      final PanelActions videoCalls = VideoCalls.defaultCall;
      final RoxVideoCompositionOperation roxVideoCompositionOperation = ((RoxVideoCompositionOperation) container);
      // Registered for VideoCompositionSettings.VIDEO_LIST_CHANGED; audio playback is updated with
      // true unconditionally, before the active-video check.
      roxVideoCompositionOperation.updateAudioPlayback(true);
      // Reset the playback to start at the beginning.
      if (roxVideoCompositionOperation.isVideoActive() && !roxVideoCompositionOperation.isExporting()) {
        VideoState videoState = roxVideoCompositionOperation.getVideoState();
        videoState.getPlaybackTimer().setPosition(0L);
        // Position 0 is written to the timer first, so the REQUEST_SEEK event dispatched next sees
        // the start position.
        videoState.dispatchEvent("VideoState.REQUEST_SEEK", false);
      }
      break;
    }
    case 4: /* VideoCalls.initCall */ {
      final PanelActions videoCalls = VideoCalls.defaultCall;
      final RoxVideoCompositionOperation roxVideoCompositionOperation = ((RoxVideoCompositionOperation) container);
      // At init, decoders are reset only when LoadSettings.SOURCE is in initStates, the same
      // action that opcode 7 takes on a live source change.
      if (((ObservedSettingsHolder) settingsHolder).initStates.contains("LoadSettings.SOURCE")) { roxVideoCompositionOperation.resetDecoders(); }
      break;
    }
    case 5: /* VideoCalls.synchronyCalls */ {
      final PanelActions videoCalls = VideoCalls.defaultCall;
      ((RoxVideoCompositionOperation) container).updateAudioPlayback(false);
      break;
    }
    case 6: /* VideoCalls.synchronyCalls */ {
      final PanelActions videoCalls = VideoCalls.defaultCall;
      final RoxVideoCompositionOperation roxVideoCompositionOperation = ((RoxVideoCompositionOperation) container);
      // Registered for EditorSaveState.EXPORT_START. The counters are zeroed so that opcode 8
      // counts frames from 0 again, and needsPartReset is set before the dirty flag so the next
      // render sees it.
      roxVideoCompositionOperation.updateAudioPlayback(false);
      if (roxVideoCompositionOperation.isVideoActive()) {
        roxVideoCompositionOperation.renderFrame = 0;
        roxVideoCompositionOperation.renderTime = 0L;
        roxVideoCompositionOperation.needsPartReset = true;
        roxVideoCompositionOperation.flagAsDirty();
      }
      break;
    }
    case 7: /* VideoCalls.synchronyCalls */ {
      final PanelActions videoCalls = VideoCalls.defaultCall;
      final RoxVideoCompositionOperation roxVideoCompositionOperation = ((RoxVideoCompositionOperation) container);
      roxVideoCompositionOperation.resetDecoders();
      break;
    }
    case 8: /* VideoCalls.synchronyCalls */ {
      final PanelActions videoCalls = VideoCalls.defaultCall;
      final RoxVideoCompositionOperation roxVideoCompositionOperation = ((RoxVideoCompositionOperation) container);
      if (roxVideoCompositionOperation.isVideoActive()) {
        // The post-increment takes the time for the frame count before it advances. With
        // renderFrame at 0 the call passes 0 and leaves renderFrame at 1, and the next event
        // passes 1, so renderTime follows frame indices 0, 1, 2 at getFrameRate().
        roxVideoCompositionOperation.renderTime = VideoSource.Companion.framesDurationInNano(roxVideoCompositionOperation.renderFrame++, roxVideoCompositionOperation.getFrameRate());
        roxVideoCompositionOperation.flagAsDirty();
      }
      break;
    }
    // Opcodes 9 to 12 cover seek start, seek stop, video start and video stop, and each only
    // updates audio playback with false, as opcode 5 does on export done.
    case 9: /* VideoCalls.synchronyCalls */ {
      final PanelActions videoCalls = VideoCalls.defaultCall;
      ((RoxVideoCompositionOperation) container).updateAudioPlayback(false);
      break;
    }
    case 10: /* VideoCalls.synchronyCalls */ {
      final PanelActions videoCalls = VideoCalls.defaultCall;
      ((RoxVideoCompositionOperation) container).updateAudioPlayback(false);
      break;
    }
    case 11: /* VideoCalls.synchronyCalls */ {
      final PanelActions videoCalls = VideoCalls.defaultCall;
      ((RoxVideoCompositionOperation) container).updateAudioPlayback(false);
      break;
    }
    case 12: /* VideoCalls.synchronyCalls */ {
      final PanelActions videoCalls = VideoCalls.defaultCall;
      ((RoxVideoCompositionOperation) container).updateAudioPlayback(false);
      break;
    }
    case 13: /* VideoCalls.workerThreadCalls */ {
      final PanelActions videoCalls = VideoCalls.defaultCall;
      final RoxVideoCompositionOperation roxVideoCompositionOperation = ((RoxVideoCompositionOperation) container);
      ((ObservedSettingsHolder) settingsHolder).delayUpdate(1000, roxVideoCompositionOperation, videoCalls);
      break;
    }
    case 14: /* WatermarkCalls.synchronyCalls */ {
      TreeMap calls = WatermarkCalls.synchronyCalls;
      ((RoxWatermarkOperation) container).flagAsDirty();
      break;
    }
    case 15: /* WatermarkCalls.synchronyCalls */ {
      TreeMap calls = WatermarkCalls.synchronyCalls;
      final RoxWatermarkOperation roxWatermarkOperation = ((RoxWatermarkOperation) container);
      // A new watermark image drops any custom position and clears watermarkReady as well as
      // forcing a redraw, so it resets more state than a size change in opcode 17.
      roxWatermarkOperation.customPosition = null;
      roxWatermarkOperation.watermarkReady = false;
      roxWatermarkOperation.forceRedraw = true;
      roxWatermarkOperation.flagAsDirty();
      break;
    }
    case 16: /* WatermarkCalls.synchronyCalls */ {
      TreeMap calls = WatermarkCalls.synchronyCalls;
      ((RoxWatermarkOperation) container).flagAsDirty();
      break;
    }
    case 17: /* WatermarkCalls.synchronyCalls */ {
      TreeMap calls = WatermarkCalls.synchronyCalls;
      final RoxWatermarkOperation roxWatermarkOperation = ((RoxWatermarkOperation) container);
      // Size changes keep customPosition and watermarkReady but still force a redraw.
      roxWatermarkOperation.forceRedraw = true;
      roxWatermarkOperation.flagAsDirty();
      break;
    }
    case 18: /* WatermarkCalls.initCall */ {
      TreeMap calls = WatermarkCalls.synchronyCalls;
      final RoxWatermarkOperation roxWatermarkOperation = ((RoxWatermarkOperation) container);
      break;
    }
    case 19: {
      TreeMap calls = VideoPlayerCalls.synchronyCalls;
      final RenderView videoPlayerView = ((VideoPlayerView) container);
      // The dirty flag is cleared only on immediate delivery; a delayed delivery leaves it
      // unchanged.
      if (!isDelayed) { videoPlayerView.dirty = false; }
      break;
    }
    case 20: {
      TreeMap calls = VideoPlayerCalls.synchronyCalls;
      final VideoPlayerView videoPlayerView = ((VideoPlayerView) container);
      videoPlayerView.reset();
      break;
    }
    case 21: {
      TreeMap calls = VideoPlayerCalls.synchronyCalls;
      final VideoPlayerView videoPlayerView = ((VideoPlayerView) container);
      PooledMatrix previewMatrix = ((EditorShowState) ((ObservedSettingsHolder) settingsHolder).findState(EditorShowState.class)).getPreviewMatrix();
      // The matrix is passed to previewMatrixRef before recycle2 is called on it; swapping these
      // two lines would hand over a recycled matrix.
      videoPlayerView.previewMatrixRef.set(previewMatrix);
      previewMatrix.recycle2();
      videoPlayerView.refresh(false);
      break;
    }
    case 22: {
      TreeMap calls = VideoPlayerCalls.synchronyCalls;
      final VideoPlayerView videoPlayerView = ((VideoPlayerView) container);
      videoPlayerView.invalidate();
      break;
    }
    case 23: {
      TreeMap calls = VideoPlayerCalls.synchronyCalls;
      final VideoPlayerView videoPlayerView = ((VideoPlayerView) container);
      final ObservedSettingsHolder videoPlayerCalls = ((ObservedSettingsHolder) settingsHolder);
      // This is the init handler for the video player. Each check applies one event name found in
      // initStates, in a fixed order, so several refreshes can run in one call.
      if (videoPlayerCalls.initStates.contains("EditorShowState.UI_OVERLAY_INVALID")) {
        // Overlay, stage-overlap and preview-ready work is posted to the main thread as
        // VideoPlayerTask with ids 0, 1 and 2; the other steps run on the calling thread.
        ThreadUtils.runOnMainThread(new VideoPlayerTask(videoPlayerView, 0));
      }
      if (videoPlayerCalls.initStates.contains("LayerListSettings.BACKGROUND_COLOR")) {
        LayerListSettings layerListSettings = (LayerListSettings) videoPlayerCalls.findState(LayerListSettings.class);
        float[] backgroundColor = layerListSettings.backgroundColor;
        Intrinsics.checkNotNullExpressionValue(backgroundColor, "layerListSettings.backgroundColor");
        videoPlayerView.backgroundColor = backgroundColor;
        videoPlayerView.refresh(false);
      }
      if (videoPlayerCalls.initStates.contains("LoadState.SOURCE_INFO")) {
        VideoSource source = ((LoadState) videoPlayerCalls.findState(LoadState.class)).getVideoSource();
        // The frame rate is set only when both the video source and its format info are non-null;
        // otherwise the view keeps its current rate.
        if (source != null) {
          VideoSource.FormatInfo formatInfo = source.fetchFormatInfo();
          if (formatInfo != null) {
            videoPlayerView.setFrameRate((float)formatInfo.frameRate);
          }
        }
      }
      if (videoPlayerCalls.initStates.contains("EditorShowState.TRANSFORMATION")) {
        ThreadUtils.runOnMainThread(new ColorPipetteRunnable(videoPlayerView,videoPlayerCalls,(int) 5));
      }
      if (videoPlayerCalls.initStates.contains("LayerListSettings.LAYER_LIST")) {
        videoPlayerView.updateLayerList();
      }
      if (videoPlayerCalls.initStates.contains("EditorShowState.STAGE_OVERLAP")) {
        ThreadUtils.runOnMainThread(new VideoPlayerTask(videoPlayerView, 1));
      }
      // One refresh covers any of these five transform, layer and dirty events, even when several
      // of them are present.
      if (videoPlayerCalls.initStates.contains("EditorShowState.TRANSFORMATION") || videoPlayerCalls.initStates.contains("EditorShowState.PREVIEW_DIRTY") || videoPlayerCalls.initStates.contains("LayerListSettings.LAYER_LIST") || videoPlayerCalls.initStates.contains("LayerListSettings.PREVIEW_DIRTY") || videoPlayerCalls.initStates.contains("TransformSettings.CROP_RECT_TRANSLATE")) {
        videoPlayerView.refresh(false);
      }
      if (videoPlayerCalls.initStates.contains("EditorShowState.PREVIEW_IS_READY")) {
        ThreadUtils.runOnMainThread(new VideoPlayerTask(videoPlayerView, 2));
      }
      break;
    }
    case 24: {
      TreeMap calls = VideoPlayerCalls.synchronyCalls;
      final VideoPlayerView videoPlayerView = ((VideoPlayerView) container);
      videoPlayerView.refresh(false);
      break;
    }
    case 25: {
      TreeMap calls = VideoPlayerCalls.synchronyCalls;
      final VideoPlayerView videoPlayerView = ((VideoPlayerView) container);
      // On immediate delivery this marks the view dirty and calls refresh(true); a delayed
      // delivery does nothing here.
      if (!isDelayed) { videoPlayerView.dirty = true; videoPlayerView.refresh(true); }
      break;
    }
    case 26: {
      TreeMap calls = VideoPlayerCalls.synchronyCalls;
      final VideoPlayerView videoPlayerView = ((VideoPlayerView) container);
      videoPlayerView.refresh(false);
      break;
    }
    case 27: {
      TreeMap calls = VideoPlayerCalls.synchronyCalls;
      final VideoPlayerView videoPlayerView = ((VideoPlayerView) container);
      LayerListSettings layerListSettings = (LayerListSettings) ((ObservedSettingsHolder) settingsHolder).findState(LayerListSettings.class);
      float[] backgroundColor = layerListSettings.backgroundColor;
      // This throws if the settings hold a null backgroundColor, instead of storing null in the
      // view.
      Intrinsics.checkNotNullExpressionValue(backgroundColor, "layerListSettings.backgroundColor");
      videoPlayerView.backgroundColor = backgroundColor;
      videoPlayerView.refresh(false);
      break;
    }
    case 28: {
      TreeMap calls = VideoPlayerCalls.synchronyCalls;
      final VideoPlayerView videoPlayerView = ((VideoPlayerView) container);
      // The layer list is updated before the refresh, so the redraw uses the new list.
      videoPlayerView.updateLayerList();
      videoPlayerView.refresh(false);
      break;
    }
    // Any opcode without a case, including values above 28 or negative ones, falls back to a plain
    // refresh of a VideoPlayerView.
    default: {
      TreeMap calls = VideoPlayerCalls.synchronyCalls;
      ((VideoPlayerView) container).refresh(false);
    }
    }
  }
}

/*
 * Main-thread task that forwards one settings event to a handler chosen by index. The constructors
 * store a target, an event source and the index. run casts the target to the type that index
 * expects, and most branches look up the needed state from the source and pass it on. Indices 7
 * and 11 schedule a delayed update with a shared PanelActions instead.
 */
package app.editor2;

import callbacks.PanelActions;

import app.settingslist.ObservedSettingsHolder;

import app.fragment.effects.FragmentEffectUtils;

import events.EventSource;

import ly.img.pool.PooledMatrix;

import ly.img.android.pesdk.backend.layer.base.LayerBase;

import app.ui.toolbar.CancelButtonState;
import app.ui.toolbar.ToolStateHolder;

import app.editor.VideoPlayerView;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanelCallRegistry;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.ToolContainer;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.android.pesdk.utils.MainThreadTask;

public final class ColorPipetteRunnable extends MainThreadTask {
  /**
   * Selects the branch in run; the target must have the type that branch casts to, or run throws
   * ClassCastException.
   */
  public final int index;

  /**
   * Every branch casts this to ObservedSettingsHolder, so it must be one.
   */
  public final EventSource provider;

  public final Object target;

  public ColorPipetteRunnable(Object target, EventSource provider, int index) {
    this.index = index;
    this.target = target;
    this.provider = provider;
  }

  /**
   * Same fields as the other constructor with the first two parameters swapped.
   */
  public ColorPipetteRunnable(EventSource provider, Object target,
      int index) {
    super();
    this.index = index;
    this.provider = provider;
    this.target = target;
  }

  @Override
  public final void run() {
    int index = this.index;
    EventSource provider = this.provider;
    Object target = this.target;
    // Each index forwards a state event to the matching target type
    switch (index) {
      case 0:
        ((TextLayerRenderer) target).stateChanged((EditorShowState) ((ObservedSettingsHolder) provider).findState(EditorShowState.class));
        return;
      case 1:
        ((LayerBase) target).stateChanged((EditorShowState) ((ObservedSettingsHolder) provider).findState(EditorShowState.class));
        return;
      case 2:
        ((EditorShowState) target).resetTransform((TransformSettings) ((ObservedSettingsHolder) provider).findState(TransformSettings.class));
        return;
      case 3:
        ((LayerListSettings) target).updateLayerBounds((EditorShowState) ((ObservedSettingsHolder) provider).findState(EditorShowState.class));
        return;
      case 4:
        ((TransformSettings) target).onSourceInfo((LoadState) ((ObservedSettingsHolder) provider).findState(LoadState.class));
        return;
      case 5:
        {
          VideoPlayerView view = (VideoPlayerView) target;
          EditorShowState state = (EditorShowState) ((ObservedSettingsHolder) provider).findState(EditorShowState.class);
          // The pooled matrix is set on previewMatrixRef before it is recycled, then the view
          // refreshes.
          PooledMatrix transformMatrix = state.getTransformMatrix();
          view.previewMatrixRef.set(transformMatrix);
          transformMatrix.recycle2();
          view.refresh(false);
          return;
        }
      case 6:
        {
          UiStateMenu menu = (UiStateMenu) target;
          LayerListSettings settings = (LayerListSettings) ((ObservedSettingsHolder) provider).findState(LayerListSettings.class);
          // A selected layer switches the menu to the tool named by its layer name, and a null
          // name does nothing. With no selection the menu calls leaveToGround.
          AbsLayerSettings selectedLayer = settings.selectedLayer;
          if (selectedLayer != null) {
            String layerId = selectedLayer.getLayerName();
            if (layerId != null) {
              menu.switchToTool(layerId);
            }
          } else {
            menu.leaveToGround();
          }
          return;
        }
      case 7:
        {
          // Indices 7 and 11 schedule a 30-unit delayed update for the target through a shared
          // PanelActions.
          MenuToolPanel panel = (MenuToolPanel) target;
          PanelActions actions = MenuToolPanelCallRegistry.listenerHolder;
          ((ObservedSettingsHolder) provider).delayUpdate(30, panel, actions);
          return;
        }
      case 8:
        ((VideoCompositionToolPanel) target).updateOptionStates((HistoryState) ((ObservedSettingsHolder) provider).findState(HistoryState.class));
        return;
      case 9:
        ((VideoCompositionTrimToolPanel) target).updateOptionStates((HistoryState) ((ObservedSettingsHolder) provider).findState(HistoryState.class));
        return;
      case 10:
        ((ToolContainer) target).attachTools((UiStateMenu) ((ObservedSettingsHolder) provider).findState(UiStateMenu.class));
        return;
      case 11:
        {
          CancelButton button = (CancelButton) target;
          PanelActions actions = CancelButtonState.sharedCall;
          ((ObservedSettingsHolder) provider).delayUpdate(30, button, actions);
          return;
        }
      default:
        {
          // Indices outside 0 to 11 pass the target to throwCastError, and this branch never
          // returns normally.
          FragmentEffectUtils.throwCastError(target);
          PanelActions actions = ToolStateHolder.sharedCall;
          ((ObservedSettingsHolder) provider).delayUpdate(30, null, actions);
          throw null;
        }
    }
  }
}

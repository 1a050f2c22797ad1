package app.editor2;

import actions.PanelActions;

import app.settingslist.ObservedSettingsHolder;

import compat.Casts;

import events.EventSource;

import ly.img.pool.PooledMatrix;

import layers.EditorLayer;

import uistate.CancelButtonState;
import uistate.ToolStateHolder;

import views.TransformedView;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.ToolContainer;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.android.pesdk.utils.H_2;

/**
 * Runs one of several event handlers chosen by index, casting target and provider to the types
 * that branch expects.
 */
public final class ColorPipetteRunnable extends H_2 {
  public final int index;

  public final EventSource provider;

  public final Object target;

  public ColorPipetteRunnable(Object target, EventSource provider, int index) {
    this.index = index;
    this.target = target;
    this.provider = provider;
  }

  public ColorPipetteRunnable(EventSource provider, Object target,
      int index) {
    super();
    this.index = index;
    this.provider = provider;
    this.target = target;
  }

  @Override
  public final void run() {
    // The index must match a case below; any other value ends in the default branch, which always
    // throws.
    int index = this.index;
    EventSource provider = this.provider;
    Object target = this.target;
    // Each index forwards a state event to the matching target type
    switch (index) {
      case 0:
        ((TextLayerRenderer) target).onShowStateChanged((EditorShowState) ((ObservedSettingsHolder) provider).stateHandler.findState(EditorShowState.class));
        return;
      case 1:
        ((EditorLayer) target).onShowStateChanged((EditorShowState) ((ObservedSettingsHolder) provider).stateHandler.findState(EditorShowState.class));
        return;
      case 2:
        ((EditorShowState) target).v((TransformSettings) ((ObservedSettingsHolder) provider).stateHandler.findState(TransformSettings.class));
        return;
      case 3:
        ((LayerListSettings) target).B((EditorShowState) ((ObservedSettingsHolder) provider).stateHandler.findState(EditorShowState.class));
        return;
      case 4:
        ((TransformSettings) target).V((LoadState) ((ObservedSettingsHolder) provider).stateHandler.findState(LoadState.class));
        return;
      case 5:
        {
          TransformedView view = (TransformedView) target;
          EditorShowState state = (EditorShowState) ((ObservedSettingsHolder) provider).stateHandler.findState(EditorShowState.class);
          // The matrix comes from a pool, so it is copied into the view first and only then
          // recycled.
          PooledMatrix transformMatrix = state.u();
          view.matrixRef.set(transformMatrix);
          transformMatrix.recycle();
          // Redraws only after the new matrix is set, so the view never renders with a stale
          // transform.
          view.updateView(false);
          return;
        }
      case 6:
        {
          UiStateMenu menu = (UiStateMenu) target;
          LayerListSettings settings = (LayerListSettings) ((ObservedSettingsHolder) provider).stateHandler.findState(LayerListSettings.class);
          AbsLayerSettings selectedLayer = settings.u;
          // With a selected layer the menu opens it by id, but a null id leaves the menu
          // untouched; with no selection the menu is reset.
          if (selectedLayer != null) {
            String layerId = selectedLayer.B();
            if (layerId != null) {
              menu.u(layerId);
            }
          } else {
            menu.t();
          }
          return;
        }
      case 7:
        {
          MenuToolPanel panel = (MenuToolPanel) target;
          PanelActions actions = ly.img.android.pesdk.ui.panels.d_2.a;
          ((ObservedSettingsHolder) provider).callEvent(30, panel, actions);
          return;
        }
      case 8:
        ((VideoCompositionToolPanel) target).h((HistoryState) ((ObservedSettingsHolder) provider).stateHandler.findState(HistoryState.class));
        return;
      case 9:
        ((VideoCompositionTrimToolPanel) target).h((HistoryState) ((ObservedSettingsHolder) provider).stateHandler.findState(HistoryState.class));
        return;
      case 10:
        ((ToolContainer) target).a((UiStateMenu) ((ObservedSettingsHolder) provider).stateHandler.findState(UiStateMenu.class));
        return;
      case 11:
        {
          CancelButton button = (CancelButton) target;
          PanelActions actions = CancelButtonState.actions;
          ((ObservedSettingsHolder) provider).callEvent(30, button, actions);
          return;
        }
      default:
        {
          // Reached only for unknown indices; after firing event 30 with no target it throws
          // unconditionally.
          Casts.requireInstance(target);
          PanelActions actions = ToolStateHolder.actions;
          ((ObservedSettingsHolder) provider).callEvent(30, null, actions);
          throw null;
        }
    }
  }
}

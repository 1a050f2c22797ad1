/*
 * Base for layers shown in the layer list. It reports itself as a UI layer and, with doOnUi, ties
 * canvas mode to the list's active layer: entering deactivates the previous active layer, and
 * leaving clears this layer's reference in the list.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

/**
 * Use this class as a parent class for states that are intended to be shown inside a LayerList.
 *
 */
public abstract class AbsUILayerState extends AbsLayerSettings {

  public AbsUILayerState() {
  }

  public AbsUILayerState(Parcel in) {
    super(in);
  }

  @Override
  public final boolean isUiLayer() {
    return true;
  }

  @Override
  public final void setCanvasMode(boolean isCanvasMode, boolean doOnUi) {
    if (this.isCanvasMode == isCanvasMode) {
      return;
    }
    this.isCanvasMode = isCanvasMode;
    if (isCanvasMode) {
      Integer canvasModeValue = getCanvasModeValue();
      if (canvasModeValue != null) {
        EditorShowState editorShowState = getOrCreateSettings(EditorShowState.class);
        editorShowState.setFlags(canvasModeValue);
        editorShowState.dispatchEvent("EditorShowState.CANVAS_MODE", false);
      }

      // The nested setCanvasMode(true, false) returns at once, because isCanvasMode is already
      // true. Only the previous layer's deactivation and the event dispatch have an effect.
      if (doOnUi) {
        // deactivate the previously active layer and select this one
        LayerListSettings layerListState = getLayerList();
        AbsUILayerState last = layerListState.activeLayer;
        if (last != this) {
          if (last != null) {
            last.setCanvasMode(false, false);
          }
          layerListState.activeLayer = this;
          setCanvasMode(true, false);
          layerListState.dispatchEvent("LayerListSettings.ACTIVE_LAYER", false);
        }
      }

      getHelper().onActivated();
    } else {
      // Removes this layer's reference from the list before the helper is deactivated.
      if (doOnUi) {
        getLayerList().clearLayerReference(this);
      }
      getHelper().onDeactivated();
    }
  }
}

package ly.img.android.pesdk.backend.model.state;

import app.settingslist.SettingsStore;
import app.settingslist.StateHandler;

import android.graphics.Rect;
import android.os.Parcel;

import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.StateObservable$StateUnboundedException;

import config.StreamConfig;

import layer.LayerHandler;

/**
 * Base class of the layer settings. Each layer creates a {@link LayerHandler} to handle its events.
 *
 */
public abstract class AbsLayerSettings extends ImglySettings {
  public static final StreamConfig emptyLayerHelper = new StreamConfig();
  public LayerListSettings layerList;
  public LayerHandler cachedHelper;
  public ReentrantLock helperLock;
  public boolean isDirty;
  public boolean isCanvasMode;

  public AbsLayerSettings() {
    layerList = null;
    cachedHelper = null;
    // Fair lock that guards the lazy creation of the helper.
    helperLock = new ReentrantLock(true);
    isDirty = false;
    isCanvasMode = false;
  }

  public AbsLayerSettings(Parcel in) {
    super(in);
    layerList = null;
    cachedHelper = null;
    helperLock = new ReentrantLock(true);
    isDirty = false;
    isCanvasMode = false;
  }

  // Leaves all fields unset, the subclass assigns them itself.
  public AbsLayerSettings(int i) {
  }

  public boolean isUiLayer() {
    return false;
  }


  public final LayerListSettings getLayerList() {
    if (layerList == null) {
      // Looked up once, then cached in the field.
      layerList = getOrCreateSettings(LayerListSettings.class);
    }
    return layerList;
  }

  // True if this layer is the active layer of the layer list, or the selected one if no layer is active.
  public final boolean isActiveLayer() {
    LayerListSettings layerListSettings = getLayerList();
    AbsLayerSettings activeLayer = layerListSettings.activeLayer;
    return (activeLayer == null ? layerListSettings.selectedLayer : activeLayer) == this;
  }


  /**
   * This will attach the settings to another state manager.
   *
   * @param stateHolder state manager to attach to
   */
  public final void attachSettings(SettingsStore stateHolder) {
    // A StateHandler is attached as the holder; any other non-null store is attached as a state;
    // null is ignored.
    if (stateHolder instanceof StateHandler) {
      super.attachToHolder((StateHandler) stateHolder);
    } else if (stateHolder != null) {

      attachToState(stateHolder);
    }
  }

  /**
   * Returns if this layer can be used in canvas mode. This mode is used to draw this layer like an shape that is drawn on a canvas.
   * Sub classes need to implement this method to enable this feature.
   *
   * @see #createHelper()
   */
  public abstract boolean supportsCanvasMode();

  /**
   * On canvas mode this method will be called to retrieve the canvas mode value
   *
   * @see #createHelper()
   */
  public Integer getCanvasModeValue() {
    return null;
  }

  /**
   * Sub classes need to create a helper instance of them selfs to handle events.
   *
   * @return Helper instance of your @{@link LayerHandler}
   */
  public abstract LayerHandler createHelper();


  public void setCanvasMode(boolean isCanvasMode, boolean doOnUi) {
    // Does nothing if the mode is unchanged, so the helper is not activated or deactivated twice.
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
      getHelper().onActivated();
    } else {
      getHelper().onDeactivated();
    }
  }

  public float getScale() {
    return 1.0f;
  }


  public final LayerHandler getHelper() {
    // Fast path without the lock once a helper exists.
    final LayerHandler localHelper = cachedHelper;
    if (localHelper != null) {
      return localHelper;
    } else if (getStateObject() instanceof StateHandler) {
      final Rect paddingRect;
      final Rect screenRect;
      try {
        EditorShowState editorShowState = getOrCreateSettings(EditorShowState.class);
        paddingRect = editorShowState.getStageRect();
        screenRect = editorShowState.getImageRect();
      } catch (StateObservable$StateUnboundedException e) {
        // Returns the shared empty helper while the settings are unbound, and does not cache it.
        return emptyLayerHelper;
      }
      helperLock.lock();
      try {
        // Checked again under the lock, so createHelper runs at most once.
        if (cachedHelper == null) {
          LayerHandler helper;
          try {
            helper = createHelper();
            if (helper == null) {
              return emptyLayerHelper;
            }
            cachedHelper = helper;
          } catch (StateObservable$StateUnboundedException e) {
            return emptyLayerHelper;
          } catch (Exception e) {
            e.printStackTrace();
            return emptyLayerHelper;
          } finally {
            // The lock is released in every branch before the helper is set up, so the setup runs
            // without it.
            helperLock.unlock();
          }

          // Stage and image sizes are passed on only once the stage is wider than one pixel.
          if (paddingRect.width() > 1) {
            // Prepare
            helper.setImageSize(screenRect.width(), screenRect.height());
            helper.setStageRect(paddingRect);
          }
          return helper;
        } else {
          helperLock.unlock();
          return cachedHelper;
        }
      } catch (StateObservable$StateUnboundedException e) {
        return emptyLayerHelper;
      }
    }
    // Reached when the settings are not attached to a StateHandler.
    return localHelper == null ? emptyLayerHelper : localHelper;
  }

  public abstract String getLayerName();

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }
}

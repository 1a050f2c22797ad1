package ly.img.android.pesdk.backend.model.state;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Parcel;
import android.os.Parcelable;

import callback.CallbackHolder;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.utils.ThreadPolicy;

import layer.LayerHandler;

import common.ParcelCreator;

import observer.CallbackSet;

import app.editor2.ColorPipetteLayer;

/**
 * This is the state for the color pipette tool.
 *
 */
public class ColorPipetteState extends AbsUILayerState implements ThreadPolicy {

  public static final Parcelable.Creator<ColorPipetteState> CREATOR = new ParcelCreator(14);
  /**
   * Starts as true, so sampling is on from the moment the state is created.
   */
  public final AtomicBoolean isSampling = new AtomicBoolean(true);
  /**
   * -1 marks a position that has not been set; setPosition only stores values of 0 or more.
   */
  public float positionX = -1;
  public float positionY = -1;
  public int sampledColor = 0;
  public int color = 0;
  public int smoothColor = 0;
  public final CallbackHolder colorHelper;
  public final ReentrantLock sampleLock = new ReentrantLock();
  public final ReentrantLock bitmapLock = new ReentrantLock();
  public Bitmap sampleBitmap = null;
  public Bitmap previewBitmap = null;

  public ColorPipetteState(Parcel in) {
    super(in);
    colorHelper = new CallbackHolder();
    ((CallbackSet) colorHelper.callbacks).add(this);
  }

  public ColorPipetteState() {
    colorHelper = new CallbackHolder();
    ((CallbackSet) colorHelper.callbacks).add(this);
  }

  @Override
  public final boolean supportsCanvasMode() {
    return true;
  }

  @Override
  public final Integer getCanvasModeValue() {
    return 2;
  }

  public final void setPosition(float x, float y) {
    // Negative coordinates are clamped to 0.
    positionX = Math.max(x, 0);
    positionY = Math.max(y, 0);

    dispatchEvent("ColorPipetteState.POSITION", false);
  }

  @Override
  public final LayerHandler createHelper() {
    return new ColorPipetteLayer(getSettingsHolder());
  }

  @Override
  public final boolean hasChanges() {
    return false;
  }

  @Override
  public final String getLayerName() {
    return null;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  /**
   * The screen operation samples colors only while the pipette is in canvas mode.
   */
  public final boolean isSamplingEnabled() {
    return isCanvasMode;
  }

  // w6-lead:
  /** The smoothing timer of the screen operation: each sample moves it on; once due, the smoothed colour is announced. */
  public final SmoothUpdate smoothUpdate = new SmoothUpdate();

  /** Runs once at triggerTime (wall-clock millis) on the main thread; a later schedule() replaces a pending run. */
  public final class SmoothUpdate implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    public volatile long triggerTime;

    public void schedule() {
      handler.removeCallbacks(this);
      handler.postAtTime(this, SystemClock.uptimeMillis() + Math.max(0, triggerTime - System.currentTimeMillis()));
    }

    @Override
    public void run() {
      dispatchEvent("ColorPipetteState.SMOOTH_COLOR", false);
    }
  }
}

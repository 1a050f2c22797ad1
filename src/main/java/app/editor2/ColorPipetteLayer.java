/*
 * Draws the color pipette loupe over the editor preview and moves it with touch. Touch handling
 * clamps the pipette position in the shared ColorPipetteState into the rectangle from
 * computeCropRect and raises isSampling. Draw reads the position, smoothed color and preview
 * bitmap back from that state to paint a masked loupe with rings and a crosshair. Ring and
 * crosshair colors follow isLightBackground, which keeps its last answer in a field between calls.
 */
package app.editor2;

import app.settingslist.StateHandler;
import app.settingslist.StateHolder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.model.state.ColorPipetteState;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.TransformDiff;
import ly.img.android.pesdk.utils.TouchEvent;

import ly.img.pool.PooledMatrix;
import ly.img.pool.PooledRect;

import kotlin.ranges.RangesKt;

import app.preview.RendererBase;

public final class ColorPipetteLayer extends RendererBase {
  public final ColorPipetteState colorPipette;
  /**
   * Reused by each computeCropRect call, so its contents hold only until the next call.
   */
  public final PooledRect cachedRect;
  public final Paint bitmapPaint;
  /**
   * SRC_IN keeps bitmap pixels only where the white disc was already drawn, which cuts the preview
   * to a circle.
   */
  public final Paint srcInPaint;
  public final Paint whitePaint;
  public final Paint fillPaint;
  public final Paint linePaint;
  public final Paint ringPaint;
  /**
   * Hysteresis state for isLightBackground; it starts false, so dark-background colors are used
   * until luminance first passes 0.7.
   */
  public boolean lightBackground;
  /**
   * Time of the last consumed event; the tap shortcut only applies within 150 ms of it.
   */
  public long lastTouchTime;
  /**
   * Drag anchor: the pipette position when the gesture was consumed, shifted by any overshoot past
   * the crop edges.
   */
  public float lastX;
  public float lastY;

  public ColorPipetteLayer(StateHandler stateHandler) {
    super(stateHandler);
    StateHolder stateModel = stateHandler.getStateModel(ColorPipetteState.class);
    this.colorPipette = (ColorPipetteState) stateModel;
    PooledRect rect = PooledRect.obtainPermanent();
    this.cachedRect = rect;
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    this.bitmapPaint = paint;
    paint = new Paint();
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    paint.setAntiAlias(true);
    paint.setFilterBitmap(false);
    this.srcInPaint = paint;
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    this.whitePaint = paint;
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(1728053247);
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    this.fillPaint = paint;
    paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    // Widths are in dp, so at density 3 the line is 6 pixels and the ring 3 pixels wide.
    paint.setStrokeWidth(2.0F * this.getDisplayDensity());
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    this.linePaint = paint;
    paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(1.0F * this.getDisplayDensity());
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    this.ringPaint = paint;
  }

  /**
   * Recolors the shared line paint on every call, picking one of two fixed colors by
   * isLightBackground.
   */
  public final Paint getLinePaint() {
    Paint paint = this.linePaint;
    int color = 1728053247;
    if(this.isLightBackground()) {
      color = 1711276032;
    }

    paint.setColor(color);
    return paint;
  }

  /**
   * Takes the Rec. 709 weighted sum of the color channels, rounds it and divides by 255. Pure
   * white gives 1.0 and switches to light; a gray of 128 gives about 0.50 and keeps the previous
   * state.
   */
  public final boolean isLightBackground() {
    ColorPipetteState pipette = this.colorPipette;
    float red = (float) Color.red(pipette.color) * 0.2126F;
    float redGreen = (float) Color.green(pipette.color) * 0.7152F + red;
    float luminance = (float) Math.rint(Color.blue(pipette.color) * 0.0722F + redGreen) / 255.0F;
    // Switch only past 0.7 or below 0.3 so the state does not flicker in between
    boolean light = this.lightBackground;
    if(!light && (double) luminance > 0.7) {
      this.lightBackground = true;
    } else if(light && (double) luminance < 0.3) {
      this.lightBackground = false;
    }

    return this.lightBackground;
  }

  /**
   * Fills cachedRect with the transformed image bounds, pulls right and bottom in by one, then
   * rounds each edge: a right edge of 1080.4 becomes 1079.4, then 1079. The result is cachedRect
   * itself and is never recycled here.
   */
  public final PooledRect computeCropRect() {
    StateHolder stateHolder = this.getShowState();
    PooledMatrix transformMatrix = this.stateReference;
    TransformSettings settings = (TransformSettings) stateHolder.getStateModel(TransformSettings.class);
    PooledRect rect = this.cachedRect;
    settings.fillTransformedRect(rect, transformMatrix);
    float bottom = rect.bottom;
    float one = 1;
    rect.setBottomClamped(bottom - one);
    rect.setRightClamped(rect.right - one);
    rect.left = (float) Math.round(rect.left);
    rect.top = (float) Math.round(rect.top);
    rect.right = (float) Math.round(rect.right);
    rect.bottom = (float) Math.round(rect.bottom);
    return rect;
  }

  @Override
  public final void draw(Canvas canvas) {
    ColorPipetteState pipette = this.colorPipette;
    if(pipette.isActiveLayer()) {
      float scale = this.getDisplayDensity();
      float min = -45 * scale;
      float innerRadius = 45 * scale;
      // A 90 dp square centered on the pipette and kept in bounds by moveToClamped and
      // applyConstraints; at density 2 it is 180 pixels wide.
      PooledRect rect = PooledRect.obtainWithBounds(min, min, innerRadius, innerRadius);
      float positionX = pipette.positionX;
      float positionY = pipette.positionY;
      rect.moveToClamped(positionX - rect.width() / 2.0F, positionY - rect.height() / 2.0F);
      rect.applyConstraints(0);
      float centerX = rect.centerX();
      float centerY = rect.centerY();
      float outerRadius = 53 * scale;
      Paint fill = this.fillPaint;
      // The outer disc, 8 dp wider than the loupe, shows the smoothed sampled color as a border.
      fill.setColor(pipette.smoothColor);
      canvas.drawCircle(centerX, centerY, outerRadius, fill);
      // Offscreen layer: the white disc is the mask, the SRC_IN bitmap fills only that disc, and
      // restore composites the result.
      canvas.saveLayer(rect, this.bitmapPaint, 31);
      centerX = rect.centerX();
      centerY = rect.centerY();
      Paint white = this.whitePaint;
      white.setColor(-1);
      canvas.drawCircle(centerX, centerY, innerRadius, white);
      // previewBitmap is read under bitmapLock; with no bitmap the loupe stays a plain white disc.
      ReentrantLock lock = pipette.bitmapLock;
      lock.lock();
      Bitmap bitmap = pipette.previewBitmap;
      if(bitmap != null) {
        canvas.drawBitmap(bitmap, null, rect, this.srcInPaint);
      }

      lock.unlock();
      canvas.restore();
      centerX = rect.centerX();
      centerY = rect.centerY();
      Paint ring = this.ringPaint;
      ring.setColor(this.isLightBackground() ? 687865856 : 704643071);
      canvas.drawCircle(centerX, centerY, innerRadius, ring);
      centerX = rect.centerX();
      centerY = rect.centerY();
      ring.setColor(this.isLightBackground() ? 687865856 : 704643071);
      canvas.drawCircle(centerX, centerY, outerRadius, ring);
      // Crosshair ticks start 2 dp from the center and end 5 dp out; at density 2 each spans 4 to
      // 10 pixels.
      float gap = 2 * scale;
      float lineEnd = 3 * scale + gap;
      canvas.drawLine(rect.centerX(), rect.centerY() - gap, rect.centerX(), rect.centerY() - lineEnd, this.getLinePaint());
      canvas.drawLine(rect.centerX(), rect.centerY() + gap, rect.centerX(), rect.centerY() + lineEnd, this.getLinePaint());
      canvas.drawLine(rect.centerX() - gap, rect.centerY(), rect.centerX() - lineEnd, rect.centerY(), this.getLinePaint());
      canvas.drawLine(rect.centerX() + gap, rect.centerY(), rect.centerX() + lineEnd, rect.centerY(), this.getLinePaint());
      rect.recycle2();
    }
  }

  @Override
  public final boolean hitTest(TouchEvent event) {
    return false;
  }

  public final void initPipetteCenter(EditorShowState state) {
    ColorPipetteState pipette = this.colorPipette;
    // A zero, negative or NaN coordinate counts as unset and centers the pipette in the
    // transformed image rect.
    if(!(pipette.positionX > 0.0F) || !(pipette.positionY > 0.0F)) {
      PooledRect rect = state.getTransformedRect();
      pipette.setPosition(rect.centerX(), rect.centerY());
      rect.recycle2();
    }
  }

  @Override
  public final void onActivated() {
    // Clamps an already set position into the current crop rect; a position with a non-positive
    // coordinate is left as is.
    this.isSelected = true;
    this.invalidateOverlay();
    PooledRect cropRect = this.computeCropRect();
    ColorPipetteState pipette = this.colorPipette;
    float positionX = pipette.positionX;
    if(positionX > 0.0F && pipette.positionY > 0.0F) {
      pipette.setPosition(RangesKt.coerceIn(positionX, cropRect.left, cropRect.right), RangesKt.coerceIn(pipette.positionY, cropRect.top, cropRect.bottom));
    }
  }

  @Override
  public final void onUpdateBounds(Rect rect) {
  }

  @Override
  public final void onMotionEvent(TouchEvent event) {
    TouchEvent baseEvent = event.baseEvent;
    TransformDiff diff = baseEvent.getDiff();
    PooledRect cropRect = this.computeCropRect();
    boolean tapActive = event.isTapActive();
    ColorPipetteState pipette = this.colorPipette;
    // A short tap that barely moved jumps the pipette to the touch point
    if(tapActive && 150L > System.currentTimeMillis() - this.lastTouchTime) {
      // The diff must stay under 20 dp: at density 3 a diff of (30, 40) pixels is 50 < 60, so it
      // counts as a tap.
      float tapRadius = 20 * this.getDisplayDensity();
      float xDiff = diff.xDiff;
      float yDiff = diff.yDiff;
      float dx = 0.0F - xDiff;
      float dy = 0.0F - yDiff;
      if(tapRadius > (float) Math.sqrt(dy * dy + dx * dx)) {
        float[] touchPoint = baseEvent.getTouchPoint();
        // Jumps to the touch point less the gesture diff, clamped into the crop rect, and returns
        // before the drag logic.
        pipette.setPosition(RangesKt.coerceIn(touchPoint[0] - diff.xDiff, cropRect.left, cropRect.right), RangesKt.coerceIn(touchPoint[1] - diff.yDiff, cropRect.top, cropRect.bottom));
        pipette.isSampling.set(true);
        diff.recycle2();
        baseEvent.reset();
        this.invalidateOverlay();
        return;
      }
    }

    // A consumed event starts a drag: it records the time for the tap window and anchors at the
    // current position.
    if(event.consumed) {
      this.lastTouchTime = System.currentTimeMillis();
      this.lastX = pipette.positionX;
      this.lastY = pipette.positionY;
    } else {
      // Target is anchor plus diff; past a crop edge the anchor shifts by the overshoot, so
      // reversing moves the pipette at once. With left 0, lastX 10 and xDiff -30, x is -20, lastX
      // becomes 30 and x is 0; a later xDiff of -25 gives x = 5.
      float startX = this.lastX;
      float x = diff.xDiff + startX;
      float startY = this.lastY;
      float y = diff.yDiff + startY;
      float left = cropRect.left;
      if(left > x) {
        this.lastX = left - x + startX;
        x = left;
      }

      float right = cropRect.right;
      if(right < x) {
        this.lastX = right - x + this.lastX;
        x = right;
      }

      float top = cropRect.top;
      if(top > y) {
        this.lastY = top - y + startY;
        y = top;
      }

      float bottom = cropRect.bottom;
      if(bottom < y) {
        this.lastY = bottom - y + this.lastY;
        y = bottom;
      }

      // Move halfway towards the target to smooth the motion
      pipette.setPosition(x * 0.5F + pipette.positionX * 0.5F, y * 0.5F + pipette.positionY * 0.5F);
    }

    // Both drag paths end here: flag sampling, return the pooled diff, reset the base event and
    // redraw.
    pipette.isSampling.set(true);
    diff.recycle2();
    baseEvent.reset();
    this.invalidateOverlay();
  }
}

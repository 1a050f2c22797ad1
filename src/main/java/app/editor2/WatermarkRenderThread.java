/*
 * Runs one of several background tasks on a named thread, chosen by kind and applied to target.
 * Kind 0 redraws a text layer into its canvas-backed texture, and kind 1 loads a LoadState and
 * dispatches its source-info event. Kind 2 builds the watermark bitmap for a
 * RoxWatermarkOperation, kind 3 drains the pending adds and removes of an EglSetup, and any other
 * value drains those of an EglContextList. The second constructor fixes kind 2 and names the
 * thread after the operation's identity hash.
 */
package app.editor2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.Surface;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.WatermarkSettings;
import ly.img.android.pesdk.backend.operator.rox.RoxWatermarkOperation;
import ly.img.android.pesdk.utils.I_2;
import app.gl.EglSetup;

import kotlin.ranges.RangesKt;
import app.media.render.CanvasTexture;
import collections.EglContextList;
import ly.img.pool.PooledRect;
import model.ImageSize;
import kotlin.math.MathKt;
import text.TextLayoutInfo;
import app.render.GlThread;

public final class WatermarkRenderThread extends I_2 {
    // selects which task run() performs on the target
    public final int kind;
    /**
     * Cast in run to the type that kind expects; a mismatched target fails with
     * ClassCastException.
     */
    public final Object target;

    public WatermarkRenderThread(String name, int kind, Object target) {
        super(name);
        this.kind = kind;
        this.target = target;
    }

    public WatermarkRenderThread(RoxWatermarkOperation target) {
        super("WatermarkRenderer" + System.identityHashCode(target));
        this.kind = 2;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                TextLayerRenderer layerRenderer = (TextLayerRenderer) target;
                // The layer lock is held for the whole redraw, and the outer finally releases it
                // only after the flag updates, so those updates also happen under the lock.
                ReentrantLock renderLock = layerRenderer.getLock();
                renderLock.lock();
                try {
                    try {
                        if (layerRenderer.isReadyToRender) {
                            TextLayoutInfo layout = layerRenderer.getTextLayout().getLayoutInfo();
                            layout.prepare();
                            PooledRect bounds = layout.obtainBounds();
                            // Each pending texture dimension is clamped to the range 1 to 2048;
                            // for example, 3000x0 becomes 2048x1.
                            int width = RangesKt.coerceIn(layerRenderer.getPendingTextureSize()[0], 1, 2048);
                            int height = RangesKt.coerceIn(layerRenderer.getPendingTextureSize()[1], 1, 2048);
                            if (width >= 1 && height >= 1) {
                                CanvasTexture texture = layerRenderer.getGlTexture();
                                texture.resize(width, height);
                                // The texture lock is taken before the surface is locked; when no
                                // canvas is obtained, the lock is released directly below.
                                texture.lock.lock();
                                Canvas canvas = null;
                                try {
                                    Surface surface = texture.surface;
                                    Canvas locked = surface != null ? surface.lockCanvas(null) : null;
                                    texture.canvas = locked;
                                    canvas = locked;
                                } catch (Exception e) {
                                    // the surface could not be locked, so nothing is drawn
                                }
                                if (canvas != null) {
                                    try {
                                        // The canvas is cleared to transparent and scaled so the
                                        // layout bounds fill the texture; bounds of 500x250 in a
                                        // 1000x500 texture give a scale of 2.
                                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                        canvas.scale(width / bounds.width(), height / bounds.height());
                                        layerRenderer.drawTextLines(canvas, layerRenderer.getSettings().getStickerConfig(), layout);
                                    } finally {
                                        texture.unlockCanvas();
                                    }
                                } else {
                                    texture.lock.unlock();
                                }
                                // Set whenever the size check passed, even if the surface could
                                // not be locked.
                                layerRenderer.setNeedsRedraw(true);
                            }
                            bounds.recycle2();
                        }
                    } finally {
                        // Runs even if layout or drawing throws, so the updating flag is cleared
                        // and a render requested in every case.
                        layerRenderer.setUpdating(false);
                        layerRenderer.requestRender();
                    }
                } finally {
                    renderLock.unlock();
                }
                return;
            }
            case 1: {
                LoadState loadState = (LoadState) target;
                loadState.load();
                loadState.dispatchEvent("LoadState.SOURCE_INFO", false);
                return;
            }
            case 2: {
                RoxWatermarkOperation operation = (RoxWatermarkOperation) target;
                WatermarkSettings settings = operation.getSettings();
                ImageSource source = settings.getImage();
                if (source != null) {
                    // The source size is cached in customPosition on first use, so later runs
                    // reuse it instead of asking the source again.
                    ImageSize size = operation.customPosition;
                    float aspect;
                    if (size != null) {
                        aspect = size.aspect();
                    } else {
                        ImageSize sourceSize = source.getSize();
                        operation.customPosition = sourceSize;
                        aspect = sourceSize.aspect();
                    }
                    // The longer side is the smaller of lastWidth and lastHeight times the size
                    // setting. For 1000x800 with size 0.25 that gives 200, so aspect 2 yields
                    // 200x100 and aspect 0.5 yields 100x200.
                    float scale = operation.getSettings().getSize();
                    float width = Math.min(operation.lastWidth, operation.lastHeight) * scale;
                    float height;
                    if (aspect > 1.0f) {
                        height = width / aspect;
                    } else {
                        height = width;
                        width = aspect * width;
                    }
                    Bitmap bitmap = source.getBitmap(MathKt.roundToInt(width), MathKt.roundToInt(height), true);
                    if (bitmap != null) {
                        // On a GlThread the bitmap is loaded into the texture at once; on other
                        // threads it is posted to the texture instead.
                        if (Thread.currentThread() instanceof GlThread) {
                            operation.getWatermarkTexture().loadBitmap(bitmap);
                        } else {
                            operation.getWatermarkTexture().postBitmap(bitmap);
                        }
                        operation.watermarkReady = true;
                        operation.flagAsDirty();
                    }
                    // Dirty is cleared whenever a source exists, even if no bitmap was produced.
                    operation.setDirty(false);
                }
                return;
            }
            case 3: {
                EglSetup callSet = (EglSetup) target;
                Object item;
                // Pending adds are drained before pending removes, each passed with the true flag.
                while ((item = callSet.pendingAdds.poll()) != null) {
                    callSet.add(item, true);
                }
                while ((item = callSet.pendingRemoves.poll()) != null) {
                    callSet.remove(item, true);
                }
                return;
            }
            default: {
                EglContextList list = (EglContextList) target;
                Object item;
                while ((item = ((LinkedBlockingQueue) list.pendingAdds).poll()) != null) {
                    list.add(item, true);
                }
                while ((item = ((LinkedBlockingQueue) list.pendingRemoves).poll()) != null) {
                    // The write lock is taken per removed item, and only the first slot whose weak
                    // reference still points to that exact item is nulled; cleared references
                    // never match, because polled items are non-null.
                    ReentrantReadWriteLock.WriteLock lock = ((ReentrantReadWriteLock) list.lock).writeLock();
                    lock.lock();
                    int length = ((WeakReference[]) list.references).length;
                    for (int index = 0; index < length; index++) {
                        Reference reference = ((WeakReference[]) list.references)[index];
                        if ((reference != null ? reference.get() : null) == item) {
                            ((WeakReference[]) list.references)[index] = null;
                            break;
                        }
                    }
                    lock.unlock();
                }
                return;
            }
        }
    }
}

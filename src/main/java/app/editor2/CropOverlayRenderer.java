/*
 * Draws a crop overlay on the editor preview and turns touch gestures into changes of the crop
 * rectangle. The crop stored in TransformSettings is mapped to screen space by mapCropRect, and
 * both draw and onMotionEvent use that result. On an event flagged consumed, onMotionEvent picks a
 * nearby corner, or none, and records the anchor, scale, matrix and start rectangle. Later move
 * events either drag that corner, clamped against the bounds rect stored by onUpdateBounds, or
 * scale and move the whole rectangle from the recorded start. The result is written back as a
 * relative crop rect, and a release refits the view through updateCropRect.
 */
package app.editor2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateObservable$StateUnboundedException;
import ly.img.android.pesdk.utils.TransformDiff;
import ly.img.android.pesdk.utils.TouchEvent;

import app.gl.PropertyFactory;
import crop.CropStyle;
import edge.Edges;
import enums.EnumOrdinals;
import ly.img.pool.PooledMatrix;
import ly.img.pool.PooledRect;
import ly.img.pool.RelativeRect;
import app.preview.RendererBase;
import app.settingslist.StateHandler;

/**
 * Per-gesture state lives in anchorX/anchorY, startScale, startCropRect, activeEdge and
 * touchMatrix. The consumed branch of onMotionEvent sets these and the move branch reads them, so
 * a move only sees fresh values after such a start event.
 */
public final class CropOverlayRenderer extends RendererBase {
    /**
     * Each side of the outer frame is inset by this many density units at both ends to leave room
     * for the corner brackets; at density 2 that is 32 px.
     */
    public static final float CORNER_LENGTH_SCALE = 14.0f + 2.0f;
    public static final float CORNER_WIDTH_SCALE = 14.0f + 2.0f;
    public float anchorX;
    public float anchorY;
    public final Paint borderPaint;
    public Rect cropRect;
    public final Path edgePath;
    public final Paint paint;
    public final Paint clearPaint = new Paint();
    /**
     * A copy of stateReference taken when a gesture starts; move events map and invert through it,
     * so they work in the frame of the gesture start even if stateReference changes meanwhile.
     */
    public final PooledMatrix touchMatrix = PooledMatrix.obtainPermanent();
    /**
     * Resolved in a field initializer, which runs after the superclass constructor, so
     * getStateHandler must already work at that point.
     */
    public final TransformSettings transformSettings = (TransformSettings) getStateHandler().getStateModel(TransformSettings.class);
    public float startScale = 1.0f;
    public final float[] touchPoint = {0.0f, 0.0f};
    /**
     * Snapshot of the TransformSettings crop at gesture start; the whole-rect branch rebuilds from
     * it on every move, so scaling is relative to the start and does not compound.
     */
    public final PooledRect startCropRect = PooledRect.obtainPermanent();
    /**
     * 0 means no corner was grabbed and the whole rectangle is scaled and moved; otherwise it
     * holds one of the Edges.EDGES values.
     */
    public int activeEdge = 0;
    public boolean ready = true;
    /**
     * Scratch rect reused on each move to try a corner drag before the result is copied into the
     * mapped crop.
     */
    public final PooledRect tempRect = PooledRect.obtainPermanent();

    /**
     * Used to drop clamp results that came out NaN or infinite before they are written into a
     * rect.
     */
    public static boolean isFinite(float value) {
        return Float.isFinite(value);
    }

    /**
     * borderPaint's stroke is one density unit wide, so the animation outline stays about one dp
     * thick on any screen; clearPaint's CLEAR mode erases pixels, which the circle crop style
     * relies on.
     */
    public CropOverlayRenderer(StateHandler stateHandler) {
        super(stateHandler);
        this.paint = new Paint();
        this.edgePath = new Path();
        this.paint.setAntiAlias(true);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(1728053247);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.getDisplayDensity());
        this.borderPaint = paint;
        this.clearPaint.setAntiAlias(true);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public final boolean equals(Object o) {
        // Any two instances compare equal, because only the runtime class is checked.
        return o != null && CropOverlayRenderer.class == o.getClass();
    }

    @Override
    public final void onAttachedToUI(StateHandler stateHandler) {
        super.onAttachedToUI(stateHandler);
    }

    @Override
    public final void onDetachedFromUI(StateHandler stateHandler) {
        super.onDetachedFromUI(stateHandler);
    }

    @Override
    public final void stateChanged(EditorShowState state) {
        super.stateChanged(state);
    }

    @Override
    public final void onUpdateBounds(Rect bounds) {
        // Keeps the given Rect itself rather than a copy; draw and the clamp helpers read this
        // field later.
        this.cropRect = bounds;
    }

    @Override
    public final void reset() {
        super.reset();
        TransformSettings transformSettings = this.transformSettings;
        // CROP_RECT is dispatched before the refit, and applyCropRect dispatches it again if both
        // rects have a usable size.
        transformSettings.dispatchEvent("TransformSettings.CROP_RECT", false);
        applyCropRect(false, true);
        invalidateOverlay();
    }

    @Override
    public final void show() {
        // Attaching first lets draw and onMotionEvent act, since both return early while detached;
        // the overlay is invalidated both before and after the refit.
        this.setAttached(true);
        invalidateOverlay();
        applyCropRect(true, true);
        invalidateOverlay();
    }

    @Override
    public final void onMotionEvent(TouchEvent event) {
        // Corner picking and corner drags use positions and diffs from the base event, while the
        // whole-rect gesture uses this event's own diff and its scale.
        TouchEvent screenEvent = event.baseEvent;
        if (!this.getAttached()) {
            return;
        }
        TransformSettings transformSettings = this.transformSettings;
        // The current crop from TransformSettings. After the attach check it is recycled at the
        // end of every path, and the whole-rect branch overwrites it as scratch.
        PooledRect startMatrix = transformSettings.obtainRect();
        // On release, the view is refit to the final crop with the event flag set.
        if (event.isActionUp()) {
            PooledRect cropRect = transformSettings.obtainRect();
            updateCropRect(cropRect, true);
            cropRect.recycle2();
        } else if (event.consumed) {
            this.touchMatrix.set(this.stateReference);
            PooledRect cropRect2 = mapCropRect(this.touchMatrix);
            int bestEdge = 0;
            // Corners can only be picked with one pointer; with more, bestEdge stays 0 and the
            // gesture scales the whole rect.
            if (event.event.getPointerCount() == 1) {
                float[] touch = screenEvent.getTouchPoint();
                // The search limit starts at 40 dp and shrinks to each closer hit, so the nearest
                // corner under the limit wins; at density 1 a touch 30 px from a corner picks it,
                // but one 50 px away picks none.
                float minDistance = 40.0f * this.getDisplayDensity();
                for (int index = 0; index < 4; index++) {
                    int edge = Edges.EDGES[index];
                    float[] points = cropRect2.getEdgePoints(edge);
                    float dx = touch[0] - points[0];
                    float dy = touch[1] - points[1];
                    float dist = (float) Math.sqrt((dx * dx) + (dy * dy));
                    if (dist < minDistance) {
                        minDistance = dist;
                        bestEdge = edge;
                    }
                }
            }
            this.activeEdge = bestEdge;
            if (this.activeEdge != 0) {
                // The anchor is the grabbed corner in screen space, so each move adds the drag
                // diff to it; startScale and touchMatrix freeze the view state at the gesture
                // start.
                float[] point = cropRect2.getEdgePoints(this.activeEdge);
                this.anchorX = point[0];
                this.anchorY = point[1];
                this.startScale = getShowState().getScaleFactor();
                this.touchMatrix.set(this.stateReference);
                this.startCropRect.copyFrom(startMatrix);
            } else {
                // With no corner grabbed, the anchor is the centre of the stored crop, which the
                // whole-rect branch shifts by subtracting the diff.
                this.anchorX = startMatrix.centerX();
                this.anchorY = startMatrix.centerY();
                this.startCropRect.copyFrom(startMatrix);
            }
            cropRect2.recycle2();
        } else {
            // Moves map the crop through the matrix frozen at gesture start, not through the live
            // stateReference.
            PooledRect cropRect2 = mapCropRect(this.touchMatrix);
            PooledMatrix matrix = this.touchMatrix;
            int i = this.activeEdge;
            boolean mirror = false;
            if (i != 0) {
                TransformDiff diff = screenEvent.getDiff();
                // The target corner position is the anchor plus the diff; for example, anchor
                // (100, 200) with diff (15, -5) gives (115, 195).
                float newPosX = this.anchorX + diff.xDiff;
                float newPosY = this.anchorY + diff.yDiff;
                diff.recycle2();
                Boolean keepAspect = transformSettings.hasFixedAspect();
                PooledRect edgeRect = this.tempRect;
                edgeRect.copyFrom(cropRect2);
                // With a fixed aspect, the target point is tested in unmapped space against each
                // of the four sides of the bounds rect. When it crosses a side, the line from the
                // grabbed corner to its opposite is clamped to that side, and the finite clamped
                // point, mapped back, becomes the corner and sets mirror.
                if (keepAspect.booleanValue()) {
                    PooledMatrix inverse = matrix.obtainInverse();
                    float[] edgePoints = new float[4];
                    int[] sides = EnumOrdinals.values(4);
                    int length = sides.length;
                    int index = 0;
                    while (index < length) {
                        int side = sides[index];
                        edgePoints[0] = newPosX;
                        edgePoints[1] = newPosY;
                        inverse.mapPoints(edgePoints);
                        if (Edges.isEdgeIntersecting(side, edgePoints, this.cropRect)) {
                            float[] point2 = edgeRect.getEdgePoints(i);
                            float[] point3 = edgeRect.getEdgePoints(Edges.oppositeOf(i));
                            edgePoints[0] = point2[0];
                            edgePoints[1] = point2[1];
                            edgePoints[2] = point3[0];
                            edgePoints[3] = point3[1];
                            inverse.mapPoints(edgePoints);
                            Edges.applyEdgeClamp(side, edgePoints, this.cropRect);
                            if (isFinite(edgePoints[0]) && isFinite(edgePoints[1])) {
                                matrix.mapPoints(edgePoints);
                                edgeRect.setEdge(edgePoints[0], edgePoints[1], i);
                                mirror = true;
                            }
                        }
                        index++;
                    }
                    // If no side was crossed, the corner simply follows the finger.
                    if (!mirror) {
                        edgeRect.setEdge(newPosX, newPosY, i);
                    }
                    inverse.recycle2();
                } else {
                    // Without a fixed aspect, the corner follows the finger first; then both
                    // adjacent corners and the grabbed one are clamped against the bounds along a
                    // line to a paired corner. The non-short-circuit | makes the third call run
                    // even if an earlier one returned true.
                    edgeRect.setEdge(newPosX, newPosY, i);
                    boolean hasXChange = updateEdgeRect(matrix, Edges.getAdjacentEdgeA(i), Edges.getAdjacentEdgeB(Edges.getAdjacentEdgeA(i)), edgeRect);
                    boolean hasYChange = updateEdgeRect(matrix, Edges.getAdjacentEdgeB(i), Edges.getAdjacentEdgeA(Edges.getAdjacentEdgeB(i)), edgeRect);
                    mirror = hasXChange | hasYChange | updateEdgeRect(matrix, i, Edges.oppositeOf(i), edgeRect);
                }
                float[] point4 = edgeRect.getEdgePoints(i);
                // A non-finite corner leaves the mapped crop unchanged and clears mirror, so with
                // a fixed aspect no view transformation follows.
                if (isFinite(point4[0]) && isFinite(point4[1])) {
                    cropRect2.setEdge(point4[0], point4[1], i);
                } else {
                    mirror = false;
                }
                PooledRect referenceRect = cropRect2;
                // The screen-space result is mapped back through the inverse of the gesture matrix
                // before being stored relative to the image rect.
                RectF rectF = new RectF();
                rectF.set(referenceRect);
                PooledMatrix inverse2 = matrix.obtainInverse();
                inverse2.mapRect(rectF);
                inverse2.recycle2();
                // The relative crop is rewritten under the crop read lock and then passed to
                // setRelativeCropRect.
                ReentrantReadWriteLock.ReadLock readLock = transformSettings.getCropLock().readLock();
                readLock.lock();
                try {
                    transformSettings.getRelativeCropRect().setFromRelative(getShowState().ensureImageRect(), rectF);
                } finally {
                    readLock.unlock();
                }
                transformSettings.setRelativeCropRect(transformSettings.getRelativeCropRect());
                boolean fixedAspect = transformSettings.hasFixedAspect();
                // This runs when the aspect is free or a clamp applied. The corner's new screen
                // point is mapped through the inverse gesture matrix and then the
                // TransformSettings matrix, and passed with startScale and the finger position to
                // setTransformation.
                if (!fixedAspect || mirror) {
                    float[] endPoint = referenceRect.getEdgePoints(this.activeEdge);
                    PooledMatrix inverse3 = matrix.obtainInverse();
                    inverse3.mapPoints(endPoint);
                    inverse3.recycle2();
                    PooledMatrix inverse4 = transformSettings.obtainMatrix();
                    inverse4.mapPoints(endPoint);
                    inverse4.recycle2();
                    getShowState().setTransformation(this.startScale, endPoint, new float[]{newPosX, newPosY});
                }
            } else {
                TransformDiff diff2 = event.getDiff();
                // The whole-rect gesture rebuilds from the start snapshot on every event, scaling
                // width and height by 1/scale around the centre; a 400x300 start with scale 2
                // becomes 200x150.
                startMatrix.copyFrom(this.startCropRect);
                float inverseScale = 1.0f / diff2.scale;
                float startWidthHalf = (inverseScale * startMatrix.width()) / 2.0f;
                float startHeightHalf = (inverseScale * startMatrix.height()) / 2.0f;
                float midX = startMatrix.centerX();
                float midY = startMatrix.centerY();
                startMatrix.top = midY - startHeightHalf;
                startMatrix.left = midX - startWidthHalf;
                startMatrix.right = midX + startWidthHalf;
                startMatrix.bottom = midY + startHeightHalf;
                startMatrix.applyConstraints(0);
                startMatrix.applyConstraints(0);
                // The centre moves opposite to the diff from the anchor; anchor (500, 400) with
                // diff (20, 10) centres the rect at (480, 390), after which moveToClamped limits
                // it.
                float newPosX2 = this.anchorX - diff2.xDiff;
                float newPosY2 = this.anchorY - diff2.yDiff;
                startMatrix.moveToClamped(newPosX2 - (startMatrix.width() / 2.0f), newPosY2 - (startMatrix.height() / 2.0f));
                startMatrix.applyConstraints(0);
                diff2.recycle2();
                RelativeRect relativeCrop = transformSettings.getRelativeCropRect();
                ReentrantReadWriteLock.ReadLock lock = transformSettings.getCropLock().readLock();
                lock.lock();
                try {
                    relativeCrop.setFromRelative(getShowState().ensureImageRect(), startMatrix);
                } finally {
                    lock.unlock();
                }
                // Once stored, the view is refit to the new crop with the event flag cleared.
                transformSettings.setRelativeCropRect(relativeCrop);
                PooledRect cropRect4 = transformSettings.obtainRect();
                updateCropRect(cropRect4, false);
                cropRect4.recycle2();
            }
            cropRect2.recycle2();
        }
        startMatrix.recycle2();
        invalidateOverlay();
    }

    @Override
    public final boolean hitTest(TouchEvent touchEvent) {
        return false;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!this.getAttached()) {
            return;
        }
        // While the show state animates, the bounds rect is outlined in stateReference space
        // beneath the crop overlay.
        if (getShowState().isAnimating()) {
            canvas.save();
            canvas.concat(this.stateReference);
            canvas.drawRect(this.cropRect, this.borderPaint);
            canvas.restore();
        }
        PooledRect cropRect = mapCropRect(this.stateReference);
        float viewWidth = canvas.getWidth();
        float viewHeight = canvas.getHeight();
        CropStyle cropStyle = this.transformSettings.getCropStyle();
        float density = this.getDisplayDensity();
        // The circle style darkens the whole canvas and erases a disc inset by one density unit on
        // each side; a crop width of 300 at density 2 gives radius floor(296/2) = 148. The
        // rectangle mask and grid are still drawn afterwards.
        if (cropStyle.circle) {
            float radius = (float) Math.floor((cropRect.width() - (2.0f * density)) / 2.0f);
            canvas.drawColor(Color.parseColor("#99000000"));
            canvas.drawCircle(cropRect.centerX(), cropRect.centerY(), radius, this.clearPaint);
        }
        Paint paint = this.paint;
        paint.setColor(-1442840576);
        paint.setStyle(Paint.Style.FILL);
        // Four rects darken everything outside the crop: full-width bands above and below, plus
        // side strips spanning only the crop's height, so no area is painted twice.
        canvas.drawRect(0.0f, 0.0f, viewWidth, cropRect.top, paint);
        canvas.drawRect(0.0f, cropRect.top, cropRect.left, cropRect.bottom, paint);
        canvas.drawRect(cropRect.right, cropRect.top, viewWidth, cropRect.bottom, paint);
        canvas.drawRect(0.0f, cropRect.bottom, viewWidth, viewHeight, paint);
        // Handles are drawn for edge ids 1, 6, 7 and 8; drawEdgeHandle maps each through
        // EnumOrdinals.ordinal to one of four bracket shapes.
        drawEdgeHandle(canvas, cropRect, 1);
        drawEdgeHandle(canvas, cropRect, 6);
        drawEdgeHandle(canvas, cropRect, 7);
        drawEdgeHandle(canvas, cropRect, 8);
        paint.setColor(-1711276033);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f * density);
        // The grid has two horizontal lines at one and two thirds of the height and two vertical
        // lines at one and two thirds of the width; with top 100 and height 300, the horizontal
        // lines sit at y 200 and 300.
        canvas.drawLines(new float[]{cropRect.left, (cropRect.height() * 1.0f) / 3.0f + cropRect.top, cropRect.right, (cropRect.height() * 1.0f) / 3.0f + cropRect.top, cropRect.left, (cropRect.height() * 2.0f) / 3.0f + cropRect.top, cropRect.right, (cropRect.height() * 2.0f) / 3.0f + cropRect.top, cropRect.left + ((cropRect.width() * 1.0f) / 3.0f), cropRect.top, cropRect.left + ((cropRect.width() * 1.0f) / 3.0f), cropRect.bottom, cropRect.left + ((cropRect.width() * 2.0f) / 3.0f), cropRect.top, cropRect.left + ((cropRect.width() * 2.0f) / 3.0f), cropRect.bottom}, paint);
        paint.setColor(-1711276033);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density * 2.0f);
        float cornerWidth = CORNER_LENGTH_SCALE * density;
        float cornerHeight = CORNER_WIDTH_SCALE * density;
        // Math.max stops a side segment from reversing when the side is shorter than two insets.
        // With an inset of 32 and a width of 20, both ends become left + 32, so the segment
        // collapses to a point.
        canvas.drawLines(new float[]{cropRect.left + cornerWidth, cropRect.top, Math.max(cropRect.right - cornerWidth, cropRect.left + cornerWidth), cropRect.top, cropRect.left, cropRect.top + cornerHeight, cropRect.left, Math.max(cropRect.bottom - cornerHeight, cropRect.top + cornerHeight), cropRect.right, cropRect.top + cornerHeight, cropRect.right, Math.max(cropRect.bottom - cornerHeight, cropRect.top + cornerHeight), cropRect.left + cornerWidth, cropRect.bottom, Math.max(cropRect.right - cornerWidth, cropRect.left + cornerWidth), cropRect.bottom}, paint);
        cropRect.recycle2();
    }

    /**
     * Returns a newly obtained pooled rect that the caller must recycle. It holds the
     * TransformSettings crop transformed by the given matrix; a fixed aspect is forced around the
     * centre when set, and the rect is then given a minimum size of 8 dp and fillParent before a
     * final constraint pass.
     */
    public final PooledRect mapCropRect(PooledMatrix transformation) {
        PooledRect cropRect = PooledRect.obtain();
        TransformSettings transformSettings = this.transformSettings;
        transformSettings.fillTransformedRect(cropRect, transformation);
        if (transformSettings.hasFixedAspect()) {
            cropRect.setAspectKeepCenter(transformSettings.getAspectRatio());
            double aspect = transformSettings.getAspectRatio();
            cropRect.setAspectKeepCenter(aspect);
            cropRect.aspectRatio = aspect;
            cropRect.applyConstraints(0);
        }
        cropRect.minSize = this.getDisplayDensity() * 8.0f;
        cropRect.fillParent = true;
        cropRect.applyConstraints(0);
        return cropRect;
    }

    /**
     * Maps the currentEdge-to-targetEdge segment into unmapped space. For each side of the bounds
     * rect field that the segment crosses, it clamps the segment and moves currentEdge to the
     * clamped point mapped back to screen. Points are re-read on each pass, so later sides see
     * earlier clamps. Returns true if any clamp gave a finite point.
     */
    public final boolean updateEdgeRect(PooledMatrix transformation, int currentEdge, int targetEdge, PooledRect cropRect) {
        boolean mirrored = false;
        PooledMatrix inverse = transformation.obtainInverse();
        float[] edgePoints = new float[4];
        int[] sides = EnumOrdinals.values(4);
        int length = sides.length;
        for (int i = 0; i < length; i++) {
            int side = sides[i];
            float[] currentEdgePoints = cropRect.getEdgePoints(currentEdge);
            float[] targetEdgePoints = cropRect.getEdgePoints(targetEdge);
            edgePoints[0] = currentEdgePoints[0];
            edgePoints[1] = currentEdgePoints[1];
            edgePoints[2] = targetEdgePoints[0];
            edgePoints[3] = targetEdgePoints[1];
            inverse.mapPoints(edgePoints);
            if (Edges.isEdgeIntersecting(side, edgePoints, this.cropRect)) {
                Edges.applyEdgeClamp(side, edgePoints, this.cropRect);
                if (isFinite(edgePoints[0]) && isFinite(edgePoints[1])) {
                    transformation.mapPoints(edgePoints);
                    cropRect.setEdge(edgePoints[0], edgePoints[1], currentEdge);
                    mirrored = true;
                }
            }
        }
        inverse.recycle2();
        return mirrored;
    }

    /**
     * Builds an L-shaped bracket with 14 dp arms, each capped at half the crop's width or height;
     * at density 2 with a crop width of 20, the horizontal arm is min(28, 10) = 10. The bracket is
     * then offset to the corner from Edges.getX/getY. Ordinals other than 0, 5, 6 and 7 throw. The
     * shared paint is restyled on every call, so draw sets the grid style afterwards.
     */
    public final void drawEdgeHandle(Canvas canvas, PooledRect cropRect, int edge) {
        Paint paint = this.paint;
        paint.setColor(-1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.getDisplayDensity() * 2.0f);
        this.edgePath.reset();
        float cSize = 14.0f * this.getDisplayDensity();
        float cSizeX = Math.min(cSize, cropRect.width() / 2.0f);
        float cSizeY = Math.min(cSize, cropRect.height() / 2.0f);
        switch (EnumOrdinals.ordinal(edge)) {
            case 0:
                this.edgePath.moveTo(0.0f, cSizeY);
                this.edgePath.lineTo(0.0f, 0.0f);
                this.edgePath.lineTo(cSizeX, 0.0f);
                break;
            case 5:
                this.edgePath.moveTo(0.0f, cSizeY);
                this.edgePath.lineTo(0.0f, 0.0f);
                this.edgePath.lineTo(-cSizeX, 0.0f);
                break;
            case 6:
                this.edgePath.moveTo(0.0f, -cSizeY);
                this.edgePath.lineTo(0.0f, 0.0f);
                this.edgePath.lineTo(-cSizeX, 0.0f);
                break;
            case 7:
                this.edgePath.moveTo(0.0f, -cSizeY);
                this.edgePath.lineTo(0.0f, 0.0f);
                this.edgePath.lineTo(cSizeX, 0.0f);
                break;
            default:
                throw new RuntimeException("EDGE unknown");
        }
        float[] edgeCenter = {Edges.getX(edge, cropRect), Edges.getY(edge, cropRect)};
        this.edgePath.offset(edgeCenter[0], edgeCenter[1]);
        canvas.drawPath(this.edgePath, paint);
    }

    /**
     * Refits the view and dispatches CROP_RECT only when both the stored bounds rect and the view
     * bounds have positive width and height; otherwise it does nothing. uiRect becomes the event
     * flag of updateCropRect.
     */
    public final void applyCropRect(boolean center, boolean uiRect) {
        Rect viewBounds = this.bounds;
        if (this.cropRect != null) {
            Rect rect = this.cropRect;
            if (rect.width() > 0) {
                Rect rect2 = this.cropRect;
                if (rect2.height() > 0) {
                    if (viewBounds.width() > 0 && viewBounds.height() > 0) {
                        this.touchPoint[0] = 0.0f;
                        this.touchPoint[1] = 0.0f;
                        TransformSettings transformSettings = this.transformSettings;
                        PooledRect cropRect = transformSettings.obtainRect();
                        updateCropRect(cropRect, uiRect);
                        cropRect.recycle2();
                        transformSettings.dispatchEvent("TransformSettings.CROP_RECT", false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Asks the show state to fit the view to cropRectF at the current layer scale, passing event
     * through; the caller still owns and recycles the rect.
     */
    public final void updateCropRect(PooledRect cropRectF, boolean event) {
        try {
            getShowState().fitRect(cropRectF, getShowState().currentLayerScale(), event);
        } catch (StateObservable$StateUnboundedException e) {
            // ignored while the show state is not bound
        }
    }
}

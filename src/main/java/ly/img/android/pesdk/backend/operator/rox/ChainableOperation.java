/*
 * Builds each rendering step as a node in two linked chains, one for preview and one for export,
 * where a node gets its input by asking its predecessor to render. render(boolean) starts at the
 * tail of the chosen chain, so requests travel backward to the head and results come back forward
 * through doOperation. A node runs its setup lazily on its first render, and again after
 * onRelease. Preview results are cached per node and reused while the node, its request and all
 * its predecessors stay clean. flagAsDirty marks the node and asks the owning operator's render
 * target for a new frame.
 */
package ly.img.android.pesdk.backend.operator.rox;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.live.functions.OneArgFunction;
import app.gl.GlContextListener;
import app.render.request.RenderEvent;
import request.SourceRequest;
import request.RequestOutput;
import app.render.request.Request;
import request.RequestAnswer;
import app.render.request.RequestResult;
import authorization.SdkContext;
import app.settingslist.StateHandler;
import app.settingslist.StateHandlerSettable;
import surface.RenderSurface;
import app.media.render.FrameInfo;
import app.media.render.RenderTexture;

public abstract class ChainableOperation extends GlContextListener implements StateHandlerSettable {
  private final float uiDensity;
  private final int sourceTextureId;
  private CallRegistry callback;
  public StateHandler stateHandler;

  public ChainableOperation() {
    // Density is read once, so SdkContext must already have resources when any operation is
    // constructed.
    uiDensity = SdkContext.getResources().getDisplayMetrics().density;
    canCache = true;

    isDirty = true;
    needSetup = true;

    // The cache and cachedRequest come from pools and hold the last preview result and the request
    // that produced it, which isDirtyFor compares against.
    cache = (RequestResult) RequestResult.TRACKER.obtain();
    cachedRequest = (Request) Request.TRACKER.obtain();

    setupBlocks = new ArrayList<>();
    sourceTextureId = -1;
  }

  public final float getUiDensity() {
    return uiDensity;
  }

  public void bindStateHandler(StateHandler stateHandler) {
    setStateHandler(stateHandler);
  }

  public abstract void doOperation(@NonNull RenderEvent requested,
                                   @NonNull RequestOutput result);

  public void flagAsDirty() {
    isDirty = true;
    if (callback != null) {
      // The callback must be an Operator, or this cast throws ClassCastException; with no callback
      // or no target, only the flag is set.
      RenderTarget target = ((Operator) callback).target;
      if (target != null) {
        ((RenderSurface) target).requestRender(false);
      }
    }
  }

  private boolean canCache;
  private boolean isDirty;
  private boolean needSetup;

  private RequestResult cache;
  private Request cachedRequest;

  private ChainableOperation prevOperation;
  private ChainableOperation nextOperation;
  private ChainableOperation prevExportOperation;
  private ChainableOperation nextExportOperation;

  final List<SetupDelegate> setupBlocks;

  public abstract float getEstimatedMemoryConsumptionFactor();

  /**
   * Takes the maximum, not the sum, over this node and its preview predecessors; for factors 1.5,
   * 3.0 and 2.0 the result is 3.0. The export chain is not walked.
   */
  public final float getNecessaryMemory() {
    float necessaryMemory = 0;
    ChainableOperation currentOperation = this;
    do {
      necessaryMemory = Math.max(necessaryMemory, currentOperation.getEstimatedMemoryConsumptionFactor());
      currentOperation = currentOperation.prevOperation;
    } while (currentOperation != null);

    return necessaryMemory;
  }

  public final ChainableOperation getNextOperation() {
    return nextOperation;
  }

  public final ChainableOperation getNextExportOperation() {
    return nextExportOperation;
  }

  /**
   * Links both directions for a non-null op; passing null only clears the forward link.
   */
  public final void setNextOperation(@Nullable ChainableOperation op) {
    nextOperation = op;

    if (op != null) {
      op.prevOperation = this;
    }
  }

  public final void setNextExportOperation(@Nullable ChainableOperation op) {
    nextExportOperation = op;
    if (op != null) {
      op.prevExportOperation = this;
    }
  }

  /**
   * Walks nextOperation to the tail, so the preview chain must not contain a cycle.
   */
  public final ChainableOperation last() {
    ChainableOperation op = this;
    while (true) {
      ChainableOperation next = op.getNextOperation();
      if (next != null) {
        op = next;
      } else {
        break;
      }
    }

    return op;
  }

  public final ChainableOperation lastAtExport() {
    ChainableOperation op = this;
    while (true) {
      ChainableOperation next = op.getNextExportOperation();
      if (next != null) {
        op = next;
      } else {
        break;
      }
    }

    return op;
  }

  public final boolean hasPrevOperation(boolean forExport) {
    // forExport selects which chain's predecessor is checked.
    return (!forExport && prevOperation != null) || (forExport && prevExportOperation != null);
  }

  @Override
  public void onRelease() {
    // After the GL context is released, the next render must run setup again and recompute instead
    // of trusting the cache.
    needSetup = true;
    isDirty = true;
  }

  public void onOperatorReleased() {
  }

  public abstract void setup();

  public abstract FrameInfo requestSourceAsTextureOrNull(@NonNull SourceRequest requestI);

  public FrameInfo requestSourceAsTexture(@NonNull SourceRequest requestI) {
    // The answer goes back to its pool once the result is taken out; the returned FrameInfo stays
    // with the caller.
    RequestAnswer answer = requestSourceAnswer(requestI);
    FrameInfo texture = ((RequestResult) answer).getResult();
    ((RequestResult) answer).recycle2();
    return texture;
  }

  public final FrameInfo requestSourceAsTexture(@NonNull RenderEvent dependOn, @NonNull OneArgFunction block) {
    // The block configures the dependent request before it is sent; the request is released after
    // the texture is read.
    Request request = Request.TRACKER.obtainWithDependency(dependOn);
    block.invoke(request);
    FrameInfo texture = requestSourceAsTexture(request);
    request.release();
    return texture;
  }

  public FrameInfo requestSourceAsTextureIfDone(@NonNull SourceRequest requestI) {
    RequestAnswer answer = requestSourceAnswer(requestI);
    // Returns the texture only when the answer's released flag is set, otherwise null; the answer
    // is recycled either way.
    FrameInfo texture = ((RequestResult) answer).released ? ((RequestResult) answer).getResult() : null;
    ((RequestResult) answer).recycle2();
    return texture;
  }

  public Bitmap requestSourceAsBitmap(@NonNull SourceRequest requestI) {
    RequestResult result = (RequestResult) requestSourceAnswer(requestI);
    Bitmap bitmap = null;

    // A ready bitmap is preferred; otherwise the texture is converted, and with neither a
    // RuntimeException is thrown.
    if (result.bitmap != null) {
      bitmap = result.bitmap;
    } else if (result.getTexture() != null) {
      FrameInfo frameInfo = result.getTexture();
      RenderTexture texture;

      if (frameInfo instanceof RenderTexture) {
        texture = (RenderTexture) frameInfo;
      } else {
        // A frame that is not a RenderTexture is first drawn into a temporary texture of the same
        // size, which is released after the read.
        texture = new RenderTexture(frameInfo.getWidth(), frameInfo.getHeight());
        RenderTexture.drawTextureFit(texture, frameInfo);
      }
      bitmap = RenderTexture.toBitmap(texture);
      if (texture != frameInfo) {
        texture.release();
      }

      // The bitmap is stored back on the result before it is recycled.
      result.bitmap = bitmap;
    } else {
      throw new RuntimeException("No result available");
    }

    result.recycle2();

    return bitmap;
  }

  public RequestAnswer requestSourceAnswer(@NonNull SourceRequest requestI) {
    Request request = (Request) requestI;
    // Preview requests go to the preview predecessor, all others to the export predecessor.
    ChainableOperation parent = request.isPreviewMode() ? prevOperation : prevExportOperation;

    RequestResult answer = null;
    if (parent != null) {
      answer = (RequestResult) parent.render(request);
    }
    if (answer == null) {
      Log.e("Error", "Missing previous operation for \""
          + getClass().getSimpleName()
          + "\", please specify a start operation e.g. a loader or a content generator");
      // Falls back to the preview predecessor; a head node without one throws NullPointerException
      // here.
      answer = (RequestResult) prevOperation.render(request);
    }

    return answer;
  }

  public RequestOutput render(@NonNull RenderEvent requested) {
    // Runs each setup delegate's initializer and then setup(), once per construction or onRelease.
    if (needSetup) {
      needSetup = false;
      for (SetupDelegate setupBlock : setupBlocks) {
        setupBlock.setValue(setupBlock.getInitializer().invoke());
      }
      setup();
    }

    // Each call returns a fresh pooled result that the caller must recycle, as render(boolean)
    // does.
    RequestResult result = (RequestResult) RequestResult.TRACKER.obtain();

    if (isDirtyFor(requested)) {
      isDirty = false;
      doOperation(requested, result);

      // Only preview results are cached, and only when every earlier node allows caching.
      if (getCanCache() && ((Request) requested).isPreviewMode()) {
        cache.copyFrom(result);
        getCachedRequest().copyFrom(requested);
      }

    } else {
      // A clean node copies its cached result instead of running doOperation or asking its
      // predecessor.
      result.copyFrom(cache);
    }

    return result;
  }

  private boolean isHeadlessRendered;

  public final void render(boolean atPreview) {
    // A node with a successor hands off to the tail, so calling this on the head still renders the
    // whole chain.
    if ((atPreview ? nextOperation : nextExportOperation) != null) {
      if (atPreview) {
        last().render(true);
      } else {
        lastAtExport().render(false);
      }
    } else {
      // The tail creates the root request carrying the preview flag, then recycles the result and
      // releases the request.
      Request request = (Request) Request.TRACKER.obtain();
      request.setPreviewMode(atPreview);
      ((RequestResult) render(request)).recycle2();
      request.release();
    }
  }

  public final void setCallback(@NonNull CallRegistry callback) {
    this.callback = callback;
  }

  public final FrameInfo sourceTextureAsRequested(RenderEvent dependOn) {
    Request request = Request.TRACKER.obtainWithDependency(dependOn);
    FrameInfo texture = requestSourceAsTexture(request);
    request.release();
    return texture;
  }

  public final FrameInfo sourceTextureAsRequestedOrNull(RenderEvent dependOn) {
    // hasPrevOperation expects an export flag, so the request's preview mode is negated.
    if (hasPrevOperation(!((Request) dependOn).isPreviewMode())) {
      Request request = Request.TRACKER.obtainWithDependency(dependOn);
      FrameInfo texture = requestSourceAsTextureOrNull(request);
      request.release();
      return texture;
    } else {
      return null;
    }
  }

  /**
   * Caching works only when every earlier node allows it; the head node, which has no
   * predecessor, depends only on its own flag.
   */
  public final boolean getCanCache() {
    return canCache && (prevOperation == null || prevOperation.getCanCache());
  }

  public final boolean isDirty() {
    return isDirty;
  }

  public boolean isDirtyFor(RenderEvent requested) {
    // Any of these forces a recompute: caching is off, the node was flagged, the request is for
    // export, the cache state is 1, the request differs from the cached one, or a preview
    // predecessor is dirty. Example: in A to B, flagging A makes B dirty too, so B reruns and
    // pulls a new result from A.
    return !getCanCache()
        || (
        isDirty
            || !((Request) requested).isPreviewMode()
            || cache.state == 1
            || !getCachedRequest().equals(requested)
            || (prevOperation != null && prevOperation.isDirtyFor(requested))
    );
  }

  public final void setCanCache(boolean canCache) {
    this.canCache = canCache;
  }

  public final boolean getNeedSetup() {
    return needSetup;
  }

  @NonNull
  public final RequestResult getCache() {
    return cache;
  }

  @NonNull
  public final Request getCachedRequest() {
    return cachedRequest;
  }

  public final void setDirty(boolean dirty) {
    isDirty = dirty;
  }

  public final void setCache(@NonNull RequestResult cache) {
    this.cache = cache;
  }

  public final void setCachedRequest(@NonNull Request cachedRequest) {
    this.cachedRequest = cachedRequest;
  }

  public final boolean isHeadlessRendered() {
    return isHeadlessRendered;
  }

  public final void setHeadlessRendered(boolean headlessRendered) {
    isHeadlessRendered = headlessRendered;
  }

  @NonNull
  @Override
  public StateHandler getStateHandler() {
    return stateHandler;
  }

  @Override
  public void setStateHandler(@NonNull StateHandler stateHandler) {
    this.stateHandler = stateHandler;
  }
}

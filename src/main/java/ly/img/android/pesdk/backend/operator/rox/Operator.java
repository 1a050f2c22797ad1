/*
 * Keeps one operation instance per class and links those instances into a preview chain and an
 * export chain, so the same node can appear in both. New instances get the state handler, this
 * operator as callback and the headless flag, and are registered as listeners. render starts at
 * the head of the chosen chain, which hands off to the tail. Release frees GL resources on the GL
 * thread and unregisters every operation.
 */
package ly.img.android.pesdk.backend.operator.rox;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

import app.gl.GlContextListener;
import kotlin.Unit;
import lombok.SneakyThrows;
import ly.img.android.pesdk.utils.MainThreadKt;
import app.settingslist.StateHandler;
import app.tasks.DispatchTask;
import app.render.GlThread;

public final class Operator extends GlContextListener implements CallRegistry {

  public final StateHandler stateHandler;
  /**
   * The map keeps insertion order, so release and rebound visit operations in the order they were
   * first created.
   */
  public final LinkedHashMap<Class<?>, ChainableOperation> operationInstances;
  public final boolean headlessRendered;
  public RenderTarget target;


  public Operator(StateHandler stateHandler, boolean headlessRender) {
    this.stateHandler = stateHandler;
    this.headlessRendered = headlessRender;
    operationInstances = new LinkedHashMap<Class<?>, ChainableOperation>();
  }

  public ChainableOperation firstOperation;
  public ChainableOperation firstExportOperation;

  @SneakyThrows
  public final void appendOperations(@NonNull Class<? extends ChainableOperation>[] operationClasses, boolean forExport) {
    if (forExport) {
      // Only the head is reset; links already stored on reused instances are left unchanged.
      firstExportOperation = null;
    } else {
      firstOperation = null;
    }

    for (Class<? extends ChainableOperation> operationClass : operationClasses) {
      ChainableOperation operation = operationInstances.get(operationClass);
      if (operation == null) {

        Object instance;
        try {
          // Each class needs an accessible no-argument constructor; reflection failures are
          // rethrown unchecked.
          instance = operationClass.newInstance();
        } catch (ReflectiveOperationException e) {
          // The build runs no annotation processor, so @SneakyThrows is written out here.
          throw new RuntimeException(e);
        }
        ChainableOperation op = (ChainableOperation) instance;
        op.bindStateHandler(stateHandler);
        op.setCallback(this);
        op.setHeadlessRendered(headlessRendered);
        stateHandler.registerListener(op);
        operation = op;


        operationInstances.put(operationClass, operation);
      }

      // The first operation becomes the head and later ones are appended to the tail, with the
      // head kept; for classes A, B, C this yields A, B, C with head A.
      if (forExport) {
        if (firstExportOperation != null) {
          firstExportOperation.lastAtExport().setNextExportOperation(operation);
          operation = firstExportOperation;
        }
        firstExportOperation = operation;
      } else {
        if (firstOperation != null) {
          firstOperation.last().setNextOperation(operation);
          operation = firstOperation;
        }
        firstOperation = operation;
      }
    }
  }

  @Override
  public final void onRebound() {
    super.onRebound();
    // Operations unregistered on release are registered again after a rebound.
    for (Map.Entry<Class<?>, ChainableOperation> opEntry : operationInstances.entrySet()) {
      stateHandler.registerListener(opEntry.getValue());
    }
  }

  @Override
  public final void onRelease() {
    // GL resources are freed directly on a GL thread; otherwise the work is queued to the GL
    // supervisor, and skipped when none exists.
    if (Thread.currentThread() instanceof GlThread) {
      for (ChainableOperation opEntry : operationInstances.values()) {
        opEntry.releaseGlContext();
      }
    } else {
      GlThread glSupervisor = MainThreadKt.getGlSupervisorOrNull();
      if (glSupervisor != null) {
        glSupervisor.queueEvent(new DispatchTask(this, 29));
      }
    }

    // Every operation is notified and unregistered on any thread, even when GL release was only
    // queued.
    for (ChainableOperation opEntry : operationInstances.values()) {
      opEntry.onOperatorReleased();
      stateHandler.unregisterListener(opEntry);
    }
  }

  public final void render(boolean forPreview) {
    Unit result;

    if (forPreview) {
      ChainableOperation operation = firstOperation;
      if (operation != null) {
        operation.render(true);
        result = Unit.INSTANCE;
      } else {
        result = null;
      }
    } else {
      ChainableOperation operation = firstExportOperation;
      if (operation != null) {
        operation.render(false);
        result = Unit.INSTANCE;
      } else {
        result = null;
      }
    }

    if (result == null) {
      // Rendering a chain that was never built is an error rather than a silent no-op.
      throw new RuntimeException("Operator can't render, because it has no Operations");
    }
  }
}
